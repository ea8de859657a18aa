package sk.lorbetia.team17cf.stfu.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static sk.lorbetia.team17cf.stfu.service.TestServer.WORK;
import static sk.lorbetia.team17cf.stfu.service.TestServer.unique;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.web.client.HttpServerErrorException;

import sk.lorbetia.team17cf.stfu.api.data.DataObject;
import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.client.RestClientManager;
import sk.lorbetia.team17cf.stfu.client.controller.ObjectController;
import sk.lorbetia.team17cf.stfu.client.impl.DataObjectRestClient;
import sk.lorbetia.team17cf.stfu.client.impl.MetadataObjectRestClient;
import sk.lorbetia.team17cf.stfu.data.model.DataObjectManagerImpl;
import sk.lorbetia.team17cf.stfu.utils.data.UserUtils;

/** Files over HTTP, as the client's rest clients send them. */
public class FilesOverHttpTest {

    /**
     * Writes the text as UTF-8 into WORK/local, replacing any earlier file of that name.
     */
    static File localFile(String name, String text) throws IOException {
        File dir = new File(WORK, "local");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static DataObjectRestClient dataClient(RestClientManager manager) {
        DataObjectRestClient client = new DataObjectRestClient();
        client.setRestClientManager(manager);
        return client;
    }

    static String upload(RestClientManager manager, String name, String text) throws Exception {
        // The answered id is trimmed before it is compared with an expected uri string.
        return dataClient(manager).add(ObjectController.createDataObject(localFile(name, text).getPath(), name)).trim();
    }

    /** The body that uploadServlet/get answers: writeUTF(name), then the bytes. */
    private static String[] download(String path) throws Exception {
        // start() answers the server's base url, and the servlet path is appended to it.
        HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.start() + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            DataInputStream data = new DataInputStream(in);
            String name = data.readUTF();
            // readUTF takes the two-byte length and the name. Every byte after that is the file.
            return new String[] { name, new String(data.readAllBytes(), StandardCharsets.UTF_8) };
        }
    }

    private static int status(String path) throws Exception {
        // Only the status code is read, with no body.
        return ((HttpURLConnection) new URL(TestServer.start() + path).openConnection()).getResponseCode();
    }

    @Test
    public void uploadStoresTheFileUnderTheUserAndAnswersItsId() throws Exception {
        String name = unique("eve");
        RestClientManager manager = TestServer.newUser(name, "pw");
        assertEquals("http://localhost:8080/" + name + "/a.txt", upload(manager, "a.txt", "first"));
        // A second a.txt is stored as a1.txt, and the first file stays unchanged.
        assertEquals("http://localhost:8080/" + name + "/a1.txt", upload(manager, "a.txt", "second"));
        assertEquals("first", new String(Files.readAllBytes(new File(WORK, "storage/" + name + "/a.txt").toPath())));
        assertEquals("second", new String(Files.readAllBytes(new File(WORK, "storage/" + name + "/a1.txt").toPath())));

        // without its settings the servlet refuses the upload rather than store it under "null/"
        assertTrue(new File(WORK, "datamanager.properties").delete());
        try {
            upload(manager, "b.txt", "third");
            fail("upload without settings answered an id");
        } catch (HttpServerErrorException expected) {
        } finally {
            // The settings are written again in finally, so later tests can upload normally.
            TestServer.settings();
        }
        assertFalse(new File(WORK, "null/" + name + "/b.txt").exists());
    }

    @Test
    public void downloadAnswersNameAndBytesAndThePreviewFallsBackToTheFile() throws Exception {
        String name = unique("fay");
        RestClientManager manager = TestServer.newUser(name, "pw");
        upload(manager, "b.txt", "bytes of b");
        assertArrayEquals(new String[] { "b.txt", "bytes of b" }, download("uploadServlet/get/" + name + "/b.txt"));
        // No thumbnail exists yet, so the preview path answers the original file.
        assertArrayEquals(new String[] { "b.txt", "bytes of b" }, download("uploadServlet/get/thumbs/" + name + "/b.txt"));

        File thumbs = new File(WORK, "storage/thumbs/" + name);
        thumbs.mkdirs();
        Files.write(new File(thumbs, "b.txt").toPath(), "small b".getBytes(StandardCharsets.UTF_8));
        // Once a thumbnail file exists, the preview path serves it instead.
        assertArrayEquals(new String[] { "b.txt", "small b" }, download("uploadServlet/get/thumbs/" + name + "/b.txt"));

        DataObject got = dataClient(manager).get("http://localhost:8080/" + name + "/b.txt");
        // The client saves the download as a local file that the DataObject points to.
        assertEquals("bytes of b", new String(Files.readAllBytes(got.getFile().toPath())));
    }

    @Test
    public void aMissingFileIsAnErrorStatus() throws Exception {
        // A file that was never uploaded answers status 500.
        assertEquals(500, status("uploadServlet/get/" + unique("gus") + "/none.txt"));
    }

    @Test
    public void anotherUsersFileIsRefused() throws Exception {
        String owner = unique("hal");
        upload(TestServer.newUser(owner, "pw"), "c.txt", "c");
        try {
            // ivy's client asks for hal's file and must get OperationFailedException.
            dataClient(TestServer.newUser(unique("ivy"), "pw")).get("http://localhost:8080/" + owner + "/c.txt");
            fail("client fetched another user's file");
        } catch (OperationFailedException expected) {
        }
        UserUtils.setLoggedUser(unique("joe"));
        try {
            // The server-side manager, with a different user logged in, also refuses the path
            // "owner/c.txt".
            new DataObjectManagerImpl().get(owner + "/c.txt");
            fail("server handed out another user's file");
        } catch (OperationFailedException expected) {
        }
    }

    @Test
    public void listAnswersTheUsersFilesWithTheirIds() throws Exception {
        String name = unique("kim");
        RestClientManager manager = TestServer.newUser(name, "pw");
        upload(manager, "d.txt", "d");
        upload(manager, "e.txt", "e");
        List<String> ids = new ArrayList<String>();
        for (DataObject object : dataClient(manager).list()) {
            ids.add(object.getName() + " " + object.getUri());
        }
        java.util.Collections.sort(ids);
        // Name and id pairs are sorted, so the order the server lists them in does not matter.
        assertEquals("[d.txt http://localhost:8080/" + name + "/d.txt, e.txt http://localhost:8080/" + name + "/e.txt]",
                ids.toString());
    }

    @Test
    public void deleteRemovesTheFileAndItsTriples() throws Exception {
        String name = unique("lea");
        RestClientManager manager = TestServer.newUser(name, "pw");
        String id = upload(manager, "f.txt", "f");
        upload(manager, "g.txt", "g");
        MetadataObjectRestClient meta = new MetadataObjectRestClient();
        meta.setRestClientManager(manager);
        meta.add(new MetadataObject(id, "tag", "sun"));

        // Deleting f must remove its file and its triples while leaving g untouched.
        dataClient(manager).delete(id);

        assertFalse(new File(WORK, "storage/" + name + "/f.txt").exists());
        assertTrue(new File(WORK, "storage/" + name + "/g.txt").exists());
        List<String> objects = new ArrayList<String>();
        for (MetadataObject triple : meta.list()) {
            objects.add(triple.getObject());
        }
        assertFalse(objects.contains(id));
        assertTrue(objects.contains("http://localhost:8080/" + name + "/g.txt"));
    }
}
