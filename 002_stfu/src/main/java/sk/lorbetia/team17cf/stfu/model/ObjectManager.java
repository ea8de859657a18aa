package sk.lorbetia.team17cf.stfu.model;

import java.util.Collection;

import sk.lorbetia.team17cf.stfu.api.data.BaseObject;

/**
 * Manager providing basic operations for each managed object, which can be
 * globally identified by an URl
 * 
 * @param <T>
 *            Type of managed objects
 */
public interface ObjectManager<T extends BaseObject> {

	/**
	 * Adds a new instance of the given type to the database
	 * 
	 * @param objectType
	 *            Instance to be added to the database
	 * 
	 * @return id of object in database, null otherwise
	 * 
	 */
	public String add(T objectType) throws OperationFailedException;

	/**
	 * Deletes a instance of object for given uri from the database
	 * 
	 * @param id
	 *            of object
	 * 
	 */
	public void delete(String id) throws OperationFailedException;

	/**
	 * Lists all instances of the object type object which are in stored in the
	 * database
	 * 
	 * @return list of objects
	 */
	public Collection<T> list() throws OperationFailedException;

	/**
	 * Modifies an instance of the object type stored in the database
	 * 
	 * @return id of object in database, null otherwise
	 */
	public String modify(T object) throws OperationFailedException;
}
