/*
 * Covers the relation definitions that give each predicate its types. RelationManager.main writes
 * relationDefs.xml in the working directory, and a new RelationManager loads it. getRelationDef
 * answers a RelationType for a triple, or throws when the predicate has no definition. A null
 * predicate and a REGEXP predicate get their types without any definition.
 */
package sk.lorbetia.team17cf.stfu.metedata.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.RelationType;
import sk.lorbetia.team17cf.stfu.api.model.RelationDefNotFoundException;

public class RelationManagerTest {

    @Test
    public void mainWritesTheDefaultDefinitionsThatALaterManagerLoads() throws Exception {
        // The file is deleted first, so its existence afterwards shows that main wrote it during
        // this run.
        new File("relationDefs.xml").delete();
        RelationManager.main(new String[0]);
        assertTrue(new File("relationDefs.xml").exists());

        RelationManager manager = new RelationManager();
        // The short name "tag" resolves here, and the full relation uri below resolves as well.
        RelationType tag = manager.getRelationDef(new MetadataObject(null, "tag", "sun"));
        assertEquals(RelationType.OBJECT_ID, tag.getObjectType());
        assertEquals(RelationType.VALUE_ID, tag.getSubjectType());
        RelationType created = manager.getRelationDef(new MetadataObject(null, "http://metadata.example/base/relations/dateTimeCreated", "x"));
        assertEquals("http://www.w3.org/2001/XMLSchema#dateTime", created.getSubjectLiteralType());
    }

    @Test(expected = RelationDefNotFoundException.class)
    public void anUnknownRelationIsNotFound() throws Exception {
        // "colour" is not among the written definitions.
        new RelationManager().getRelationDef(new MetadataObject(null, "colour", "red"));
    }

    @Test
    public void nullAndRegexpPredicatesNeedNoDefinition() throws Exception {
        RelationManager manager = new RelationManager();
        assertEquals(RelationType.NULL, manager.getRelationDef(new MetadataObject("o", null, "s")).getPredicateType());
        MetadataObject regexp = new MetadataObject("o", "ta.*", "s");
        regexp.setPredicateType(MetadataObject.REGEXP);
        assertEquals(RelationType.REGEXP, manager.getRelationDef(regexp).getPredicateType());
    }
}
