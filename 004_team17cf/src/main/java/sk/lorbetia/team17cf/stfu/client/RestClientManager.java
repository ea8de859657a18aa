/*
 * Client-side facade for a storage server, with every operation sent through a RestTemplate. Each
 * URL is the first host name from hostsNames followed by a relative path whose template variables
 * are filled in argument order, usually with the logged-in userName. The constructor reads
 * host-configuration.xml to fill hostsNames. setRestTemplate must be called before any request,
 * and authneticateUser or setUserName must set userName for the user-scoped calls. Server-side
 * (5xx) failures, HttpServerErrorException, are usually rethrown as OperationFailedException with
 * the status text; other REST errors propagate unchanged. search chains a query with a thumbnail
 * fetch through get for each hit.
 */
package sk.lorbetia.team17cf.stfu.client;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestTemplate;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import sk.lorbetia.team17cf.stfu.api.data.BaseObject;
import sk.lorbetia.team17cf.stfu.api.data.BaseObjectList;
import sk.lorbetia.team17cf.stfu.api.data.DataObject;
import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.PreviewObject;
import sk.lorbetia.team17cf.stfu.api.data.TagCountList;
import sk.lorbetia.team17cf.stfu.api.data.UserObject;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.utils.data.UriUtils;

/**
 * REST client for the storage server; host names are read from host-configuration.xml.
 */
public class RestClientManager {

    /**
     * Null until setRestTemplate is called; all requests go through it, so its message converters
     * decide how bodies are encoded.
     */
    private RestTemplate restTemplate;
    Logger logger = LoggerFactory.getLogger(RestClientManager.class);
    /**
     * Only the first entry is ever used as the URL prefix; it stays null if reading the
     * configuration failed, because the list is created only after a successful parse.
     */
    private List<String> hostsNames;
    /**
     * Owner name substituted into most request paths and compared against the user argument in get
     * and delete; set by authneticateUser or setUserName.
     */
    private String userName;
    private UserObject userObject;

    public RestClientManager() {
        logger.info("restClienManager construction");
        getHostName();
    }

    /**
     * Reads every hostname element of host-configuration.xml, in document order, into hostsNames;
     * failures are only logged, so construction still completes.
     */
    public void getHostName() {

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        try {
            // do not resolve external entities from the configuration file
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // A relative path, so the file is resolved against the process working directory.
            Document document = db.parse(new File("host-configuration.xml"));
            NodeList nodeList = document.getElementsByTagName("hostname");
            hostsNames = new ArrayList<String>();
            for (int i = 0; i < nodeList.getLength(); i++) {
                // The text is used verbatim as a URL prefix before paths such as "ulozisko/...",
                // so it needs its own trailing separator and no surrounding whitespace.
                String hostName = nodeList.item(i).getTextContent();
                hostsNames.add(hostName);
            }
        } catch (SAXException ex) {
            logger.error("Error parsing host-configuration.xml file. Error was: {}", ex);
        } catch (IOException ex) {
            logger.error("Cannot find host-configuration.xml file. Exception was: ", ex);
        } catch (ParserConfigurationException ex) {
            logger.error("Error parsing host-configuration.xml file. Error was: {}", ex);
        }
    }

    /**
     * Method return X sum tags formed by most used subject metadata in users repository
     */
    public TagCountList mostUsedTags(int count) throws OperationFailedException {
        logger.debug("count : {}", String.valueOf(count));
        logger.debug("userName: {}", userName);

        // A count of zero or below is rejected before any request is made.
        if (count <= 0) {
            throw new OperationFailedException("Count to search must be greater than 0.");
        }

        TagCountList tagCountList = null;

        try {
            // Template variables are filled in order: {user} from userName and {count} from the
            // count as text; for user "u1" and count 5 the path ends "mostUsed/u1/5".
            tagCountList = getRestTemplate().getForObject(
                    hostsNames.get(0) + "ulozisko/mostUsed/{user}/{count}", TagCountList.class,
                    userName, String.valueOf(count));
        } catch (HttpServerErrorException ex) {
            logger.error("Filed to get most used tags. Exception was: {}", ex);
            // Only server-side errors are translated; the status text becomes the exception
            // message.
            throw new OperationFailedException(ex.getStatusText(), ex);
        }
        return tagCountList;
    }

    /**
     * Method return x sum tags with most objects covering them
     */
    public TagCountList mostObjectsCoveringTags(int count) throws OperationFailedException {
        // Same lower bound as mostUsedTags; both endpoints take the identical {user}/{count} path
        // shape.
        if (count <= 0) {
            throw new OperationFailedException("Count to search must be greater than 0.");
        }

        TagCountList tagCountlist = null;
        try {
            tagCountlist = getRestTemplate().getForObject(
                    hostsNames.get(0) + "ulozisko/mostCovering/{user}/{count}", TagCountList.class,
                    userName, String.valueOf(count));
        } catch (HttpServerErrorException ex) {
            logger.error("Filed to get most covering tags. Exception was: {}", ex);
            throw new OperationFailedException(ex.getStatusText(), ex);
        }
        return tagCountlist;
    }

    /**
     * Method performs search in repository and return matched object metadatas
     * as preview objects. The thumbnail of every match is fetched as well.
     */
    public Collection<PreviewObject> search(BaseObjectList baseObjectList) throws OperationFailedException {
        logger.debug("search start");
        logger.debug("restTemplate  {}", this.getRestTemplate() != null ? "aaa" : "bbb");
        // A null or empty query skips straight to the exception at the end of the method.
        if (baseObjectList != null && !baseObjectList.getBaseObject().isEmpty()) {

            BaseObjectList result = null;
            try {
                // Posts the whole query list as the request body and expects the matches back as a
                // BaseObjectList.
                result = getRestTemplate().postForObject(hostsNames.get(0)
                        + "ulozisko/search/{user}", baseObjectList, BaseObjectList.class,
                        userName);

            } catch (HttpServerErrorException ex) {
                logger.error("Filed to search object. Exception was: {}", ex);
                throw new OperationFailedException(ex.getStatusText(), ex);
            }
            logger.info("search end");

            try {

                // Every returned entry must be a PreviewObject, or the cast throws
                // ClassCastException. For each one, the preview name derived from its URI is
                // fetched as a thumbnail through get, which requires userName to be set. The
                // fetched list is not kept here.
                for (BaseObject bo : result.getBaseObject()) {
                    PreviewObject po = (PreviewObject) bo;
                    String previewName = UriUtils.getPreviewObjectName(po.getUri());
                    get(userName, previewName, "thumbs");
                }

            } catch (HttpServerErrorException ex) {

                logger.error("Filed to save object. Exception was: {}", ex);
                throw new OperationFailedException(ex.getStatusText(), ex);
            }

            // Second pass copies the same entries into the returned list, so the result keeps the
            // server's order.
            List<PreviewObject> previewResult = new ArrayList<PreviewObject>();
            for (BaseObject bo : result.getBaseObject()) {
                PreviewObject previewObject = (PreviewObject) bo;
                logger.info("preview obj {}", previewObject.getUri());
                previewResult.add(previewObject);
            }
            return previewResult;
        }
        throw new OperationFailedException("List of metadata cannot be empty or null");
    }

    public int getObjectCount(BaseObjectList baseObjectList) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Method perform adding BaseObject into repository
     */
    public String add(BaseObject baseObject) {

        // Dispatch is by runtime type: a DataObject goes to the upload servlet under
        // {user}/{name}, a MetadataObject and a UserObject go to their own ulozisko endpoints, and
        // null or any other subtype makes no request.
        if (baseObject instanceof DataObject) {
            DataObject dataObject = (DataObject) baseObject;
            logger.info("dataObject {}", dataObject.getName());

            logger.info("restTemplate  {}", this.getRestTemplate() != null ? "aaa" : "bbb");
            // The DataObject body is encoded by whichever converter on the template accepts it;
            // DataObjectConverter writes it as serialized multipart/mixed when it is registered.
            final String result = getRestTemplate().postForObject(hostsNames.get(0) + "uploadServlet/{user}/{name}",
                    dataObject, String.class, userName, dataObject.getName());

            return result;
        } else if (baseObject instanceof MetadataObject) {
            MetadataObject metaObject = (MetadataObject) baseObject;
            logger.info("metaObject {}", metaObject.getSubject());
            logger.info("restTemplate  {}", this.getRestTemplate() != null ? "aaa" : "bbb");
            final String result = getRestTemplate().postForObject(hostsNames.get(0) + "ulozisko/add/{user}",
                    metaObject, String.class, userName);
            return result;
        } else if (baseObject instanceof UserObject) {
            UserObject userObject = (UserObject) baseObject;
            // The new user is posted under the current userName, so the caller's identity travels
            // in the path.
            final String result = getRestTemplate().postForObject(hostsNames.get(0)
                    + "ulozisko/addUser/{user}",
                    userObject, String.class, userName);
            return result;
        }

        return "ccc";
    }

    /**
     * Method returns type of objects>
     *
     * @param type value is in values [meta, data]
     */
    public BaseObjectList list(final String type) throws OperationFailedException {

        BaseObjectList result = null;

        // Listing needs a logged-in user because the path is scoped by userName.
        if (userName == null) {
            throw new OperationFailedException("You must be logged in.");
        }

        try {
            // Both accepted types hit the same endpoint with the type as the last path segment;
            // any other type makes no request and null is returned.
            if ("meta".equals(type)) {
                result = getRestTemplate().getForObject(hostsNames.get(0)
                        + "ulozisko/allObjects/{userName}/{type}", BaseObjectList.class, userName, type);
            }
            if ("data".equals(type)) {
                result = getRestTemplate().getForObject(hostsNames.get(0)
                        + "ulozisko/allObjects/{userName}/{type}", BaseObjectList.class, userName, type);
            }
        } catch (HttpServerErrorException ex) {
            logger.error("Filed to list {} objects.", type);
            logger.error("Exception was: {}.", ex);
            throw new OperationFailedException(ex.getStatusText(), ex);
        }
        logger.info("result {}", result);
        logger.info("list end");
        return result;
    }

    /**
     * Method perform modifying User object.
     */
    public String modify(final UserObject baseObject) throws OperationFailedException {

        if (baseObject == null) {
            throw new OperationFailedException("User to modify cannot be null.");
        }

        // Sends a PUT with the user as the entity. {user} is the logged-in name and {obj} is the
        // name of the user being modified. The response body text is returned. Server errors here
        // are not translated.
        final String result = getRestTemplate().exchange(hostsNames.get(0)
                + "ulozisko/modify/{user}/{obj}", HttpMethod.PUT, new HttpEntity<UserObject>(baseObject), String.class,
                userName, baseObject.getUserName()).getBody();

        return result;
    }

    /**
     * Metoda pre odstranenie z uloziska.
     * Do repozitara ulozi operaciu DELETE
     */
    public void delete(final String objectId, final String user, final String type) throws OperationFailedException {
        logger.info("delete start");

        // For "data", both ids are required and the object owner must equal the logged-in userName
        // before the DELETE is sent.
        if ("data".equals(type)) {
            if (user == null || objectId == null) {
                logger.debug("null name or objectName");
                throw new OperationFailedException("Wrong ID format.");
            }

            logger.debug("user {}", user);
            if (!userName.equals(user)) {
                throw new OperationFailedException("You don't have rights to work with this object.");
            }
            try {
                getRestTemplate().delete(hostsNames.get(0)
                        + "ulozisko/delete/{user}/{objectName}/{type}", user, objectId, type);
            } catch (HttpServerErrorException ex) {
                logger.error("Failed to delete object. Exception was: {}", ex);
                throw new OperationFailedException(ex.getStatusText(), ex);
            }
            logger.info("delete end");
        }

        // For "user", only the objectId is checked and no ownership comparison is made. Any type
        // other than "data" or "user" does nothing.
        if ("user".equals(type)) {
            if (objectId == null) {
                logger.debug("null user name");
                throw new OperationFailedException("Wrong ID format.");
            }
            try {
                getRestTemplate().delete(hostsNames.get(0)
                        + "ulozisko/delete/{user}/{objectName}/{type}",
                        user, objectId, type);
            } catch (HttpServerErrorException ex) {
                logger.error("Failed to delete user. Exception was: {}", ex);
                throw new OperationFailedException(ex.getStatusText(), ex);
            }
            logger.info("delete end");
        }
    }

    /**
     * Metadata removal is sent as a PUT carrying the metadata in the body rather than as an HTTP
     * DELETE; server errors propagate untranslated.
     */
    public void delete(final MetadataObject metaObject) {
        logger.info("delete start");
        getRestTemplate().put(hostsNames.get(0)
                + "ulozisko/deleteMetadata/{user}", metaObject, userName);
        logger.info("delete end");
    }

    /**
     * Get data object or metadata object from storage. For "data" and "thumbs" the returned list holds
     * the data object (or its thumbnail), for "meta" the object with all its metadata, for "metaOnly"
     * the metadata only.
     *
     * @param user owner of the object
     * @param objectName name of the object or locator
     * @param type one of "data", "thumbs", "meta", "metaOnly"
     */
    public BaseObjectList get(final String user, final String objectName, final String type)
            throws OperationFailedException {

        // "data" and "thumbs" share the null and ownership checks; the caller may only fetch
        // objects whose user equals the logged-in userName.
        if ("data".equals(type) || "thumbs".equals(type)) {
            logger.info("get start");
            if (user == null || objectName == null) {
                logger.debug("null name or objectID");
                throw new OperationFailedException("Wrong ID format.");
            }

            logger.debug("user: {}", user);
            if (!user.equals(userName)) {
                throw new OperationFailedException("You don't have rights to get this object");
            }

            DataObject result = null;
            try {
                if ("thumbs".equals(type)) {
                    // The thumbnail path has the literal "thumbs" as its first variable, giving
                    // "uploadServlet/get/thumbs/{user}/{name}".
                    result = getRestTemplate().getForObject(hostsNames.get(0)
                            + "uploadServlet/get/{thumbs}/{user}/{name}",
                            DataObject.class,
                            "thumbs", user, objectName);

                } else {
                    result = getRestTemplate().getForObject(hostsNames.get(0)
                            + "uploadServlet/get/{user}/{name}",
                            DataObject.class,
                            user, objectName);
                }

            } catch (HttpServerErrorException ex) {
                logger.error("Get object failed. Exception was: {}", ex);
                throw new OperationFailedException(ex.getMessage(), ex);
            }
            // The returned object takes the requested name, and it is wrapped in a one-element
            // list so every type returns the same list shape.
            result.setName(objectName);

            BaseObjectList baseObjList = new BaseObjectList();
            baseObjList.getBaseObject().add(result);
            logger.info("get end");
            return baseObjList;
        }

        // Metadata lookups ignore the user argument and use the logged-in userName. "meta" sends
        // "true" for {rdf} and "metaOnly" sends "false"; any other type returns null.
        if ("meta".equals(type)) {
            if (objectName == null) {
                logger.debug("object ID cannot be null");
                throw new OperationFailedException("Wrong ID format.");
            }
            BaseObjectList result = new BaseObjectList();

            try {
                result = getRestTemplate().getForObject(hostsNames.get(0)
                        + "ulozisko/get/{user}/{objectId}/{rdf}",
                        BaseObjectList.class,
                        userName, objectName, "true");

            } catch (HttpServerErrorException ex) {
                logger.error("Get object failed. Exception was: {}", ex);
                throw new OperationFailedException(ex.getMessage(), ex);
            }

            return result;
        }
        
        if ("metaOnly".equals(type)) {
            if (objectName == null) {
                logger.debug("object ID cannot be null");
                throw new OperationFailedException("Wrong ID format.");
            }
            BaseObjectList result = new BaseObjectList();
            try {
                result = getRestTemplate().getForObject(hostsNames.get(0)
                        + "ulozisko/get/{user}/{objectId}/{rdf}",
                        BaseObjectList.class,
                        userName, objectName, "false");
            } catch (HttpServerErrorException ex) {
                logger.error("Get object failed. Exception was: {}", ex);
                throw new OperationFailedException(ex.getMessage(), ex);
            }
            return result;
        }
        return null;
    }

    /**
     * Authenticate user.
     */
    public void authneticateUser(UserObject userObject) {
        logger.info("set authenticated start");
        UserObject result = new UserObject();
        // A null user makes no request and leaves userName as it was.
        if (userObject != null) {
            logger.info("userName {}", userObject.getUserName());
            try {
                // Login is a PUT of the user object. A server error becomes Spring Security's
                // BadCredentialsException, and userName is set only after the PUT returns
                // normally.
                getRestTemplate().put(hostsNames.get(0)
                        + "ulozisko/loginUser/", userObject);
            } catch (HttpServerErrorException ex) {
                throw new BadCredentialsException(ex.getStatusText(), ex);
            }
            userName = userObject.getUserName();
        }
        logger.debug("loggedUser: {}", userName);

        logger.info("set authenticated end {}", result);
    }

    /**
     * @return the restTemplate
     */
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * @param restTemplate the restTemplate to set
     */
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
