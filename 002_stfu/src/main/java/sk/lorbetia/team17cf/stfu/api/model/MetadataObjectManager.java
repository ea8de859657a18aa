package sk.lorbetia.team17cf.stfu.api.model;

import java.util.Collection;
import java.util.List;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.PreviewObject;
import sk.lorbetia.team17cf.stfu.api.data.RelationType;
import sk.lorbetia.team17cf.stfu.api.data.TagCount;

/**
 * Manages triples. The triple-based delete overloads the URI-based delete inherited from
 * ObjectManager, so the argument type selects which one runs.
 */
public interface MetadataObjectManager extends ObjectManager<MetadataObject> {

    /**
     * Find most used tags.
     *
     * @param maxResults maximum tags to be returned
     * @return most used tags
     */
    Collection<TagCount> mostUsedTags(int maxResults) throws OperationFailedException;

    /**
     * Find most covering tags.
     *
     * @param maxResults maximum tags to be returned
     * @return most covering tags
     */
    Collection<TagCount> mostCoveringTags(int maxResults) throws OperationFailedException;

    /**
     * Search for objects according given patters.
     *
     * @param searchPatterns search patters
     * @return objects for given text
     */
    public Collection<PreviewObject> search(List<MetadataObject> searchPatterns) throws OperationFailedException;

    /**
     * Get number of object confirming search patterns.
     *
     * @param searchPatterns search patters
     * @return number of objects confirming given patterns
     */
    public int getObjectCount(List<MetadataObject> searchPatterns) throws OperationFailedException;


    /**
     * Delete relation.
     *
     * @param mo meta data object with defined predicate and object
     */
    public void delete(MetadataObject mo) throws OperationFailedException;
    
    /**
     * One URI may carry many triples, so all of them are returned together.
     */
    public Collection<MetadataObject> get(String uri) throws OperationFailedException;
    
    /**
     * @param objectId
     * @return rdf
     */
    public String getRdf(String objectId) throws OperationFailedException;
    
    /*  
     * Get all existing relation definitions
     */
    public Collection<RelationType> getRelationDefs();
    
    /*
     * Find and return existing relation definition for given metadata object.
     * If none exists,  exception is thrown.
     */
    public RelationType getRelationDef(MetadataObject metadataObject) throws RelationDefNotFoundException;
}
