/*
 * Implements DataObjectManager by forwarding data-object operations to a RestClientManager, which
 * must be injected through setRestClientManager before any other call. Object ids are full http
 * URLs. get and delete reduce them through parseObjectId to their last two path segments, which
 * they treat as user name and object name, and pass those to the manager with a type string. add
 * stores the object and then records a second, metadata entry that ties the new id to the
 * manager's current user name.
 */
package sk.lorbetia.team17cf.stfu.client.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.data.BaseObject;
import sk.lorbetia.team17cf.stfu.api.data.BaseObjectList;
import sk.lorbetia.team17cf.stfu.api.data.DataObject;
import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.model.DataObjectManager;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.client.RestClientManager;

/**
 * Rest client implementation
 * 
 */
public class DataObjectRestClient implements DataObjectManager {

    Logger logger = LoggerFactory.getLogger(DataObjectRestClient.class);
    private RestClientManager restClientManager;

    public RestClientManager getRestClientManager() {
        return restClientManager;
    }

    public void setRestClientManager(RestClientManager restManager) {
        this.restClientManager = restManager;
    }

    @Override
    public String add(DataObject dataObject) {

        // The returned id is trimmed for logging and for the follow-up metadata entry, but add
        // returns the untrimmed string.
        String result = restClientManager.add(dataObject);
        logger.debug("Added object {}", result.trim());

        // The metadata entry is built from the trimmed id, the literal "autorized" and
        // restClientManager.getUserName(), and it is sent only after the data object itself has
        // been added.
        restClientManager.add(new MetadataObject(result.trim(), "autorized", restClientManager.getUserName()));

        return result;
    }

    public Collection<DataObject> list() throws OperationFailedException {

        BaseObjectList baseObjectList = restClientManager.list("data");

        List<DataObject> result = new ArrayList<>();
        for (BaseObject baseObj : baseObjectList.getBaseObject()) {
            // Every element is cast to DataObject, so any other BaseObject subtype in the "data"
            // listing ends in a ClassCastException.
            DataObject dataObj = (DataObject) baseObj;
            result.add(dataObj);
        }

        return result;
    }

    @Override
    public String modify(DataObject baseObject) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Method for getting concrete object determined by given url
     * 
     * @param objectId
     * @return
     * @throws OperationFailedException 
     */
    public DataObject get(String objectId) throws OperationFailedException {

        logger.info("oid {}", objectId);
        // Validation runs first, so a malformed id throws before any server call is made.
        String result = parseObjectId(objectId);
        String[] resultAsString = result.split("/");

        String userName = resultAsString[resultAsString.length - 2];
        String objectName = resultAsString[resultAsString.length - 1];


        // a preview's id carries thumbs before the user: .../thumbs/<user>/<name>
        String[] idAsArray = objectId.split("/");
        String type = idAsArray.length > 3 && "thumbs".equals(idAsArray[idAsArray.length - 3]) ? "thumbs" : "data";
        BaseObjectList baseObjectList = restClientManager.get(userName, objectName, type);
        
        // Only the first returned object is used.
        DataObject dataObject = (DataObject) baseObjectList.getBaseObject().get(0);
        return dataObject;
    }

    /**
     * Parses object id and returns name of user and object in the url
     * 
     * @param objectId
     * @return
     * @throws OperationFailedException 
     */
    private String parseObjectId(String objectId) throws OperationFailedException {

        if (!objectId.contains("http://")) {
            throw new OperationFailedException("Object ID must containt http address");
        }

        String[] objectIdAsArray = objectId.split("/");
        String objectName = null;
        String user = null;
        if (objectIdAsArray.length > 2) {
            objectName = objectIdAsArray[objectIdAsArray.length - 1];
            user = objectIdAsArray[objectIdAsArray.length - 2];
        } else {
            throw new OperationFailedException("You have typed wrong ID. ");
        }

        String result = user + "/" + objectName;
        logger.info("user obj name: {}", result);
        return result;
    }

    /**
     * Deletes object from server
     * 
     * @param objectId
     * @throws OperationFailedException 
     */
    public void delete(String objectId) throws OperationFailedException {

        String result = parseObjectId(objectId);
        String[] resultAsString = result.split("/");

        String userName = resultAsString[resultAsString.length - 2];
        String objectName = resultAsString[resultAsString.length - 1];

        // Unlike restClientManager.get, delete takes the object name before the user name.
        restClientManager.delete(objectName, userName, "data");

    }
}
