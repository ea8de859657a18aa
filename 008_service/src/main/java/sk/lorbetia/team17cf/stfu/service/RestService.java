/*
 * Spring MVC controller that maps REST URLs onto the metadata, data and user services. Most
 * handlers first pass the user from the path to UserUtils.setLoggedUser, so the delegated call
 * works for that user. They then wrap results in a BaseObjectList or TagCountList. Checked
 * exceptions become HttpClientErrorException with 400 when a relation or metadata entity is
 * invalid, and HttpServerErrorException with 500 for other failures. The three service fields are
 * set through the setters at the end of the class and must be in place before any handler runs,
 * while userAuthentication is autowired.
 */
package sk.lorbetia.team17cf.stfu.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

import sk.lorbetia.team17cf.stfu.api.data.BaseObject;
import sk.lorbetia.team17cf.stfu.api.data.BaseObjectList;
import sk.lorbetia.team17cf.stfu.api.data.DataObject;
import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.TagCount;
import sk.lorbetia.team17cf.stfu.api.data.TagCountList;
import sk.lorbetia.team17cf.stfu.api.data.UserObject;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.api.model.RelationDefNotFoundException;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;
import sk.lorbetia.team17cf.stfu.service.model.DataObjectRestService;
import sk.lorbetia.team17cf.stfu.service.model.MetadataObjectRestService;
import sk.lorbetia.team17cf.stfu.service.model.UserObjectRestService;
import sk.lorbetia.team17cf.stfu.service.web.security.UserAuthentication;
import sk.lorbetia.team17cf.stfu.utils.data.UriUtils;
import sk.lorbetia.team17cf.stfu.utils.data.UserUtils;
import sk.lorbetia.team17cf.stfu.utils.search.WrongInputException;

/**
 * Service end point for requests from client. Requests are delegated to the
 * metadata, data and user rest services.
 *
 */
@Controller
public class RestService {

    Logger logger = LoggerFactory.getLogger(RestService.class);
    /**
     * These three delegates are null until the setters below are called. Every handler that uses
     * one dereferences it directly.
     */
    private MetadataObjectRestService metaRestService;
    private DataObjectRestService dataRestService;
    private UserObjectRestService userRestService;
    /**
     * With required set to true, the Spring context fails to start if no UserAuthentication bean
     * can be injected.
     */
    @Autowired(required = true)
    private UserAuthentication userAuthentication;

    @RequestMapping(value = "/mostUsed/{user}/{count}", method = RequestMethod.GET)
    @ResponseBody
    public TagCountList mostUsedTags(@PathVariable("count") String count, @PathVariable("user") String user) throws OperationFailedException {
        UserUtils.setLoggedUser(user);
        logger.debug("mostUsed tags start");
        Set<TagCount> mostUsedTags = metaRestService.mostUsedTags(Integer.valueOf(count));
        TagCountList tagCountList = new TagCountList();
        // A null set from the service gives an empty TagCountList, not an error.
        if (mostUsedTags != null) {
            tagCountList.getTagCountSet().addAll(mostUsedTags);
        }
        logger.debug("mostUserTags end");
        return tagCountList;
    }

    @RequestMapping(value = "/mostCovering/{user}/{count}", method = RequestMethod.GET)
    @ResponseBody
    public TagCountList mostObjectsCoveringTags(@PathVariable("count") String count, @PathVariable("user") String user) throws OperationFailedException {
        UserUtils.setLoggedUser(user);
        // Same conversion and null handling as mostUsedTags, but asks the service for the tags
        // that cover the most objects.
        Set<TagCount> mostCoveringTags = metaRestService.mostCoveringTags(Integer.valueOf(count));
        TagCountList tagCountList = new TagCountList();
        if (mostCoveringTags != null) {
            tagCountList.getTagCountSet().addAll(mostCoveringTags);
        }
        return tagCountList;
    }

    @RequestMapping(value = "/search/{user}", method = RequestMethod.POST)
    @ResponseBody
    public BaseObjectList search(@RequestBody BaseObjectList baseObjectList, @PathVariable("user") String user) {
        logger.info("search start");
        UserUtils.setLoggedUser(user);
        BaseObjectList result = new BaseObjectList();
        if (baseObjectList != null) {
            try {
                List<MetadataObject> metadataObjectList = new ArrayList<MetadataObject>();
                for (BaseObject bo : baseObjectList.getBaseObject()) {
                    // Every element must be a MetadataObject. Any other BaseObject subtype raises
                    // ClassCastException, which none of the catches below handles.
                    MetadataObject metaObj = (MetadataObject) bo;
                    metadataObjectList.add(metaObj);
                }
                result = metaRestService.search(metadataObjectList);
                logger.info("search end");
                return result;
            } catch (RelationDefNotFoundException ex) {
                logger.error(ex.getMessage(), ex);
                throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Filter is not valid");
            } catch (InvalidMetadataEntityException ex) {
                logger.error(ex.getMessage(), ex);
                throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Filter is not valid");
            } catch (WrongInputException ex) {
                logger.error(ex.getMessage(), ex);
                throw new HttpServerErrorException(HttpStatus.INTERNAL_SERVER_ERROR, "Failed to search object");

            } catch (OperationFailedException ex) {
                logger.error(ex.getMessage(), ex);
                throw new HttpServerErrorException(HttpStatus.INTERNAL_SERVER_ERROR, "Failed to search object");
            }
        }
        logger.info("search end");
        return result;
    }

    @RequestMapping(value = "/objCount/{obj}", method = RequestMethod.GET)
    public int getObjectCount(BaseObjectList baseObjectList) {
        //TODO: not supported now.

        throw new UnsupportedOperationException("Not supported yet.");
    }

    @RequestMapping(value = "/add/{user}", method = RequestMethod.POST)
    @ResponseBody
    public String add(@RequestBody MetadataObject metaObject, @PathVariable String user) {
        UserUtils.setLoggedUser(user);
        try {
            logger.info("meta obj {}", metaObject.getObject());
            logger.info("meta predicate {}", metaObject.getPredicate());
            logger.info("meta subj {}", metaObject.getSubject());
            String result = metaRestService.addMetdataObject(metaObject);
            return result;
        } catch (RelationDefNotFoundException ex) {
            logger.error(ex.getMessage(), ex);
            throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Relation is not valid");
        } catch (InvalidMetadataEntityException ex) {
            logger.error(ex.getMessage(), ex);
            throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Added metadata are not valid");
        } catch (OperationFailedException ex) {
            logger.error(ex.getMessage(), ex);
            throw new HttpServerErrorException(HttpStatus.INTERNAL_SERVER_ERROR, "Failed to add metadata");
        }
    }

    @RequestMapping(value = "/addUser/{user}", method = RequestMethod.POST)
    @ResponseBody
    public String addUser(@RequestBody UserObject userObject, @PathVariable String user) {
        UserUtils.setLoggedUser(user);
        try {
            // The string from addUser is returned as the response body. Any
            // OperationFailedException becomes a 500.
            String result = userRestService.addUser(userObject);
            return result;
        } catch (OperationFailedException ex) {
            logger.error(ex.getMessage(), ex);
            throw new HttpServerErrorException(HttpStatus.INTERNAL_SERVER_ERROR, "Failed to add metadata");
        }
    }

    @RequestMapping(value = "/allObjects/{userName}/{type}", method = RequestMethod.GET)
    @ResponseBody
    public BaseObjectList list(@PathVariable("type") String type, @PathVariable("userName") String user) {
        UserUtils.setLoggedUser(user);
        if ("meta".equals(type)) {
            try {
                logger.info("list meta object start");
                Collection<MetadataObject> result = metaRestService.listMetadata();
                BaseObjectList baseObjectList = new BaseObjectList();
                if (result != null) {
                    baseObjectList.getBaseObject().addAll(result);
                }
                logger.info("list meta object end");
                return baseObjectList;
            } catch (OperationFailedException ex) {
                logger.error(ex.getMessage(), ex);
                throw new HttpServerErrorException(HttpStatus.INTERNAL_SERVER_ERROR, "Failed to list metadata");
            }
        }
        if ("data".equals(type)) {
            try {
                logger.info("list data object start");
                Collection<DataObject> result = dataRestService.listData();
                BaseObjectList baseObjectList = new BaseObjectList();
                if (result != null) {
                    baseObjectList.getBaseObject().addAll(result);
                }
                logger.info("list data object end");
                return baseObjectList;
            } catch (OperationFailedException ex) {
                logger.error(ex.getMessage(), ex);
                throw new HttpServerErrorException(HttpStatus.INTERNAL_SERVER_ERROR, "Failed to list data objects");
            }
        }
        throw new HttpServerErrorException(HttpStatus.INTERNAL_SERVER_ERROR, "Not supported");
    }

    @RequestMapping(value = "/modify/{user}/{obj}", method = RequestMethod.PUT)
    @ResponseBody
    public String modify(@RequestBody UserObject userObject) {
        try {
            userRestService.modifyUser(userObject);
            return "succesful";
        } catch (OperationFailedException ex) {
            logger.error("Faile to nodify user.");
            throw new HttpServerErrorException(HttpStatus.INTERNAL_SERVER_ERROR, "Not supported");
        }
    }

    @RequestMapping(value = "/delete/{user}/{objectName}/{type}", method = RequestMethod.DELETE)
    @ResponseBody
    public void delete(@PathVariable("objectName") String objectName, @PathVariable("user") String user, @PathVariable("type") String type) {
        UserUtils.setLoggedUser(user);
        if ("data".equals(type)) {
            try {
                logger.info("deleteStart");
                dataRestService.deleteData(objectName, user);
            } catch (OperationFailedException ex) {
                logger.error(ex.getMessage(), ex);
                throw new HttpServerErrorException(HttpStatus.INTERNAL_SERVER_ERROR, "Failed to delete file");
            }
        }
        if ("user".equals(type)) {
            try {
                logger.info("deleteStart");
                userRestService.deleteUser(objectName);
            } catch (OperationFailedException ex) {
                logger.error(ex.getMessage(), ex);
                throw new HttpServerErrorException(HttpStatus.INTERNAL_SERVER_ERROR, "Failed to delete file");
            }
        }
    }

    @RequestMapping(value = "/deleteMetadata/{user}", method = RequestMethod.PUT)
    @ResponseBody
    public void delete(@RequestBody MetadataObject metaObject, @PathVariable String user) {
        UserUtils.setLoggedUser(user);
        try {
            metaRestService.deleteMetadata(metaObject);
        } catch (OperationFailedException ex) {
            logger.error("failed to delete metadata: {}", ex);
            throw new HttpServerErrorException(HttpStatus.INTERNAL_SERVER_ERROR, "Failed to delete file");
        }
    }

    @RequestMapping(value = "/get/{user}/{name}/{rdf}", method = RequestMethod.GET)
    @ResponseBody
    public BaseObjectList get(@PathVariable("user") String user, @PathVariable("name") String name, @PathVariable("rdf") String rdf) {
        logger.info("get start");
        UserUtils.setLoggedUser(user);
        try {
            logger.info("get start");
            // Logs the principal name that Spring Security holds for the current request, which
            // may differ from the user taken from the path.
            logger.info("logged usser {}", SecurityContextHolder.getContext().getAuthentication().getName());
            logger.info("get end");
            if ("false".equals(rdf)) {
                List<MetadataObject> metadataObjList = metaRestService.get(UriUtils.getObjectId(name));
                BaseObjectList baseObjList = new BaseObjectList();
                if (metadataObjList != null) {
                    baseObjList.getBaseObject().addAll(metadataObjList);
                }
                return baseObjList;
            } else if ("true".equals(rdf)) {
                String result = metaRestService.getRdf(UriUtils.getObjectId(name));
                BaseObjectList baseObjList = new BaseObjectList();
                if (result != null) {
                    baseObjList.setRdfResult(result);
                }
                return baseObjList;
            }
        } catch (OperationFailedException ex) {
            logger.error(ex.getMessage(), ex);
            throw new HttpServerErrorException(HttpStatus.INTERNAL_SERVER_ERROR, "Failed to get file");
        }
        // Reached when rdf is neither "true" nor "false", so such values get the same 500 as a
        // failed lookup.
        throw new HttpServerErrorException(HttpStatus.INTERNAL_SERVER_ERROR, "Failed to get file");
    }

    @RequestMapping(value = "/loginUser/", method = RequestMethod.PUT)
    @ResponseBody
    public void authneticateUser(@RequestBody UserObject userObject) {
        logger.info("athenticated user start");
        if (userObject != null) {
            logger.info("user not null");
            userAuthentication.authenticateUser(userObject.getUserName(), userObject.getUserPassword());
            userAuthentication.getLoggedUser();
            logger.info("athenticated user end");
        } else {
            throw new HttpServerErrorException(HttpStatus.INTERNAL_SERVER_ERROR, "Authnetication on server failed");
        }

    }

    /**
     * These getters and setters are the injection points for the three delegate services. Handlers
     * read the fields directly.
     */
    public DataObjectRestService getDataRestService() {
        return dataRestService;
    }

    public void setDataRestService(DataObjectRestService dataRestService) {
        this.dataRestService = dataRestService;
    }

    public MetadataObjectRestService getMetaRestService() {
        return metaRestService;
    }

    public void setMetaRestService(MetadataObjectRestService metaRestService) {
        this.metaRestService = metaRestService;
    }

    public UserObjectRestService getUserRestService() {
        return userRestService;
    }

    public void setUserRestService(UserObjectRestService userRestService) {
        this.userRestService = userRestService;
    }
}
