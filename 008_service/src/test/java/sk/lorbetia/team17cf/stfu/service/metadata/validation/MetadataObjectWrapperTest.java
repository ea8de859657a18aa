/*
 * Runs MetadataObjectWrapper directly, without the server, against relation definitions read by
 * RelationManager, with wes as the logged user. Wrapping turns short object, relation and value
 * names into full URIs and typed literals, and unwrapping turns them back. validate checks a
 * triple against the stored files and the logged user and throws InvalidMetadataEntityException
 * when the check fails. The helpers chain initialize, then wrap or unwrap, then validate, in the
 * order each case needs.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.metedata.model.RelationManager;
import sk.lorbetia.team17cf.stfu.service.TestServer;
import sk.lorbetia.team17cf.stfu.utils.data.UserUtils;

/** Wrapping, unwrapping and validation of each kind of metadata entity, as the server's relation definitions type them. */
public class MetadataObjectWrapperTest {

    /**
     * Object id built from the host and port that settings() writes; storedFile creates the
     * matching file.
     */
    private static final String ID = "http://localhost:8080/wes/photo.jpg";
    private static final String VALUES = "http://localhost:8080/wes/values/";
    private static final String RELATIONS = "http://metadata.example/base/relations/";
    /**
     * Datatype suffix that a double-typed literal carries after wrapping.
     */
    private static final String DOUBLE = "^^http://www.w3.org/2001/XMLSchema#double";

    @BeforeClass
    public static void storedFile() throws Exception {
        // settings() points the storage path at WORK/storage, and the empty photo.jpg created
        // there is what makes ID a valid object.
        TestServer.settings();
        File dir = new File(TestServer.WORK, "storage/wes");
        dir.mkdirs();
        new File(dir, "photo.jpg").createNewFile();
        // Value URIs under another user's prefix are judged against this logged user.
        UserUtils.setLoggedUser("wes");
    }

    private static MetadataObjectWrapper wrapper(MetadataObject triple) throws Exception {
        MetadataObjectWrapper wrapper = new MetadataObjectWrapper();
        wrapper.initialize(triple, new RelationManager().getRelationDef(triple));
        return wrapper;
    }

    private static MetadataObject wrapped(MetadataObject triple) throws Exception {
        MetadataObjectWrapper wrapper = wrapper(triple);
        wrapper.wrap();
        wrapper.validate();
        return wrapper.asMetadataObject();
    }

    /**
     * With wrap false the triple is validated as given, for triples that are already in stored
     * form.
     */
    private static void assertInvalid(MetadataObject triple, boolean wrap) throws Exception {
        MetadataObjectWrapper wrapper = wrapper(triple);
        if (wrap) {
            wrapper.wrap();
        }
        try {
            wrapper.validate();
            fail("valid: " + triple);
        } catch (InvalidMetadataEntityException expected) {
        }
    }

    @Test
    public void objectRelationAndValueWrapIntoUrisAndBack() throws Exception {
        MetadataObject stored = wrapped(new MetadataObject(ID, "tag", "sun"));
        assertEquals(ID + " " + RELATIONS + "tag " + VALUES + "sun", stored.toString());
        // The stored form validates as it is and then unwraps back to the short names.
        MetadataObjectWrapper back = wrapper(stored);
        back.validate();
        back.unwrap();
        assertEquals(ID + " tag sun", back.asMetadataObject().toString());
    }

    @Test
    public void anObjectWithoutAFileOrAValueOfAnotherUserIsInvalid() throws Exception {
        // Refused cases: an id with no stored file, an id on another host, and a value URI under
        // user zoe while wes is logged in.
        assertInvalid(new MetadataObject("http://localhost:8080/wes/none.jpg", "tag", "sun"), true);
        assertInvalid(new MetadataObject("http://elsewhere/wes/photo.jpg", "tag", "sun"), true);
        assertInvalid(new MetadataObject(ID, RELATIONS + "tag", "http://localhost:8080/zoe/values/sun"), false);
    }

    @Test
    public void literalsTakeTheRelationsTypeAndKeepTheirLexicalForm() throws Exception {
        // xCoordinate types its literal as a double but keeps the lexical form 1.5; an int-typed
        // literal on the same relation is invalid.
        MetadataObject stored = wrapped(new MetadataObject(ID, "xCoordinate", "1.5"));
        assertEquals("1.5" + DOUBLE, stored.getSubject());
        MetadataObjectWrapper back = wrapper(stored);
        back.unwrap();
        assertEquals("1.5", back.asMetadataObject().getSubject());
        assertInvalid(new MetadataObject(ID, "xCoordinate", "1^^http://www.w3.org/2001/XMLSchema#int"), false);
    }

    @Test
    public void regexpsAreAnchoredToTheirKindOfUri() throws Exception {
        MetadataObject value = new MetadataObject(null, "tag", "^su");
        value.setSubjectType(MetadataObject.REGEXP);
        // A leading ^ anchors the pattern to the start of the value part, giving VALUES followed
        // by su.*; without ^ the start becomes .*, and without $ the end becomes .*, as the next
        // two cases show.
        assertEquals(VALUES + "su.*", wrapped(value).getSubject());
        MetadataObject anywhere = new MetadataObject(null, "tag", "un$");
        anywhere.setSubjectType(MetadataObject.REGEXP);
        assertEquals(VALUES + ".*un", wrapped(anywhere).getSubject());
        MetadataObject object = new MetadataObject("photo", null, null);
        object.setObjectType(MetadataObject.REGEXP);
        assertEquals(".*photo.*", wrapped(object).getObject());
    }

    @Test
    public void intervalsNeedATypedLiteralRelation() throws Exception {
        MetadataObject interval = new MetadataObject(null, "xCoordinate", null);
        interval.setSubjectType(MetadataObject.INTERVAL);
        interval.setSubjectLowerBound("1");
        interval.setSubjectUpperBound("2");
        // The bounds stay as given, and the type stays INTERVAL after wrapping.
        MetadataObject stored = wrapped(interval);
        assertEquals(MetadataObject.INTERVAL, stored.getSubjectType());
        assertEquals("1..2", stored.getSubjectLowerBound() + ".." + stored.getSubjectUpperBound());

        MetadataObject onTags = new MetadataObject(null, "tag", null);
        onTags.setSubjectType(MetadataObject.INTERVAL);
        try {
            // The interval is refused already while the wrapper is initialized, before wrap or
            // validate, because tag values wrap to URIs rather than typed literals.
            wrapper(onTags);
            fail("interval on tags");
        } catch (IllegalArgumentException expected) {
        }
    }
}
