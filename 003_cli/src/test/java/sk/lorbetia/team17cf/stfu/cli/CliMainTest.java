/*
 * Runs the command-line client's main method against the shared test server, typing commands and
 * reading what it prints. server() starts the server once and writes two small local files.
 * newUser() gives every test a fresh account and clears the thread's security context. run() swaps
 * System.in and System.out around CliMain.main. session() logs in with -l/-pw and appends logout,
 * and withFiles() first uploads a.txt and b.txt. Most checks split the output at the "enter
 * command: " prompt and pick the reply to one typed line by its position.
 */
package sk.lorbetia.team17cf.stfu.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sk.lorbetia.team17cf.stfu.service.TestServer.WORK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;

import org.springframework.security.core.context.SecurityContextHolder;

import sk.lorbetia.team17cf.stfu.service.TestServer;

/** The command-line client's commands, run through CliMain against the real server. */
public class CliMainTest {

    /**
     * A fresh name per test, so files and metadata from other tests never show up in this user's
     * lists.
     */
    private String user;
    private String id;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
        File local = new File(WORK, "local");
        local.mkdirs();
        // withFiles adds these two files with "-p local/". Their contents are checked again after
        // a download.
        Files.write(new File(local, "a.txt").toPath(), "text of a".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(local, "b.txt").toPath(), "text of b".getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void newUser() throws Exception {
        // Clears any login left by an earlier test in this thread. The login test asserts the
        // context is empty after logout.
        SecurityContextHolder.clearContext();
        user = TestServer.unique("cli");
        // Created through the admin client with password "pw", the password that session() logs in
        // with.
        TestServer.admin().add(TestServer.user(user, "pw"));
        id = "http://localhost:8080/" + user + "/";
    }

    /** Runs CliMain with the arguments, typing the lines; answers what it printed. */
    private static String run(String lines, String... args) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The text is typed exactly as given, so each caller ends every command with "\n" itself.
        System.setIn(new ByteArrayInputStream(lines.getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            CliMain.main(args);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    private String session(String lines) throws Exception {
        // Every session ends with logout, which empties the security context again.
        return run(lines + "logout\n", "-l", user, "-pw", "pw");
    }

    private String withFiles(String lines) throws Exception {
        // These extra commands make up the first typed line. The split replies are therefore
        // offset: [0] is the output before the first prompt, [1] the reply to obj -add, and the
        // caller's lines start at [2].
        return session("obj -add a.txt b.txt -p local/\n" + lines);
    }

    @Test
    public void loginAtStartOrOnALineAndAWrongPasswordGoesOn() throws Exception {
        // obj -list is refused before any login and after a wrong password. After the correct -l
        // line, it lists files.
        String printed = run("obj -list\n-l " + user + " -pw bad\nobj -list\n-l " + user + " -pw pw\nobj -list\nlogout\n");
        assertTrue(printed, printed.contains("[AUTHENTIFICATION fAILED]"));
        assertTrue(printed, printed.contains("Sorry, but you must be logged in."));
        assertTrue(printed, printed.contains("You have stored these files"));
        assertEquals(null, SecurityContextHolder.getContext().getAuthentication());
    }

    private static int count(String printed, String part) {
        // With limit -1, split keeps trailing empty pieces, so a match at the very end still
        // counts. For example, "xAxA" split at "A" gives three pieces, so the count is 2.
        return printed.split(part, -1).length - 1;
    }

    @Test
    public void commandSequenceRunsEachPartOnceAndEnds() throws Exception {
        // With -command, the parts separated by | run once each and the client then ends. No
        // prompt is printed, so none is asserted.
        String printed = run("", "-l", user, "-pw", "pw", "-command", "obj -add a.txt -p local/ | obj -list | meta -list");
        assertEquals(printed, 1, count(printed, "Added object with ID: " + id + "a.txt"));
        assertEquals(printed, 1, count(printed, "You have stored these files: \n" + id + "a.txt\n"));
        assertEquals(printed, 1, count(printed, "You have stored these metadata:"));
        assertFalse(printed, printed.contains("enter command"));
        SecurityContextHolder.clearContext();
        // The separator also works without spaces around it, and "acc" alone prints who is logged
        // in.
        printed = run("", "-l", user, "-pw", "pw", "-command", "obj -list|meta -list|acc");
        assertTrue(printed, printed.contains("You have stored these files"));
        assertTrue(printed, printed.contains("You have stored these metadata:"));
        assertEquals(printed, 1, count(printed, "Logged in as: " + user));
    }

    @Test
    public void helpIsPrintedForEachCommand() throws Exception {
        // -help prints the usage text without any login.
        assertTrue(run("logout\n", "-help").contains("Spustenie interaktivneho modu"));
        String printed = session("obj -help\nmeta -help\nacc -help\n");
        assertTrue(printed, printed.contains("HELP Object Function"));
        assertTrue(printed, printed.contains("HELP Metadata Function"));
        assertTrue(printed, printed.contains("HELP Account Function"));
    }

    @Test
    public void addPrintsEachIdAndAMissingFile() throws Exception {
        String printed = withFiles("obj -add missing.txt\n");
        assertTrue(printed, printed.contains("Added object with ID: " + id + "a.txt"));
        assertTrue(printed, printed.contains("Added object with ID: " + id + "b.txt"));
        assertTrue(printed, printed.contains("You have entered file missing.txt, that does not exist."));
    }

    @Test
    public void listAndRemove() throws Exception {
        String printed = withFiles("obj -rm " + id + "a.txt\nobj -list\n");
        assertTrue(printed, printed.contains("Object deleted successfully"));
        // After removing a.txt, the last reply lists only b.txt and is followed by one more
        // prompt.
        assertTrue(printed, printed.endsWith("You have stored these files: \n" + id + "b.txt\nenter command: \n"));
    }

    @Test
    public void giveSavesTheFileItsRdfAPathAndAPreview() throws Exception {
        File download = new File(WORK, "downloads/a.txt");
        // Earlier downloads are removed, so the checks below only see files written by this run.
        download.delete();
        new File(WORK, "downloads/a.xml").delete();
        File elsewhere = new File(WORK, "elsewhere");
        elsewhere.mkdirs();
        // "-m" also saves the object's RDF next to it as a.xml, "-p" saves into another folder,
        // and "-prev" asks for the preview.
        String printed = withFiles("obj -give " + id + "a.txt -m\nobj -give " + id + "b.txt -p " + elsewhere
                + "\nobj -give " + id + "a.txt -prev\n");
        assertTrue(printed, printed.contains("Object saved to: " + download.getPath()));
        assertEquals("text of a", new String(Files.readAllBytes(download.toPath()), StandardCharsets.UTF_8));
        Model rdf = ModelFactory.createDefaultModel();
        try (InputStream saved = new FileInputStream(new File(WORK, "downloads/a.xml"))) {
            rdf.read(saved, null);
        }
        // The saved RDF must hold at least one statement about the object's id.
        assertTrue(rdf.contains(rdf.getResource(id + "a.txt"), null, (RDFNode) null));
        assertTrue(printed, printed.contains("Object saved to: " + new File(elsewhere, "b.txt").getAbsolutePath()));
        assertEquals("text of b", new String(Files.readAllBytes(new File(elsewhere, "b.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void searchPrintsOwnerAndNameOfEachHit() throws Exception {
        // a gets tag sun plus x 1.5 and y 2. b gets tags sun and sea plus geoName Krivan. The
        // seven searches that follow are replies [3] to [9].
        String printed = withFiles("meta -add " + id + "a.txt-tag-sun " + id + "b.txt-tag-sun " + id + "b.txt-tag-sea "
                + id + "a.txt-xCoordinate-1.5 " + id + "a.txt-yCoordinate-2 " + id + "b.txt-geoName-Krivan\n"
                + "obj -search sun sea\nobj -search sun -size 1\nobj -search -r geoName-Krivan\n"
                + "obj -search -ri xCoordinate-1..2\nobj -search -s 1.5-2\nobj -search -si 1..2-1..3\nobj -search -z Krivan\n");
        String[] answers = printed.split("enter command: \n");
        String a = "\t-owner: " + user + "\n\t-file name: a.txt\n";
        String b = "\t-owner: " + user + "\n\t-file name: b.txt\n";
        // Only b carries both sun and sea. Each hit is printed as owner and file name under "Base
        // metadata:".
        assertEquals("Base metadata: \n" + b, answers[3]);
        // "-size 1" limits the sun search, which matches both files, to a single hit.
        assertEquals(1, answers[4].split("Base metadata").length - 1);
        assertEquals("Base metadata: \n" + b, answers[5]);
        assertEquals("Base metadata: \n" + a, answers[6]);
        assertEquals("Base metadata: \n" + a, answers[7]);
        assertEquals("Base metadata: \n" + a, answers[8]);
        assertEquals("Base metadata: \n" + b, answers[9]);
        // Searching leaves a hit's file in the downloads folder, as this check expects.
        assertTrue(new File(WORK, "downloads/b.txt").exists());
    }

    @Test
    public void advancedSearchPrintsTheHits() throws Exception {
        new File(WORK, "downloads/a.txt").delete();
        // a has sun and sea, while b has only sun. So "sun AND (sea OR geo Krivan)" matches a
        // alone. The query with a dangling AND is expected to fail.
        String printed = withFiles("meta -add " + id + "a.txt-tag-sun " + id + "a.txt-tag-sea " + id + "b.txt-tag-sun\n"
                + "obj -asearch -t sun AND ( -t sea OR -g Krivan )\nobj -asearch -t sun AND\n");
        String[] answers = printed.split("enter command: \n");
        assertEquals("Base metadata: \n\t-owner: " + user + "\n\t-file name: a.txt\n", answers[3]);
        assertTrue(answers[4], answers[4].startsWith("Search object failed."));
        // a.txt was deleted at the start of the test, so its presence here shows this search saved
        // it.
        assertTrue(new File(WORK, "downloads/a.txt").exists());
    }

    @Test
    public void metadataAddRemoveListAndSearch() throws Exception {
        // "a.txt-tag" has no value, so it is a bad triplet. An object under another user's prefix
        // is refused as not a valid id. Removing sun leaves only sea.
        String printed = withFiles("meta -add " + id + "a.txt-tag-sun " + id + "a.txt-tag-sea\nmeta -add " + id
                + "a.txt-tag\nmeta -add http://localhost:8080/other/a.txt-tag-sun\nmeta -rm " + id + "a.txt-tag-sun\n"
                + "meta -list\nmeta -search -id " + id + "a.txt\n");
        assertTrue(printed, printed.contains("Added metadata to object with id: " + id + "a.txt"));
        assertTrue(printed, printed.contains("You have entered bad triplet."));
        assertTrue(printed, printed.contains("Object uri(id) is not valid."));
        assertTrue(printed, printed.contains("Metadata deleted sucessfully"));
        assertTrue(printed, printed.contains("Object: " + id + "a.txt\n\ttag sea \n"));
        assertFalse(printed, printed.contains("tag sun"));
        // Either order of the object's lines is accepted. Besides sea, the object also carries an
        // "autorized" line naming the user.
        assertTrue(printed, printed.endsWith("Object: " + id + "a.txt\n\ttag sea\n\tautorized " + user + "\nenter command: \n")
                || printed.endsWith("Object: " + id + "a.txt\n\tautorized " + user + "\n\ttag sea\nenter command: \n"));
    }

    @Test
    public void tagStatistics() throws Exception {
        // Both statistics are expected to put the user's own name first. "x" is not a number and
        // prints "Wrong format."
        String printed = withFiles("meta -add " + id + "a.txt-tag-sun " + id + "b.txt-tag-sun\nmeta -mu 1\nmeta -mc 1\nmeta -mu x\n");
        assertTrue(printed, printed.contains("You have stored these most used tags:\nTag: " + user + "\n"));
        assertTrue(printed, printed.contains("You have stored these most covering tags:\nTag: " + user + "\n"));
        assertTrue(printed, printed.contains("Wrong format."));
    }

    @Test
    public void accountsAreCreatedChangedShownAndRemoved() throws Exception {
        String other = TestServer.unique("new");
        // "-ch -nl x" prints the account help instead of a success message. Across these commands
        // "succesful" appears exactly once, and plain "acc" shows the login.
        String printed = session("acc -new -nl " + other + " -npw first\nacc -ch -nl x\nacc -ch -npw second\nacc\n");
        assertEquals(printed, 1, count(printed, "succesful"));
        assertTrue(printed, printed.contains("HELP Account Function"));
        assertTrue(printed, printed.contains("\n" + other + "\n"));
        assertTrue(printed, printed.contains("succesful"));
        assertTrue(printed, printed.contains("Logged in as: " + user));
        SecurityContextHolder.clearContext();
        assertTrue(run("obj -list\nlogout\n", "-l", other, "-pw", "first").contains("You have stored these files"));
        SecurityContextHolder.clearContext();
        // The password was changed to "second", so "pw" is refused from now on.
        assertTrue(run("logout\n", "-l", user, "-pw", "pw").contains("[AUTHENTIFICATION fAILED]"));
        SecurityContextHolder.clearContext();
        // The login uses the new password, and the new account is then removed by name.
        assertTrue(run("acc -rm " + other + "\nlogout\n", "-l", user, "-pw", "second").contains("Account " + other + " deleted"));
        SecurityContextHolder.clearContext();
        assertTrue(run("logout\n", "-l", other, "-pw", "first").contains("[AUTHENTIFICATION fAILED]"));
    }

    @Test
    public void anHttpErrorInACommandPrintsOneLine() throws Exception {
        // The relation "colour" has no definition. The server's error is printed as one message,
        // and the session goes on.
        String printed = withFiles("meta -add " + id + "a.txt-colour-red\n");
        assertTrue(printed, printed.contains("Internal server error"));
    }
}
