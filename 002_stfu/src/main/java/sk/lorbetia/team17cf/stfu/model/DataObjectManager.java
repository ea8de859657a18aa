/*
 * ObjectManager for DataObject that adds lookup of a single object by its id.
 */
package sk.lorbetia.team17cf.stfu.model;

import sk.lorbetia.team17cf.stfu.api.data.DataObject;

public interface DataObjectManager extends ObjectManager<DataObject> {

	/**
	 * 
	 * @param id
	 *            of DataObject
	 */
	public DataObject get(String id) throws OperationFailedException;
}
