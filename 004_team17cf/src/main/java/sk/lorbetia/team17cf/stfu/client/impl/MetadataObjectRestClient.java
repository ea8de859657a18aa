/*
 * Implements MetadataObjectManager as a Spring bean named metaRestClient, which forwards tag
 * statistics, search, listing, lookup and deletion of metadata to an injected RestClientManager.
 * parseObjectId cuts the http URL ids passed to get and getRdf down to user and object name. get
 * asks the manager for type "metaOnly" and returns the entries. getRdf asks for type "meta", saves
 * the returned RDF text as an XML file in a directory read from objectStorage.properties, and
 * returns that text. setRestClientManager must run before any other call.
 */
package sk.lorbetia.team17cf.stfu.client.impl;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;

import sk.lorbetia.team17cf.stfu.api.data.BaseObject;
import sk.lorbetia.team17cf.stfu.api.data.BaseObjectList;
import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.PreviewObject;
import sk.lorbetia.team17cf.stfu.api.data.RelationType;
import sk.lorbetia.team17cf.stfu.api.data.TagCount;
import sk.lorbetia.team17cf.stfu.api.data.TagCountList;
import sk.lorbetia.team17cf.stfu.api.model.MetadataObjectManager;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.api.model.RelationDefNotFoundException;
import sk.lorbetia.team17cf.stfu.client.RestClientManager;

/**
 * Rest client implemetation
 * 
 */
@Controller(value = "metaRestClient")
public class MetadataObjectRestClient implements MetadataObjectManager {

    Logger logger = LoggerFactory.getLogger(MetadataObjectRestClient.class);
    /**
     * Injected through setRestClientManager, and every forwarding method dereferences it without a
     * null check.
     */
    private RestClientManager restClientManager;

    public Collection<TagCount> mostUsedTags(int count) throws OperationFailedException {

        TagCountList tagCountList = restClientManager.mostUsedTags(count);

        // The manager's TagCountList is unwrapped and its set is returned as is; count is passed
        // through unchanged.
        Collection<TagCount> mostUsedTags = tagCountList.getTagCountSet();

        return mostUsedTags;
    }

    public Collection<TagCount> mostCoveringTags(int count) throws OperationFailedException {
        TagCountList tagCountList = restClientManager.mostObjectsCoveringTags(count);
        Collection<TagCount> mostCoveringTags = tagCountList.getTagCountSet();
        return mostCoveringTags;
    }

    public Collection<PreviewObject> search(List<MetadataObject> baseObjectList) throws OperationFailedException {

        BaseObjectList objectList = new BaseObjectList();

        // Each criterion is copied into a List<BaseObject> so the whole list can be sent to the
        // manager's search as one BaseObjectList.
        List<BaseObject> baseObjects = new ArrayList<>();

        for (MetadataObject metaObj : baseObjectList) {
            baseObjects.add(metaObj);
        }

        objectList.setBaseObject(baseObjects);

        Collection<PreviewObject> previewCollection = restClientManager.search(objectList);
        // Results go into a HashSet, so previews that are equal by PreviewObject.equals collapse
        // to one and their order is lost; a null result from the manager gives an empty set.
        Set<PreviewObject> previewObjectSet = new HashSet<>();
        if (previewCollection != null) {
            previewObjectSet.addAll(previewCollection);
        }

        return previewObjectSet;

    }

    public int getObjectCount(List<MetadataObject> baseObjectList) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Add metadata object to server
     * 
     * @param baseObject
     * @return 
     */
    @Override
    public String add(MetadataObject baseObject) {
        logger.info("aaaaa {}", baseObject.getPredicate());
        String result = restClientManager.add(baseObject);

        return result;

    }

    /**
     * Lists metadata objects from server
     * 
     * @return 
     */
    public Collection<MetadataObject> list() throws OperationFailedException {
        logger.info("list metadata");
        BaseObjectList baseObjectList = restClientManager.list("meta");

        List<MetadataObject> metaObjList = new ArrayList<>();

        // A listing with a null element list gives an empty result instead of an exception, and
        // each element is cast to MetadataObject.
        if (baseObjectList.getBaseObject() != null) {
            for (BaseObject baseObject : baseObjectList.getBaseObject()) {
                MetadataObject metaObj = (MetadataObject) baseObject;
                metaObjList.add(metaObj);

            }
        }

        return metaObjList;
    }

    @Override
    public String modify(MetadataObject baseObject) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void delete(MetadataObject metadataObject) {
        // The whole object is passed to the manager unchanged; unlike get, no id parsing happens
        // here.
        restClientManager.delete(metadataObject);
    }

    public void delete(String objectId) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public RestClientManager getRestClientManager() {
        return restClientManager;
    }

    public void setRestClientManager(RestClientManager restClientManager) {
        this.restClientManager = restClientManager;
    }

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
     *
     * @param oid
     * @return List<MetadataObject>
     */
    @Override
    public List<MetadataObject> get(String oid) throws OperationFailedException {
        String result = parseObjectId(oid);
        String[] resultAsString = result.split("/");
        String userName = resultAsString[resultAsString.length - 2];
        String objectName = resultAsString[resultAsString.length - 1];

        // Type "metaOnly" fetches the object's metadata entries, whereas getRdf uses "meta" and
        // reads getRdfResult from the reply.
        BaseObjectList baseObjList = restClientManager.get(userName, objectName, "metaOnly");

        List<MetadataObject> metadataObjectList = new ArrayList<>();

       for (BaseObject baseObj : baseObjList.getBaseObject()) {
            MetadataObject metaobj = (MetadataObject) baseObj;
            metadataObjectList.add(metaobj);
        } 

        return metadataObjectList;

    }

    public String getRdf(String oid) throws OperationFailedException {

        String result = parseObjectId(oid);
        String[] resultAsString = result.split("/");
        String userName = resultAsString[resultAsString.length - 2];
        String objectName = resultAsString[resultAsString.length - 1];

        BaseObjectList baseObjList = restClientManager.get(userName, objectName, "meta");

        // A missing reply or missing RDF text is reported as OperationFailedException before
        // anything is written to disk.
        if (baseObjList == null || baseObjList.getRdfResult() == null) {
            throw new OperationFailedException("result is null", new NullPointerException());
        }
        
        try {

            logger.debug("loading properties start");
            Properties properties = new Properties();
            // The properties file is resolved against the working directory; if it is missing,
            // control lands in the IOException handler below and getRdf returns null.
            try (FileInputStream fis = new FileInputStream(new File("objectStorage.properties"))) {
                properties.load(fis);
            }

            String path = properties.getProperty("PATH");
            String[] nameAsArray = objectName.split("\\.");
            String name = null;
            // Only the last extension is removed: photo.tar.gz gives photo.tar, and notes with no
            // dot stays notes; .xml is then appended for the file name.
            if (nameAsArray.length > 1) {
                name = objectName.substring(0, objectName.lastIndexOf("."));
            } else {
                    name = nameAsArray[nameAsArray.length - 1];
            }
            
            logger.debug("path: {}", path);
            logger.debug("objectName: {}", objectName);

           
            // An existing file with the same name is overwritten, since FileOutputStream opens it
            // without append.
            File f = new File(path + File.separator + name + ".xml");
            try (FileOutputStream fos = new FileOutputStream(f);
                    DataOutputStream dos = new DataOutputStream(fos)) {

                dos.write(baseObjList.getRdfResult().getBytes(StandardCharsets.UTF_8));
            }

            } catch (IOException ex) {
                // Any IOException while reading the properties or writing the file makes getRdf
                // return null instead of the fetched RDF text.
                logger.error("Failed to save metadata. Exception was: ", ex);
                return null;
            }
        

        // On success the same RDF text that was written is returned.
        return baseObjList.getRdfResult();
    }

    public Collection<RelationType> getRelationDefs() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public RelationType getRelationDef(MetadataObject mo) throws RelationDefNotFoundException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
