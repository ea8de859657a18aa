/*
 * Forwards storage operations to a remote HTTP service through a Spring RestTemplate, appending an
 * operation path to one fixed base URL for each call. Callers must inject the template with
 * setRestTemplate before using any remote method, since every call reads it through
 * getRestTemplate and a null template fails at the first call. Requests carry whole objects as the
 * body (POST for add, search, get and login, PUT for both deletes, GET for listing) and return the
 * deserialized response.
 */
package sk.lorbetia.team17cf.stfu.client.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

import sk.lorbetia.team17cf.stfu.api.data.BaseObject;
import sk.lorbetia.team17cf.stfu.data.BaseObjectList;
import sk.lorbetia.team17cf.stfu.api.data.DataObject;
import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.PreviewObject;
import sk.lorbetia.team17cf.stfu.api.data.UserObject;

public class RestClientManager {

    private RestTemplate restTemplate;
    Logger logger = LoggerFactory.getLogger(RestClientManager.class);
    
    /**
     * Base URL shared by every request; operation names such as search/ or add/ are concatenated
     * directly after it, so it must keep its trailing slash.
     */
    private final static String HOST_NAME = "http://203.0.113.10:8100/provider/ulozisko/";
    
    public Collection<MetadataObject> mostUsedTags(Integer count) {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    public Collection<MetadataObject> mostObjectsCoveringTags(Integer count) {
        throw new UnsupportedOperationException("Not supported yet.");                  
    }


    public Collection<PreviewObject> search(BaseObjectList baseObjectList) {
        logger.info("search start");
        logger.info("restTemplate  {}", getRestTemplate()!= null?"aaa":"bbb");
        List<MetadataObject> stringList = new ArrayList<MetadataObject>();
        
        for (int i = 0; i < 5; i++) {
            MetadataObject mo = new MetadataObject();
            mo.setSubject("a" + i);
            stringList.add(mo);
        }
        
        // The response list must hold only PreviewObject elements, since the loop below casts each
        // one; any other element throws ClassCastException, and a null response throws
        // NullPointerException when the loop reads it.
        BaseObjectList result = getRestTemplate().postForObject(HOST_NAME + "search/", baseObjectList, BaseObjectList.class);
        
        logger.info("search end");
        
        List<PreviewObject> previewResult = new ArrayList<PreviewObject>();
        
        for (BaseObject bo : result.getBaseObject()) {
            PreviewObject previewObject = (PreviewObject) bo;
            logger.info("preview obj {}", previewObject.getName());
            previewResult.add(previewObject);
           
        }
        
        return previewResult;
    }


    public int getObjectCount(BaseObjectList baseObjectList) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Picks the payload type by runtime class so the response deserializes into the matching type;
     * a data object's identifier comes from getUri and a metadata object's from getObject. Any
     * other subtype, or null, matches neither branch and returns the initial value of uri without
     * contacting the server.
     */
    public String add(BaseObject baseObject) {
        
        String uri = "ccc";
        if (baseObject instanceof DataObject) {
            DataObject dataObject = (DataObject)baseObject;
            logger.info("dataObject {}", dataObject.getName());
            logger.info("restTemplate  {}", getRestTemplate()!= null?"aaa":"bbb");            
            DataObject result = getRestTemplate().postForObject(HOST_NAME + "add/", dataObject, DataObject.class);
            uri = result.getUri();
        } else if (baseObject instanceof MetadataObject) {
            MetadataObject metaObject = (MetadataObject) baseObject;
            logger.info("dataObject {}", metaObject.getSubject());
            logger.info("restTemplate  {}", getRestTemplate()!= null?"aaa":"bbb");            
            MetadataObject result = getRestTemplate().postForObject(HOST_NAME + "add/", metaObject, MetadataObject.class);
            uri = result.getObject();
        }

        return uri;
    }

    /**
     * Only the strings meta and data trigger a request, both to the same allObjects endpoint with
     * the type filling the {obj} placeholder; any other value, including null, returns null.
     */
    public BaseObjectList list(String type) {
        BaseObjectList result = null;
        logger.info("list start");
        if ("meta".equals(type)) {
            result = getRestTemplate().getForObject(HOST_NAME + "allObjects/{obj}", BaseObjectList.class, type);
        }
        
        if ("data".equals(type)) {
            result = getRestTemplate().getForObject(HOST_NAME + "allObjects/{obj}", BaseObjectList.class, type);
        }
        
        logger.info("result {}", result);
        logger.info("list end");
        
        return result;
    }

    public String  modify(MetadataObject baseObject) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Wraps the identifier as both name and uri of a fresh DataObject because the delete endpoint
     * takes an object body rather than a path parameter.
     */
    public void delete(String objectId) {
        logger.info("delete start");
        DataObject dataObject = new DataObject();
        dataObject.setName(objectId);
        dataObject.setUri(objectId);
        getRestTemplate().put(HOST_NAME + "delete/", dataObject);
        logger.info("delete end");
    }


	/**
	 * Metadata removal sends the caller's object unchanged to the separate deleteMetadata
	 * endpoint, not to delete.
	 */
	public void delete(BaseObject baseObject) {
        logger.info("delete start");
        getRestTemplate().put(HOST_NAME + "deleteMetadata/", baseObject);
        logger.info("delete end");
		
	}


	/**
	 * The lookup key travels in the uri field of a POSTed DataObject, and the server's reply is
	 * returned as received.
	 */
	public DataObject get(String name) {
        logger.info("get start");
        DataObject dataObj = new DataObject();
        dataObj.setUri(name);
        DataObject result = getRestTemplate().postForObject(HOST_NAME + "get/", dataObj, DataObject.class);
        logger.info("get end");
        return result;
	}


    /**
     * Posts the credentials to the login endpoint and returns the server's UserObject; this
     * manager keeps no copy of it.
     */
    public UserObject setAuthenticatedUser(UserObject userObject) {
        logger.info("set authenticated start");
        UserObject result = getRestTemplate().postForObject(HOST_NAME + "login/", userObject, UserObject.class);
        logger.info("set authenticated end {}", result);
        return result;
    }





    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }
              
}
