/*
 * Exercises the web pages through HtmlUnit against the shared test server, with a new browser
 * session and a freshly registered account for each test. Helpers fill inputs and click buttons by
 * their JSF client ids, and each click returns the next page, which the tests pass on to the next
 * step. An index page is recognised by its upload button. The checks compare whitespace-normalised
 * text of tables and message areas, or look at files under WORK/storage.
 */
package sk.lorbetia.team17cf.stfu.service.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sk.lorbetia.team17cf.stfu.service.TestServer.WORK;
import static sk.lorbetia.team17cf.stfu.service.TestServer.unique;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sk.lorbetia.team17cf.stfu.service.TestServer;

/**
 * The JSF pages, driven as a browser without scripts drives them: plain form submits, which
 * ICEfaces' scripts would send as Ajax. Where the scripts do more (a multipart upload, the check
 * box's submit), the test does the same to the page.
 */
public class PagesTest {

    private WebClient browser;
    private String user;
    private String base;

    @Before
    public void registeredUser() throws Exception {
        // start() launches the server only on its first call and afterwards just returns the base
        // URL, so each test pays only for a new browser and account.
        base = TestServer.start();
        browser = newBrowser();
        user = unique("web");
        // The account is registered through the admin REST client, so these page tests do not
        // depend on the registration page.
        TestServer.admin().add(TestServer.user(user, "pw"));
    }

    @After
    public void close() {
        browser.close();
    }

    private static WebClient newBrowser() {
        WebClient browser = new WebClient();
        // With scripts off, ICEfaces' Ajax calls become plain form submits.
        browser.getOptions().setJavaScriptEnabled(false);
        browser.getOptions().setCssEnabled(false);
        return browser;
    }

    private static void type(HtmlPage page, String id, String text) {
        ((HtmlInput) page.getHtmlElementById(id)).setValue(text);
    }

    private static HtmlPage click(HtmlPage page, String id) throws Exception {
        return page.getHtmlElementById(id).click();
    }

    /**
     * Logs in from the base page; the result is the index page on success and the login page
     * otherwise.
     */
    private HtmlPage login(WebClient browser, String name, String password) throws Exception {
        HtmlPage page = browser.getPage(base);
        type(page, "login:userName", name);
        type(page, "login:password", password);
        return click(page, "login:doLogin");
    }

    private static boolean isIndex(HtmlPage page) {
        return page.getElementById("upload:send") != null;
    }

    private static String text(HtmlPage page, String id) {
        // Collapses every run of whitespace to one space, so table cells read as a single line.
        return page.getHtmlElementById(id).asNormalizedText().replaceAll("\\s+", " ").trim();
    }

    /** Uploads through the file entry, sent as multipart as ICEfaces' script sends it. */
    private HtmlPage upload(HtmlPage index, String name, String content) throws Exception {
        // The file is first written under WORK/local, because the file input needs a real file to
        // send.
        File file = new File(WORK, "local/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        HtmlForm form = index.getFormByName("upload");
        // The form gets the multipart enctype that ICEfaces' script would set; a url-encoded
        // submit would not carry the file's content.
        form.setEnctypeAttribute("multipart/form-data");
        ((HtmlFileInput) form.getElementsByAttribute("input", "type", "file").get(0)).setFiles(file);
        return click(index, "upload:send");
    }

    private HtmlPage addTag(HtmlPage index, String name, String value) throws Exception {
        // The relation list is filled only by clicking the relations button, so tag can be
        // selected only after that click.
        HtmlPage page = click(index, "addMeta:relations");
        ((HtmlSelect) page.getHtmlElementById("addMeta:relation")).setSelectedAttribute("tag", true);
        // The object id is built in the localhost:8080 form taken from datamanager.properties.
        type(page, "addMeta:objID", "http://localhost:8080/" + user + "/" + name);
        type(page, "addMeta:subject", value);
        return click(page, "addMeta:add");
    }

    @Test
    public void loginPageRegistersAndLogsIn() throws Exception {
        HtmlPage page = browser.getPage(base);
        // Submitting empty credentials stays on the login page.
        page = click(page, "login:doLogin");
        assertFalse(isIndex(page));

        String name = unique("reg");
        type(page, "login:userName", name);
        type(page, "login:password", "secret");
        page = click(page, "login:register");
        assertEquals("Registracia prebehla uspesne", text(page, "login:messages"));

        page = login(browser, name, "wrong");
        assertFalse(isIndex(page));
        assertEquals("neauthentifikovalo", text(page, "login:messages"));

        page = login(browser, name, "secret");
        assertTrue(isIndex(page));
        assertTrue(page.asNormalizedText().contains("Účet " + name));
    }

    @Test
    public void indexUploadsAFileAndListsTheUsersFiles() throws Exception {
        HtmlPage page = upload(login(browser, user, "pw"), "photo.jpg", "bytes");
        // The uploaded bytes land under WORK/storage/<user>, the storage path set by settings().
        assertEquals("bytes", new String(Files.readAllBytes(new File(WORK, "storage/" + user + "/photo.jpg").toPath())));
        page = click(page, "search:list");
        assertEquals("Súbor ID Objektu photo.jpg http://localhost:8080/" + user + "/photo.jpg Vybrať", text(page, "files:dataObjects"));
    }

    @Test
    public void indexAddsAndDeletesMetadataAndCountsTags() throws Exception {
        HtmlPage page = upload(login(browser, user, "pw"), "a.jpg", "a");
        page = addTag(page, "a.jpg", "sun");
        // After an add, the form labels its fields and shows the object id that the add returned.
        assertEquals("objectId", text(page, "addMeta:objLabel"));
        assertEquals("valueId", text(page, "addMeta:subjLabel"));
        assertEquals("http://localhost:8080/" + user + "/a.jpg", text(page, "addMeta:result"));
        page = addTag(page, "a.jpg", "sea");
        // each click on the relations button lists every relation once
        assertEquals(1, ((HtmlSelect) page.getHtmlElementById("addMeta:relation")).getOptions().stream()
                .filter(option -> "tag".equals(option.getValueAttribute())).count());

        // Deletes tag sea, which leaves sun as a's only tag; both tag tables then report it with
        // count 1.
        type(page, "deleteMeta:objIdToRemove", "http://localhost:8080/" + user + "/a.jpg");
        type(page, "deleteMeta:relToRemove", "tag");
        type(page, "deleteMeta:subjToRemove", "sea");
        page = click(page, "deleteMeta:delete");

        type(page, "tags:mostUsedCount", "3");
        page = click(page, "tags:mostUsed");
        assertEquals("sun 1", text(page, "tags:mostUsedTags"));
        type(page, "tags:mostCovCount", "3");
        page = click(page, "tags:mostCov");
        assertEquals("sun 1", text(page, "tags:mostCovTags"));
    }

    @Test
    public void indexSearchesByTagsAndByAQueryAndTheHitOpensItsMetadata() throws Exception {
        HtmlPage page = upload(upload(login(browser, user, "pw"), "a.jpg", "a"), "b.jpg", "b");
        page = addTag(addTag(addTag(page, "a.jpg", "sun"), "a.jpg", "sea"), "b.jpg", "sun");

        // Without the advanced box the words are tags that must all be present, so only a.jpg
        // matches.
        type(page, "search:tagList", "sun sea");
        page = click(page, "search:find");
        assertEquals("Súbor Vlastník ID Objektu a.jpg " + user + " http://localhost:8080/" + user + "/a.jpg Metadáta",
                text(page, "hits:previews"));

        // The open link in row 0 leads to the object page with its metadata.
        page = click(page, "hits:previews:0:open");
        assertTrue(text(page, "object:metadata").contains("tag sun"));
        assertTrue(text(page, "object:metadata").contains("tag sea"));

        // Reloading the index gives a fresh form for the next query.
        page = browser.getPage(base + "index.xhtml");
        // sun AND (moon OR sea) holds for a, which has sun and sea; b has sun but neither moon nor
        // sea.
        type(page, "search:tagList", "-t sun AND ( -t moon OR -t sea )");
        ((HtmlCheckBoxInput) page.getHtmlElementById("search:advanced")).setChecked(true);
        page = click(page, "search:find");
        assertTrue(text(page, "hits:previews").contains(" a.jpg "));
        assertFalse(text(page, "hits:previews").contains(" b.jpg "));

        // a query the search refuses keeps the index page and says why
        page = browser.getPage(base + "index.xhtml");
        type(page, "search:tagList", "-t sun AND");
        ((HtmlCheckBoxInput) page.getHtmlElementById("search:advanced")).setChecked(true);
        page = click(page, "search:find");
        assertTrue(isIndex(page));
        assertFalse(text(page, "search:messages").isEmpty());
    }

    @Test
    public void listPageChoosesAnObject() throws Exception {
        HtmlPage page = click(upload(login(browser, user, "pw"), "c.jpg", "c"), "search:list");
        page = click(page, "files:dataObjects:0:choose");
        assertEquals("http://localhost:8080/" + user + "/c.jpg", text(page, "files:objID"));
    }

    /** What the link of an ICEfaces output resource serves, in the page's session. */
    private String download(HtmlPage page, String id) throws Exception {
        // The href is resolved against the page and fetched with the same browser, so the session
        // cookie goes along with the request.
        String href = ((HtmlAnchor) page.getHtmlElementById(id)).getHrefAttribute();
        return browser.loadWebResponse(new WebRequest(page.getFullyQualifiedUrl(href))).getContentAsString();
    }

    @Test
    public void viewPageDownloadsTheFileAndItsRdfAndDeletesTheObject() throws Exception {
        HtmlPage page = addTag(upload(login(browser, user, "pw"), "d.txt", "text of d"), "d.txt", "sun");
        type(page, "search:tagList", "sun");
        page = click(click(page, "search:find"), "hits:previews:0:open");

        assertEquals("text of d", download(page, "object:file"));

        ((HtmlCheckBoxInput) page.getHtmlElementById("object:check_a")).setChecked(true);
        // the check box's onclick submits its form
        page = browser.getPage(page.getFormByName("object").getWebRequest(null));
        assertTrue(download(page, "object:rdf").contains("rdf:about=\"http://localhost:8080/" + user + "/d.txt\""));

        // Deleting returns to the index page and removes the stored file.
        page = click(page, "object:delete");
        assertTrue(isIndex(page));
        assertFalse(new File(WORK, "storage/" + user + "/d.txt").exists());
    }

    @Test
    public void indexChangesThePasswordAndAddsAndDeletesUsers() throws Exception {
        HtmlPage page = login(browser, user, "pw");
        type(page, "account:news", "newpw");
        page = click(page, "account:modify");
        String added = unique("add");
        type(page, "account:name", added);
        type(page, "account:pass", "addpw");
        page = click(page, "account:addUser");
        // Each login uses a new browser, so its session stays separate from the page that is still
        // logged in as the user.
        assertFalse(isIndex(login(newBrowser(), user, "pw")));
        assertTrue(isIndex(login(newBrowser(), user, "newpw")));
        assertTrue(isIndex(login(newBrowser(), added, "addpw")));

        type(page, "account:userToDelete", added);
        page = click(page, "account:deleteUser");
        assertFalse(isIndex(login(newBrowser(), added, "addpw")));

        // Deleting the current account ends on the login page, and that account cannot log in
        // again.
        page = click(page, "account:deleteCurrent");
        assertTrue(page.getElementById("login:doLogin") != null);
        assertFalse(isIndex(login(newBrowser(), user, "newpw")));
    }

    @Test
    public void gridButtonsChangeTheLayout() throws Exception {
        HtmlPage page = click(login(browser, user, "pw"), "grid:right");
        // grid:right gives the first row of the sections table three cells; grid:index brings it
        // back to one.
        assertEquals(3, ((HtmlTable) page.getHtmlElementById("sections")).getRow(0).getCells().size());
        page = click(page, "grid:index");
        assertEquals(1, ((HtmlTable) page.getHtmlElementById("sections")).getRow(0).getCells().size());
    }
}
