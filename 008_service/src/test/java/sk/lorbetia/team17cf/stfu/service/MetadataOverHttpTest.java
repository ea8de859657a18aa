/*
 * Drives the metadata REST client against the shared test server as one freshly registered user,
 * whose three uploaded files get their triples once, before any test runs. The tests add, delete,
 * list and fetch triples, run tag searches and bracketed advanced queries, and read tag
 * statistics. They compare sorted string forms, so the order of the server's answers does not
 * matter. The static fields are set by filesWithTriples and read by the tests. Tests that change
 * data use their own file or account, so the shared triples stay as they were set up.
 */
package sk.lorbetia.team17cf.stfu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static sk.lorbetia.team17cf.stfu.service.FilesOverHttpTest.upload;
import static sk.lorbetia.team17cf.stfu.service.TestServer.WORK;
import static sk.lorbetia.team17cf.stfu.service.TestServer.unique;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.client.HttpServerErrorException;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.PreviewObject;
import sk.lorbetia.team17cf.stfu.api.data.TagCount;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.client.RestClientManager;
import sk.lorbetia.team17cf.stfu.client.impl.MetadataObjectRestClient;

/** Metadata listing, adding and deleting, search and tag statistics over HTTP. */
public class MetadataOverHttpTest {

    /**
     * Account name with a time-based suffix, so each run on the same storage folder registers a
     * new account.
     */
    private static String user;
    /**
     * Ids of a.txt, b.txt and c.txt as upload returns them; add checks that the server echoes
     * these ids back.
     */
    private static String a;
    private static String b;
    private static String c;
    private static MetadataObjectRestClient meta;

    @BeforeClass
    public static void filesWithTriples() throws Exception {
        user = unique("meg");
        RestClientManager manager = TestServer.newUser(user, "pw");
        meta = new MetadataObjectRestClient();
        meta.setRestClientManager(manager);
        a = upload(manager, "a.txt", "a");
        b = upload(manager, "b.txt", "b");
        c = upload(manager, "c.txt", "c");
        // Resulting data: a carries tags sun and sea; b carries tag sun, geoName Krivan and
        // xCoordinate 1.5; c carries tag moon and xCoordinate 3. The search tests below are traced
        // against exactly this set.
        add(a, "tag", "sun");
        add(a, "tag", "sea");
        add(b, "tag", "sun");
        add(b, "geoName", "Krivan");
        add(b, "xCoordinate", "1.5");
        add(c, "tag", "moon");
        add(c, "xCoordinate", "3");
    }

    /**
     * Requires the server to answer with the triple's object id, so a refused add fails the set-up
     * at once rather than later inside some test.
     */
    private static void add(String object, String relation, String value) {
        assertEquals(object, meta.add(new MetadataObject(object, relation, value)));
    }

    /**
     * Sorted toString forms make the comparison hold whatever order the server returns the triples
     * in.
     */
    private static List<String> triples(Collection<MetadataObject> triples) {
        List<String> result = new ArrayList<String>();
        for (MetadataObject triple : triples) {
            result.add(triple.toString());
        }
        Collections.sort(result);
        return result;
    }

    private static List<String> names(Collection<PreviewObject> hits) {
        List<String> result = new ArrayList<String>();
        for (PreviewObject hit : hits) {
            result.add(hit.getName());
        }
        Collections.sort(result);
        return result;
    }

    /**
     * All patterns go out as one basic search, and the server answers with the objects that match
     * every pattern, as the sun-and-sea case shows.
     */
    private static Collection<PreviewObject> search(MetadataObject... patterns) throws OperationFailedException {
        List<MetadataObject> list = new ArrayList<MetadataObject>();
        Collections.addAll(list, patterns);
        return meta.search(list);
    }

    /**
     * A pattern carrying only a search query takes the advanced-expression path instead of
     * matching object, relation and value.
     */
    private static Collection<PreviewObject> search(String query) throws OperationFailedException {
        MetadataObject pattern = new MetadataObject();
        pattern.setSearchQuery(query);
        return search(pattern);
    }

    @Test
    public void addRefusesAnUnknownRelationAndAMissingObject() {
        // The first triple names a relation the server does not define; the second uses the
        // server's id form for a file that was never uploaded. Each must come back as a 5xx
        // status.
        for (MetadataObject refused : new MetadataObject[] { new MetadataObject(a, "colour", "red"),
                new MetadataObject("http://localhost:8080/" + user + "/none.txt", "tag", "sun") }) {
            try {
                meta.add(refused);
                fail("added " + refused);
            } catch (HttpServerErrorException expected) {
            }
        }
    }

    @Test
    public void deleteMetadataRemovesOnlyThatTriple() throws Exception {
        // Uses its own file d, so deleting a triple leaves the set-up triples that other tests
        // check untouched.
        String d = upload(meta.getRestClientManager(), "d.txt", "d");
        add(d, "tag", "old");
        add(d, "tag", "new");
        meta.delete(new MetadataObject(d, "tag", "old"));
        // Besides tag new, only the autorized triple remains, which the server attached to d at
        // upload.
        assertEquals("[" + d + " autorized " + user + ", " + d + " tag new]", triples(meta.get(d)).toString());
    }

    @Test
    public void listMetaAnswersTheUsersTriplesUnwrapped() throws Exception {
        List<String> listed = triples(meta.list());
        // containsAll rather than equality, because d from the delete test may also be listed,
        // depending on test order.
        assertTrue(listed.toString(), listed.containsAll(List.of(a + " autorized " + user, a + " tag sun", a + " tag sea",
                b + " geoName Krivan", b + " xCoordinate 1.5", c + " xCoordinate 3")));
    }

    @Test
    public void getAnswersAnObjectsTriplesOrTheirRdf() throws Exception {
        // An exact list: b's three added triples plus the autorized one created at upload.
        assertEquals("[" + b + " autorized " + user + ", " + b + " geoName Krivan, " + b + " tag sun, " + b
                + " xCoordinate 1.5]", triples(meta.get(b)).toString());
        String rdf = meta.getRdf(b);
        assertTrue(rdf, rdf.contains("rdf:about=\"" + b + "\"") && rdf.contains("Krivan") && rdf.contains("1.5"));
        // The RDF call also leaves b.xml in WORK/downloads, the folder that TestServer.start
        // writes into objectStorage.properties.
        assertTrue(new File(WORK, "downloads/b.xml").exists());
    }

    @Test
    public void searchByTagsFindsObjectsCarryingAllOfThemWithTheirPreviews() throws Exception {
        // Both patterns leave the object open, so a hit must carry tag sun and tag sea; only a
        // does.
        Collection<PreviewObject> hits = search(new MetadataObject(null, "tag", "sun"), new MetadataObject(null, "tag", "sea"));
        assertEquals(1, hits.size());
        PreviewObject hit = hits.iterator().next();
        assertEquals(a, hit.getObjectId());
        assertEquals("a.txt", hit.getName());
        assertEquals(user, hit.getAutor());
        // The preview URI uses host localhost and port 8080 from datamanager.properties, not the
        // free port the test server actually listens on.
        assertEquals("http://localhost:8080/thumbs/" + user + "/a.txt", hit.getUri());
        assertTrue(new File(WORK, "downloads/a.txt").exists());
        assertEquals("[a.txt, b.txt]", names(search(new MetadataObject(null, "tag", "sun"))).toString());
    }

    @Test
    public void advancedSearchLetsAndBindTighterThanOrAndBracketsGroup() throws Exception {
        // AND binds first: moon AND sun is empty, OR sea gives {a}, OR Krivan adds b, so the
        // result is a and b.
        assertEquals("[a.txt, b.txt]", names(search("-t moon AND -t sun OR -t sea OR -g Krivan")).toString());
        // sun AND Krivan gives {b}, and OR moon adds c.
        assertEquals("[b.txt, c.txt]", names(search("-t moon OR -t sun AND -g Krivan")).toString());
        // The bracket gives {a, b, c}; AND Krivan then leaves only b.
        assertEquals("[b.txt]", names(search("( -t moon OR -t sun ) AND -g Krivan")).toString());
        assertEquals("[a.txt, b.txt]", names(search("-t sun AND ( -t sea OR -g Krivan )")).toString());
        // A range on xCoordinate from 1 to 4: b at 1.5 and c at 3 fall inside it.
        assertEquals("[b.txt, c.txt]", names(search("-ri xCoordinate-1..4")).toString());
    }

    @Test
    public void aWrongAdvancedQueryIsAnErrorStatus() {
        // A dangling operator, an unclosed bracket, a stray closing bracket, and two groups with
        // no operator between them.
        for (String wrong : new String[] { "-t sun AND", "( -t sun OR -t sea", "-t sun ) OR -t sea", "( -t sun ) ( -t sea )" }) {
            try {
                search(wrong);
                fail("searched " + wrong);
            } catch (OperationFailedException expected) {
            }
        }
    }

    @Test
    public void mostUsedAndMostCoveringTagsCountAsTheirNamesSay() throws Exception {
        // A fresh account, so the counts see only the triples added here.
        String name = unique("ned");
        RestClientManager manager = TestServer.newUser(name, "pw");
        MetadataObjectRestClient own = new MetadataObjectRestClient();
        own.setRestClientManager(manager);
        String[] ids = new String[4];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = upload(manager, "t" + i + ".txt", "t");
        }
        // x on t0..t2, y on t0 and t3, z on t3
        own.add(new MetadataObject(ids[0], "tag", "x"));
        own.add(new MetadataObject(ids[1], "tag", "x"));
        own.add(new MetadataObject(ids[2], "tag", "x"));
        own.add(new MetadataObject(ids[0], "tag", "y"));
        own.add(new MetadataObject(ids[3], "tag", "y"));
        own.add(new MetadataObject(ids[3], "tag", "z"));

        List<String> used = new ArrayList<String>();
        for (TagCount count : own.mostUsedTags(2)) {
            used.add(count.getTag() + "=" + count.getCount());
        }
        Collections.sort(used);
        // The owner's name is counted once per object, giving 4, like a tag; x has 3, so a limit
        // of 2 keeps the name and x and drops y with 2.
        assertEquals("[" + name + "=4, x=3]", used.toString());

        List<String> covering = new ArrayList<String>();
        for (TagCount count : own.mostCoveringTags(3)) {
            covering.add(count.getTag() + "=" + count.getCount());
        }
        Collections.sort(covering);
        // the owner's name covers every object at once, then nothing is left
        assertEquals("[" + name + "=4]", covering.toString());
    }
}
