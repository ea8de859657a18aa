/*
 * Sends HTTP requests to one fixed local base URL through a Spring RestTemplate and returns each
 * response body as a String. Every request gets the template from getRestTemplate, so
 * setRestTemplate must run before any request; otherwise the call throws NullPointerException.
 */
package sk.lorbetia.team17cf.prototype.client;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.client.RestTemplate;

import sk.lorbetia.team17cf.stfu.api.data.DataObject;

public class RestClient {

    Logger logger = LoggerFactory.getLogger(RestClient.class);
    /**
     * Each request appends its relative path to this base URL.
     */
    private static final String HOST_NAME = "http://localhost:8080/provider/ulozisko/";
    private RestTemplate restTemplate;

    @Autowired(required = true)
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    public String getHelloWorld() {
        logger.info("getHelloWorld start");
            // The {hotel} placeholder is filled with the literal "12", so the request goes to the
            // base URL plus hotels/12.
            String result = getRestTemplate().getForObject(
                    HOST_NAME + "hotels/{hotel}", String.class, "12");

        return result;
    }

    public String add(DataObject baseObject) {
        logger.info("add start");
        // The parameter is already typed DataObject, so this test fails only for null, which
        // returns the fixed fallback string without any request.
        if (baseObject instanceof DataObject) {
            logger.info("[client]Add object start");

            // Only the object's file is posted as the request body, not the DataObject itself.
            String result = getRestTemplate().postForObject(HOST_NAME + "objects/", baseObject.getFile(), String.class);

            logger.info("[client]Add object end");
            logger.info("reult is " + result);
            return result;
        }
        return "nieco sa posralo...";
    }

    public String search() {
        logger.info("search start");
        // The {obj} placeholder is filled with the fixed value "123".
        String result = getRestTemplate().getForObject(HOST_NAME + "search/{obj}", String.class, "123");
        return result;

    }
    
}
