/*
 * Checks adding, logging in, changing and deleting accounts over HTTP. Every test makes a unique
 * user through the admin client and then logs in through client().authneticateUser.
 * assertLoginRefused expects a refused login to reach the caller as a BadCredentialsException,
 * whose cause is the server's error status.
 */
package sk.lorbetia.team17cf.stfu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static sk.lorbetia.team17cf.stfu.service.TestServer.client;
import static sk.lorbetia.team17cf.stfu.service.TestServer.unique;
import static sk.lorbetia.team17cf.stfu.service.TestServer.user;

import org.junit.Test;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.web.client.HttpServerErrorException;

import sk.lorbetia.team17cf.stfu.client.RestClientManager;

/** Accounts and login over HTTP. */
public class AccountsOverHttpTest {

    private static void assertLoginRefused(String name, String password) throws Exception {
        try {
            client().authneticateUser(user(name, password));
            // Reached only when the login went through, which fails the test.
            fail("login of " + name + " with " + password + " was accepted");
        } catch (BadCredentialsException refused) {
            // the server's answer is an error status
            assertTrue(refused.getCause() instanceof HttpServerErrorException);
        }
    }

    @Test
    public void addedUserLogsInAndAWrongPasswordIsRefused() throws Exception {
        String name = unique("ann");
        // Adding an account answers the stored name.
        assertEquals(name, TestServer.admin().add(user(name, "pw")));
        client().authneticateUser(user(name, "pw"));
        assertLoginRefused(name, "wrong");
        // An unknown name is refused in the same way as a wrong password.
        assertLoginRefused(unique("nobody"), "pw");
    }

    @Test(expected = HttpServerErrorException.class)
    public void userWithoutPasswordIsRefused() throws Exception {
        // A missing password comes back as an HTTP server error.
        TestServer.admin().add(user(unique("nopw"), null));
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        String name = unique("cid");
        RestClientManager manager = TestServer.newUser(name, "old");
        // After modify, only the new password logs in.
        manager.modify(user(name, "new"));
        client().authneticateUser(user(name, "new"));
        assertLoginRefused(name, "old");
    }

    @Test
    public void deletedUserCanNoLongerLogIn() throws Exception {
        String name = unique("dan");
        RestClientManager manager = TestServer.newUser(name, "pw");
        // The user deletes their own account, after which the old credentials no longer log in.
        manager.delete(name, name, "user");
        assertLoginRefused(name, "pw");
    }
}
