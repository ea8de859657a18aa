/*
 * Maps one row of the authorities table, pairing a username with one granted authority; the named
 * query loads every row for a username, and only the authority text can be read from outside.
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
 * A row of the authorities table, which Spring Security's JDBC user store reads
 * (username, authority).
 */
@Entity
@Table(name = "authorities")
@NamedQuery(name = "Authority.findByUsername", query = "SELECT a FROM Authority a WHERE a.username = :username")
public class Authority implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Not unique, so a user holds one row per authority, as the two-role test shows.
     */
    @Column(nullable = false)
    private String username;

    @Column(nullable = false)
    private String authority;

    /**
     * No-argument constructor that JPA uses when it loads rows.
     */
    protected Authority() {
    }

    public Authority(Long id, String username, String authority) {
        this.id = id;
        this.username = username;
        this.authority = authority;
    }

    public String getAuthority() {
        return authority;
    }
}
