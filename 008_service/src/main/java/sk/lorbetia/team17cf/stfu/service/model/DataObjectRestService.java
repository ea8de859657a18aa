/*
 * Declares the REST-facing operations on data objects: adding one and getting a string back,
 * listing all of them, deleting by object name and user name, and fetching one with a flag for
 * including metadata.
 */
package sk.lorbetia.team17cf.stfu.service.model;

import java.util.Collection;

import sk.lorbetia.team17cf.stfu.api.data.DataObject;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;

public interface DataObjectRestService {

	String addDataObject(DataObject dataObject) throws OperationFailedException;

	Collection<DataObject> listData() throws OperationFailedException;
	
	void deleteData(String objectName, String userName) throws OperationFailedException;

	DataObject get(String objectid, boolean metaInclude) throws OperationFailedException;

}
