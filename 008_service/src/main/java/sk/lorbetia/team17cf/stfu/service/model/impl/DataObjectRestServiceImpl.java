/*
 * Implements the data-object REST operations by handing storage to a DataObjectManager. On
 * deletion it also removes the object's metadata through a MetadataObjectRestService. Both
 * collaborators are injected through setters and must be set before any service method runs,
 * because every operation dereferences them directly. Adding writes the manager's returned string
 * back into the object as its URI.
 */
package sk.lorbetia.team17cf.stfu.service.model.impl;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.data.DataObject;
import sk.lorbetia.team17cf.stfu.api.model.DataObjectManager;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.service.model.DataObjectRestService;
import sk.lorbetia.team17cf.stfu.service.model.MetadataObjectRestService;
import sk.lorbetia.team17cf.stfu.utils.data.UriUtils;

/**
 * 
 * DataObjectRestServiceImpl implements methods for REST services for data
 * objects of user
 * 
 */
public class DataObjectRestServiceImpl implements DataObjectRestService, Serializable {

	/**
	 * Used only by deleteData, to remove the deleted object's metadata.
	 */
	private MetadataObjectRestService metaRestService;
	private DataObjectManager dataManager;

	Logger logger = LoggerFactory.getLogger(DataObjectRestServiceImpl.class);

	/**
	 * 
	 * method for adding Data object to database using REST
	 */
	@Override
	public String addDataObject(DataObject dataObject) throws OperationFailedException {

		String result = this.dataManager.add(dataObject);

		logger.info("result : {}", result);
		// The caller's DataObject is changed in place, so it carries the stored URI after the call
		// as well as through the return value.
		dataObject.setUri(result);
		return result;
	}

	/**
	 * 
	 * method for list Data object from database using REST
	 */
	@Override
	public Collection<DataObject> listData() throws OperationFailedException {
		logger.info("list data object start");

		Collection<DataObject> result = this.dataManager.list();

		logger.info("list data object end");
		// Logs each returned object's name, so the whole collection is iterated before it is
		// returned.
		for (DataObject dataObj : result) {
			logger.info(dataObj.getName());
		}
		return result;
	}

	/**
	 * 
	 * method for deleting data object from database using REST
	 */
	@Override
	public void deleteData(String objectId, String userName) throws OperationFailedException {
		logger.info("deleteStart");

		logger.info("objectId {}", objectId);
		try {
			logger.info("objectId + name {}", userName + File.separator + objectId);

			// The storage key joins the user name and object id with the platform separator, for
			// example "u1" and "doc" give "u1/doc" on Unix and "u1\doc" on Windows.
			this.dataManager.delete(userName + File.separator + objectId);

			// Metadata is keyed by an id derived from the bare object id, not from the
			// user-prefixed storage key. Data is deleted first, so if this step fails the data is
			// already gone.
			String uri = UriUtils.getObjectId(objectId);

			this.metaRestService.deleteMetadata(uri);

		} catch (OperationFailedException ex) {
			// A failure from either step is rethrown as a new OperationFailedException built from
			// the object id.
			throw new OperationFailedException(objectId);
		}

	}

	/**
	 * method for get data object from database using REST
	 */
	@Override
	public DataObject get(String objectId, boolean metaInclude) throws OperationFailedException {
		DataObject dataObject;
		logger.info("get start");

		logger.info("objectId {} suffix {}", objectId);

		// The object is looked up by the id exactly as given, with no user prefix, unlike
		// deleteData.
		dataObject = this.dataManager.get(objectId);

		if (metaInclude)
			this.metaRestService.get(objectId);

		logger.info("get end");

		return dataObject;
	}

	/**
	 * 
	 * @return {@link sk.lorbetia.team17cf.stfu.api.model.DataObjectManager}
	 */
	public DataObjectManager getDataManager() {
		return dataManager;
	}

	public void setDataManager(DataObjectManager dataManager) {
		this.dataManager = dataManager;
	}

	public MetadataObjectRestService getMetaRestService() {
		return metaRestService;
	}

	public void setMetaRestService(MetadataObjectRestService metaRestService) {
		this.metaRestService = metaRestService;
	}

}
