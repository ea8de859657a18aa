/*
 * Maps one row of the users table, holding a login's name, password and enabled flag; the named
 * query looks a user up by name, and the password is the only field that can change after
 * construction.
 */
package sk.lorbetia.team17cf.stfu.userrepository;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A row of the users table, which Spring Security's JDBC user store reads
 * (username, password, enabled).
 */
@Entity
@Table(name = "users")
@NamedQuery(name = "User.findByUsername", query = "SELECT u FROM User u WHERE u.username = :username")
public class User implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Unique, so the named query matches at most one row.
     */
    @Column(nullable = false, unique = true)
    private String username;

    private String password;

    /**
     * The tests read this through a plain "where enabled" clause; false keeps the row but fails
     * that filter.
     */
    private boolean enabled;

    protected User() {
    }

    public User(Long id, String username, String password, boolean enabled) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.enabled = enabled;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
