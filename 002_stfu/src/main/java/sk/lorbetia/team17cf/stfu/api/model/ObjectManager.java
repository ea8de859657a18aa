package sk.lorbetia.team17cf.stfu.api.model;

import java.util.Collection;

import sk.lorbetia.team17cf.stfu.api.data.BaseObject;

/**
 * Base object management functions restricted for all objects.
 *
 */
public interface ObjectManager<T extends BaseObject> {

    /**
     * Add some object into repository.
     *
     * @param t Object to be added.
     * @return id of just added object
     */
    public String add(T t) throws OperationFailedException;

    /**
     * Delete object from repository.
     *
     * @param uri URI of object to be deleted.
     */
    public void delete(String uri)  throws OperationFailedException;

    /**
     * Get list of some objects.
     *
     * @return list of objects
     */
    public Collection<T> list() throws OperationFailedException;

	/**
     * Modify object in repository.
     *
     * @param t Object to be modified
     * @return id of just modified object
     */
	public String modify(T t) throws OperationFailedException;
}
