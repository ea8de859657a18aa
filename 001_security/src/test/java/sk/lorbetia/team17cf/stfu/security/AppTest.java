/*
 * Drives App's interactive security demo end to end. Lines are typed into System.in and whatever
 * App prints to System.out is captured. Before any test runs, users() adds a plain account with
 * ROLE_USER and an admin account with ROLE_USER and ROLE_ADMIN to the user database. Their names
 * carry a per-run suffix, so repeated runs never meet accounts from earlier ones. Each test calls
 * app() once per App run and checks the printed text for the granted authorities, the login
 * failure message and who may create accounts.
 */
package sk.lorbetia.team17cf.stfu.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.security.core.context.SecurityContextHolder;

import sk.lorbetia.team17cf.stfu.userrepository.UserManager;

/** The security demo, typed at App's prompts, through its own context and the user database. */
public class AppTest {

    /**
     * Base 36 of the nanosecond clock gives a short suffix that differs from run to run. Every
     * name made here ends with it.
     */
    private static final String SUFFIX = Long.toString(System.nanoTime(), 36);
    private static final String PLAIN = "plain" + SUFFIX;
    private static final String ADMIN = "admin" + SUFFIX;

    @BeforeClass
    public static void users() {
        UserManager manager = new UserManager();
        manager.addUser(PLAIN, "pw");
        manager.addUserToRole(PLAIN, "ROLE_USER");
        manager.addUser(ADMIN, "pw");
        manager.addUserToRole(ADMIN, "ROLE_USER");
        manager.addUserToRole(ADMIN, "ROLE_ADMIN");
        manager.close();
    }

    private static String app(String... lines) throws Exception {
        // App runs in this same thread. Clearing the holder first means a later run within one
        // test starts logged out and does not inherit the previous run's authentication.
        SecurityContextHolder.clearContext();
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The lines are joined with newlines plus one trailing newline, so the last prompt also
        // reads a complete line. For example, ("u", "pw", "x") becomes "u\npw\nx\n".
        System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            App.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    @Test
    public void loginPrintsTheAuthoritiesOrTheFailure() throws Exception {
        String printed = app(ADMIN, "pw", "x");
        assertTrue(printed, printed.contains("autoriry ROLE_USER") && printed.contains("autoriry ROLE_ADMIN"));
        // With a wrong password the failure message is printed, and App still goes on to its
        // "funkcia?" prompt.
        printed = app(PLAIN, "wrong", "x");
        assertTrue(printed, printed.contains("[AUTHENTIFICATION fAILED] zle meno a heslo"));
        assertTrue(printed, printed.contains("funkcia?"));
    }

    @Test
    public void onlyAnAdministratorCreatesAccounts() throws Exception {
        String created = "new" + SUFFIX;
        String printed = app(ADMIN, "pw", "c", created, "secret");
        assertTrue(printed, printed.contains("user pridany"));
        assertTrue(app(created, "secret", "x").contains("autoriry ROLE_USER"));

        String refused = "not" + SUFFIX;
        printed = app(PLAIN, "pw", "c", refused, "secret");
        assertTrue(printed, printed.contains("With user accounts can work olny administrator."));
        assertFalse(printed, printed.contains("user pridany"));
        assertTrue(app(refused, "secret", "x").contains("[AUTHENTIFICATION fAILED]"));
    }
}
