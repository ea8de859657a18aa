package sk.lorbetia.team17cf.stfu.model;

import java.util.Collection;
import java.util.List;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.PreviewObject;

/**
 * Adds tag statistics and tag search to the basic operations. search and getObjectCount both match
 * objects that carry every given tag, so their results describe the same set. delete is
 * overloaded, taking either an id or a MetadataObject.
 */
public interface MetadataObjectManager extends ObjectManager<MetadataObject> {

	/**
	 * 
	 * @param limit
	 *            of how many tags should be returned
	 * @return list of most used tags in the database
	 */
	public Collection<MetadataObject> mostUsedTags(int limit) throws OperationFailedException;

	/**
	 * 
	 * @param limit
	 *            of how many objects should be returned
	 * 
	 * @return list of object that have largest amount of tags
	 * 
	 */
	public Collection<MetadataObject> mostObjectsCoveringTags(int limit) throws OperationFailedException;

	/**
	 * 
	 * @param tags
	 *            to search for
	 * 
	 * @return allDataObjects, that have all of given tags
	 */
	public Collection<PreviewObject> search(List<MetadataObject> tags) throws OperationFailedException;
	
	/**
	 * 
	 * @param tags
	 *            to search for
	 * @return number of DataObjects, that have all of given tags
	 */
	public int getObjectCount(List<MetadataObject> tags) throws OperationFailedException ;
	
	/**
	 * deletes a Metadata from database 
	 * @param object the object that represents the tag to delete 
	 * @throws OperationFailedException
	 */
	
	public void delete(MetadataObject object) throws OperationFailedException;
	
}
