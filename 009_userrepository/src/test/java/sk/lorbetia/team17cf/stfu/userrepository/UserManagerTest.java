/*
 * Drives UserManager through add, role, password and delete calls, and checks the outcome both in
 * the returned UserQueryResult codes and by reading the users and authorities tables directly over
 * JDBC. Names carry a nanoTime suffix so they stay distinct from rows an earlier run may have left
 * in the H2 database, and each test closes its manager at the end.
 */
package sk.lorbetia.team17cf.stfu.userrepository;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class UserManagerTest {

    /**
     * Opens a fresh H2 connection to the database named by the stfu.userdb system property;
     * AUTO_SERVER=TRUE lets it share the file that UserManager has open. It binds the username to
     * the single placeholder and returns the first column of each row.
     */
    private List<String> query(String sql, String username) throws SQLException {
        List<String> rows = new ArrayList<String>();
        try (Connection c = DriverManager.getConnection("jdbc:h2:" + System.getProperty("stfu.userdb") + ";AUTO_SERVER=TRUE", "sa", "")) {
            java.sql.PreparedStatement ps = c.prepareStatement(sql);
            ps.setString(1, username);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                rows.add(rs.getString(1));
            }
        }
        return rows;
    }

    @Test
    public void managesAUserInTheTablesThatSpringSecurityReads() throws SQLException {
        UserManager manager = new UserManager();
        String name = "user" + System.nanoTime();

        assertEquals(UserQueryResult.ADDED_SUCCESSFULLY, manager.addUser(name, "secret"));
        assertEquals(UserQueryResult.ROLE_ADDED, manager.addUserToRole(name, "ROLE_USER"));
        assertEquals(UserQueryResult.ROLE_ADDED, manager.addUserToRole(name, "ROLE_ADMIN"));
        // The enabled clause checks that addUser creates the user enabled.
        assertEquals("[secret]", query("select password from users where username = ? and enabled", name).toString());
        assertEquals(2, query("select authority from authorities where username = ?", name).size());

        assertEquals(UserQueryResult.PASSWORD_CHANGED, manager.changePassword(name, "other"));
        assertEquals("[other]", query("select password from users where username = ?", name).toString());

        assertEquals(UserQueryResult.ROLE_REMOVED, manager.removeUserFromRole(name, "ROLE_ADMIN"));
        assertEquals("[ROLE_USER]", query("select authority from authorities where username = ?", name).toString());

        // Both later queries coming back empty shows that deletion also drops the user's authority
        // rows.
        assertEquals(UserQueryResult.DELETED_SUCCESSFULLY, manager.deleteUser(name));
        assertEquals(0, query("select password from users where username = ?", name).size());
        assertEquals(0, query("select authority from authorities where username = ?", name).size());
        manager.close();
    }

    @Test
    public void aTakenNameIsRefusedAndTheManagerGoesOn() {
        UserManager manager = new UserManager();
        String name = "twin" + System.nanoTime();
        assertEquals(UserQueryResult.ADDED_SUCCESSFULLY, manager.addUser(name, "one"));
        // A refused duplicate leaves the manager usable: later adds and the password change on the
        // first user still succeed.
        assertEquals(UserQueryResult.ALREADY_EXISTS, manager.addUser(name, "two"));
        assertEquals(UserQueryResult.ADDED_SUCCESSFULLY, manager.addUser(name + "b", "three"));
        assertEquals(UserQueryResult.PASSWORD_CHANGED, manager.changePassword(name, "four"));
        manager.close();
    }

    @Test
    public void unknownUserIsNotFound() {
        UserManager manager = new UserManager();
        // Assumes no user named nobody exists; each call reports USER_NOT_FOUND rather than
        // throwing.
        assertEquals(UserQueryResult.USER_NOT_FOUND, manager.deleteUser("nobody"));
        assertEquals(UserQueryResult.USER_NOT_FOUND, manager.changePassword("nobody", "x"));
        assertEquals(UserQueryResult.USER_NOT_FOUND, manager.removeUserFromRole("nobody", "ROLE_USER"));
        manager.close();
    }
}
