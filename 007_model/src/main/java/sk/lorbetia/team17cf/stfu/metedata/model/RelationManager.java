/*
 * Maps relation URIs to RelationType definitions read from the RDF file relationDefs.xml, and
 * resolves a MetadataObject's predicate to its definition. The map is filled on the first call to
 * getRelationDefs or getRelationDef and is then kept for the object's lifetime, so later changes
 * to the file are not seen. If the file cannot be opened, writeDefaultRelDefs writes the built-in
 * definitions and loading opens it once more. Each subject in the file becomes one entry, keyed by
 * its URI string.
 */
package sk.lorbetia.team17cf.stfu.metedata.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.RelationType;
import sk.lorbetia.team17cf.stfu.api.model.RelationDefNotFoundException;
import sk.lorbetia.team17cf.stfu.utils.data.UriUtils;

public class RelationManager {

    private Logger logger = LoggerFactory.getLogger(RelationManager.class);
    /**
     * A relative name. It is read through Jena's FileManager and written with a plain File.
     */
    String inputFileName = "relationDefs.xml";
    /**
     * The three URIs below are the properties that describe each relation in the definition file.
     */
    String subjectType = "http://fiit.stuba.sk/team17cf/stfu/relationDefinions/subjectType";
    String objectType = "http://fiit.stuba.sk/team17cf/stfu/relationDefinions/objectType";
    String subjectLiteralType = "http://fiit.stuba.sk/team17cf/stfu/relationDefinions/subjectLiteralType";
    /**
     * Stays null until the first load. loadRelationDefs then replaces it with a new map.
     */
    private Map<String, RelationType> relDefMap = null;

    public Collection<RelationType> getRelationDefs() {
        // The returned collection is the map's values view, not a separate list.
        if (relDefMap == null) {
            loadRelationDefs();
        }
        return relDefMap.values();
    }

    /**
     * Checks run in order: a null predicate gives the null type, a REGEXP predicate gives the regexp
     * type, and anything else must be defined in the file.
     */
    public RelationType getRelationDef(MetadataObject mo) throws RelationDefNotFoundException {
        if (mo == null) throw new IllegalArgumentException("MetadataObject cannot be null");
        if (mo.getPredicate() == null) {
            logger.debug("Getting nullRelationType");
            return RelationType.getNullRelationType(mo);
        }
        if (mo.getPredicateType() == MetadataObject.REGEXP) {
            logger.debug("Getting regexpRelationType");
            return RelationType.getRegexpRelationType(mo);
        }
        String relationId;
        // A predicate that already starts with the relation-type URI built for an empty name is
        // used as the full key. Any other predicate is taken as a short name and wrapped. This way
        // "tag" and its full URI find the same entry.
        if (mo.getPredicate().startsWith(UriUtils.getUri("", MetadataObject.RELATION_TYPE))) {
            relationId = mo.getPredicate();
        } else {
            relationId = UriUtils.getUri(mo.getPredicate(), MetadataObject.RELATION_TYPE);
        }
        logger.debug("Getting relation def - {}", relationId);
        if (relDefMap == null) {
            loadRelationDefs();
        }
        RelationType result = relDefMap.get(relationId);
        // An unknown relation throws a checked exception instead of returning null.
        if (result == null) {
            throw new RelationDefNotFoundException("Relation definition " + relationId + " not defined");
        }
        logger.debug("Result relation type - {}", result.toString());
        return result;
    }

    /**
     * Overwrites the file with nine built-in definitions. A write failure is only logged, and
     * loadRelationDefs then throws IllegalStateException.
     */
    public void writeDefaultRelDefs() {
        Model model = ModelFactory.createDefaultModel();


        // These markers are stored as string literals. loadRelationDefs reads them back as text
        // and compares the subject type with the literal marker.
        String valueId = "http://fiit.stuba.sk/team17cf/stfu/relationDefinions/valueId";
        String objectId = "http://fiit.stuba.sk/team17cf/stfu/relationDefinions/objectId";
        String literal = "http://fiit.stuba.sk/team17cf/stfu/relationDefinions/literal";

        Property subjectTypeProp = model.createProperty(subjectType);
        Property objectTypeProp = model.createProperty(objectType);

        model.createResource(UriUtils.getUri("tag", MetadataObject.RELATION_TYPE)).
                addProperty(subjectTypeProp, valueId).
                addProperty(objectTypeProp, objectId);
        model.createResource(UriUtils.getUri("panoramaOf", MetadataObject.RELATION_TYPE)).
                addProperty(subjectTypeProp, objectId).
                addProperty(objectTypeProp, objectId);
        model.createResource(UriUtils.getUri("synonym", MetadataObject.RELATION_TYPE)).
                addProperty(subjectTypeProp, valueId).
                addProperty(objectTypeProp, valueId);
        model.createResource(UriUtils.getUri("subtag", MetadataObject.RELATION_TYPE)).
                addProperty(subjectTypeProp, valueId).
                addProperty(objectTypeProp, valueId);
        model.createResource(UriUtils.getUri("autorized", MetadataObject.RELATION_TYPE)).
                addProperty(subjectTypeProp, valueId).
                addProperty(objectTypeProp, objectId);
        model.createResource(UriUtils.getUri("geoName", MetadataObject.RELATION_TYPE)).
                addProperty(subjectTypeProp, valueId).
                addProperty(objectTypeProp, objectId);

        // Only the last three relations have literal subjects. Only they carry subjectLiteralType,
        // which gives the XML Schema datatype of the value.
        Property subjectLiteralTypeProp = model.createProperty(subjectLiteralType);
        model.createResource(UriUtils.getUri("dateTimeCreated", MetadataObject.RELATION_TYPE)).
                addProperty(objectTypeProp, objectId).
                addProperty(subjectTypeProp, literal).
                addProperty(subjectLiteralTypeProp, "http://www.w3.org/2001/XMLSchema#dateTime");
        model.createResource(UriUtils.getUri("xCoordinate", MetadataObject.RELATION_TYPE)).
                addProperty(objectTypeProp, objectId).
                addProperty(subjectTypeProp, literal).
                addProperty(subjectLiteralTypeProp, "http://www.w3.org/2001/XMLSchema#double");
        model.createResource(UriUtils.getUri("yCoordinate", MetadataObject.RELATION_TYPE)).
                addProperty(objectTypeProp, objectId).
                addProperty(subjectTypeProp, literal).
                addProperty(subjectLiteralTypeProp, "http://www.w3.org/2001/XMLSchema#double");

        // Jena's default output format is used here. The stream is closed by try-with-resources
        // even if writing fails.
        try (FileOutputStream fos = new FileOutputStream(new File(inputFileName))) {
            model.write(fos);
            logger.info("Relation definition saved to file: {}", new File(inputFileName));
        } catch (IOException ex) {
            logger.error("Failed to create relation definition file - {}", inputFileName, ex);
        }
    }

    public static void main(String[] args) {
        RelationManager rm = new RelationManager();
        // Always overwrites any existing file before loading, so the result is the nine built-in
        // definitions.
        rm.writeDefaultRelDefs();
        rm.getRelationDefs();
    }

    private void loadRelationDefs() {

        logger.info("Loading relation types");
        Model model = ModelFactory.createDefaultModel();
        // open returns null when the file cannot be found. The default file is then written and
        // opened again.
        InputStream in = FileManager.get().open(inputFileName);
        if (in == null) {
            logger.warn("Relation definition file: " + inputFileName + "not found, creatin default file.");
            writeDefaultRelDefs();
            in = FileManager.get().open(inputFileName);
        }
        if (in == null) {
            // Reached only when the default file could not be written or opened.
            throw new IllegalStateException("Cannot create relation definition file: " + inputFileName);
        }
        try (InputStream input = in) {
            // The file is read with a null base URI. A failure to close is only logged, and the
            // model as read is still used.
            model.read(input, null);
        } catch (IOException ex) {
            logger.error("Failed to close relation definition file - {}", inputFileName, ex);
        }
        logger.info("Loaded model: {}", model);

        // Every distinct subject in the file counts as one relation definition.
        Set<Resource> relationIds = model.listSubjects().toSet();
        relDefMap = new HashMap<String, RelationType>();
        for (Resource relIdRes : relationIds) {
            RelationType relationType = new RelationType();
            relationType.setRelationId(relIdRes.toString());
            // getRequiredProperty throws if a subject lacks objectType, or subjectType below, so
            // both are mandatory for each definition.
            Statement statement = relIdRes.getRequiredProperty(model.getProperty(objectType));
            relationType.setObjectType(statement.getObject().toString());
            statement = relIdRes.getRequiredProperty(model.getProperty(subjectType));
            relationType.setSubjectType(statement.getObject().toString());
            // subjectLiteralType is optional. It is read only when the subject type is the literal
            // marker.
            if (relationType.getSubjectType().equals("http://fiit.stuba.sk/team17cf/stfu/relationDefinions/literal")) {
                statement = relIdRes.getProperty(model.getProperty(subjectLiteralType));
                if (statement != null) {
                    relationType.setSubjectLiteralType(statement.getObject().toString());
                }
            }
            // Every type loaded from the file gets the relationId predicate type. The null and
            // regexp types come from RelationType instead.
            relationType.setPredicateType("http://fiit.stuba.sk/team17cf/stfu/relationDefinions/relationId");
            relDefMap.put(relIdRes.toString(), relationType);
            logger.info("Loaded relation type: {}", relationType);
        }


    }
}
