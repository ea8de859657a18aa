/*
 * Exercises the metadata manager's searches, inference rules, tag statistics and deletion
 * directly, without HTTP. settings() writes datamanager.properties into the working directory.
 * freshUser() logs in a new user name before each test, and the exact hit lists asserted rely on
 * that user seeing no other test's triples. add() turns short names into uris through UriUtils.
 * search() strips the user's object uri prefix from each hit and sorts, so results compare as
 * short strings.
 */
package sk.lorbetia.team17cf.stfu.metedata.model;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.PreviewObject;
import sk.lorbetia.team17cf.stfu.api.data.TagCount;
import sk.lorbetia.team17cf.stfu.utils.data.UriUtils;
import sk.lorbetia.team17cf.stfu.utils.data.UserUtils;

/** The queries, rules and statistics that search and tag counts rest on, over the metadata store. */
public class MetadataObjectManagerImplTest {

    /**
     * The XML Schema double type. Values like "1.5^^" followed by this uri are typed literals.
     */
    private static final String DOUBLE = "http://www.w3.org/2001/XMLSchema#double";
    /**
     * The counter keeps names distinct even when two calls read the same nanoTime.
     */
    private static int users;

    private final MetadataObjectManagerImpl manager = new MetadataObjectManagerImpl();

    @BeforeClass
    public static void settings() throws Exception {
        Files.write(Paths.get("datamanager.properties"), "PATH=storage/\nHOST=host\nPORT=1\n".getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void freshUser() {
        UserUtils.setLoggedUser("u" + System.nanoTime() + "x" + users++);
    }

    private String object(String name) {
        return UriUtils.getObjectId(name);
    }

    private void add(String object, String relation, String value) throws Exception {
        // A full http object id is kept as is, and a short name such as "dog" becomes a uri. A
        // value containing "^^" is kept as a typed literal, and any other value becomes a uri.
        manager.add(new MetadataObject(object.startsWith("http") ? object : UriUtils.getUri(object, 2),
                UriUtils.getUri(relation, 1), value.contains("^^") ? value : UriUtils.getUri(value, 2)));
    }

    private List<String> search(MetadataObject... patterns) throws Exception {
        List<MetadataObject> list = new ArrayList<MetadataObject>();
        Collections.addAll(list, patterns);
        List<String> hits = new ArrayList<String>();
        for (PreviewObject hit : manager.search(list)) {
            // Cutting off the logged user's object uri prefix turns a hit into its bare name, such
            // as "a".
            hits.add(hit.getObjectId().substring(UriUtils.getObjectUri().length()));
        }
        Collections.sort(hits);
        return hits;
    }

    private MetadataObject tag(String value) {
        // A null object means the pattern matches any object carrying this tag.
        return new MetadataObject(null, UriUtils.getUri("tag", 1), UriUtils.getUri(value, 2));
    }

    @Test
    public void literalQueriesMatchTheTypedLiteral() throws Exception {
        add(object("a"), "xCoordinate", "1.5^^" + DOUBLE);
        add(object("b"), "xCoordinate", "2.5^^" + DOUBLE);
        // Only the literal 1.5 equals the pattern, so b with 2.5 is not a hit.
        assertEquals("[a]", search(new MetadataObject(null, UriUtils.getUri("xCoordinate", 1), "1.5^^" + DOUBLE)).toString());
    }

    @Test
    public void regexpQueriesMatchValuesAndObjects() throws Exception {
        add(object("sunny.jpg"), "tag", "sun");
        add(object("sundial.jpg"), "tag", "dial");
        add(object("moon.jpg"), "tag", "moon");
        assertEquals("[moon.jpg, sunny.jpg]",
                search(new MetadataObject(null, UriUtils.getUri("tag", 1), UriUtils.getValueUri() + ".*n$")).toString());
        MetadataObject objects = new MetadataObject(".*sun.*", null, null);
        // An object pattern with no relation or value matches objects whose id fits ".*sun.*".
        assertEquals("[sundial.jpg, sunny.jpg]", search(objects).toString());
    }

    @Test
    public void intervalQueriesKeepTheBoundsInclusive() throws Exception {
        add(object("one"), "xCoordinate", "1^^" + DOUBLE);
        add(object("two"), "xCoordinate", "2.5^^" + DOUBLE);
        add(object("four"), "xCoordinate", "4^^" + DOUBLE);
        MetadataObject interval = new MetadataObject(null, UriUtils.getUri("xCoordinate", 1), null);
        interval.setSubjectType(MetadataObject.INTERVAL);
        interval.setSubjectLowerBound("1");
        interval.setSubjectUpperBound("3");
        // Both bounds are inclusive, so 1 and 2.5 fall in [1, 3] and 4 does not.
        assertEquals("[one, two]", search(interval).toString());
    }

    @Test
    public void patternsOfOneSearchMustAllMatch() throws Exception {
        add(object("both"), "tag", "red");
        add(object("both"), "tag", "car");
        add(object("red"), "tag", "red");
        // "red" has only one of the two tags, so it is left out.
        assertEquals("[both]", search(tag("red"), tag("car")).toString());
    }

    @Test
    public void subtagRuleTagsTheObjectWithTheWiderTag() throws Exception {
        add(object("rex"), "tag", "dog");
        add("dog", "subtag", "animal");
        add("animal", "subtag", "being");
        assertEquals("[rex]", search(tag("animal")).toString());
        // rex is tagged dog, dog is a subtag of animal, and animal is a subtag of being. The rule
        // therefore reaches both wider tags, two steps away.
        assertEquals("[rex]", search(tag("being")).toString());
        assertEquals("[]", search(tag("cat")).toString());
    }

    @Test
    public void synonymRuleWorksBothWays() throws Exception {
        add(object("beach"), "tag", "sea");
        add(object("ship"), "tag", "ocean");
        add("sea", "synonym", "ocean");
        // The single synonym triple makes both tags find both objects.
        assertEquals("[beach, ship]", search(tag("ocean")).toString());
        assertEquals("[beach, ship]", search(tag("sea")).toString());
    }

    private static List<String> counts(Iterable<TagCount> tagCounts) {
        List<String> result = new ArrayList<String>();
        for (TagCount count : tagCounts) {
            // removePrefix gives the bare tag name, so counts read like "x=3".
            result.add(UriUtils.removePrefix(count).getTag() + "=" + count.getCount());
        }
        return result;
    }

    @Test
    public void mostUsedTagsCountTriplesMostFirst() throws Exception {
        add(object("p1"), "tag", "x");
        add(object("p2"), "tag", "x");
        add(object("p3"), "tag", "x");
        add(object("p1"), "tag", "y");
        add(object("p2"), "tag", "y");
        add(object("p4"), "tag", "z");
        // The counts are x 3, y 2 and z 1, so a limit of 2 keeps x and y. A limit of 0 gives an
        // empty list.
        assertEquals("[x=3, y=2]", counts(manager.mostUsedTags(2)).toString());
        assertEquals("[]", counts(manager.mostUsedTags(0)).toString());
    }

    @Test
    public void mostCoveringTagsPickTheTagOfMostObjectsNotYetCovered() throws Exception {
        // a on 1,2,3; b on 1,2; c on 4 and 5: after a, c covers more new objects than b
        for (String o : new String[] { "o1", "o2", "o3" }) {
            add(object(o), "tag", "a");
        }
        add(object("o1"), "tag", "b");
        add(object("o2"), "tag", "b");
        add(object("o4"), "tag", "c");
        add(object("o5"), "tag", "c");
        assertEquals("[a=3, c=2]", counts(manager.mostCoveringTags(2)).toString());
        // A limit of 5 still gives two tags, because a and c together cover o1 to o5 and b adds no
        // uncovered object.
        assertEquals("[a=3, c=2]", counts(manager.mostCoveringTags(5)).toString());
        assertEquals("[a=3, b=2]", counts(manager.mostUsedTags(2)).toString());
    }

    @Test
    public void deletingAnObjectRemovesAllItsTriplesOnly() throws Exception {
        add(object("gone"), "tag", "t");
        add(object("gone"), "xCoordinate", "1^^" + DOUBLE);
        add(object("kept"), "tag", "t");
        manager.delete(object("gone"));
        assertEquals(0, manager.get(object("gone")).size());
        // Both triples of "gone" are removed, and "kept" keeps its single tag triple.
        assertEquals(1, manager.get(object("kept")).size());
    }
}
