/*
 * Spring bean named userRestClient that forwards user login, creation, deletion and modification
 * to an injected RestClientManager; setRestClientManager must run before any other call.
 */
package sk.lorbetia.team17cf.stfu.client.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;

import sk.lorbetia.team17cf.stfu.api.data.UserObject;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.client.RestClientManager;

@Controller(value = "userRestClient")
public class UserRestClient {

    private RestClientManager restClientManager;
    Logger logger = LoggerFactory.getLogger(UserRestClient.class);

    public RestClientManager getRestClientManager() {
        return restClientManager;
    }

    public void setRestClientManager(RestClientManager restClientManager) {
        this.restClientManager = restClientManager;
    }

    /**
     *
     * @param userName
     * @param password
     */
    public void authneticateUser(String userName, String password) {
        logger.info("setAuthenticatedUser start");
        // Name and password are packed into a fresh UserObject and handed to the manager; the
        // method returns nothing and leaves the outcome of authentication to the manager.
        UserObject userObject = new UserObject();
        userObject.setUserName(userName);
        userObject.setUserPassword(password);

        restClientManager.authneticateUser(userObject);
        logger.info("set authenticated user end");
    }

    /**
     * @param userObject
     * @return
     */
    public String add(UserObject userObject) {

        String result = restClientManager.add(userObject);

        return result;
    }

    /**
     * This method deletes user from user database
     *
     * @param userName
     */
    public void delete(String userName) throws OperationFailedException {
        // Arguments follow the order that restClientManager.delete uses for data objects: the
        // target name, then the manager's current user name, then the type "user".
        restClientManager.delete(userName, restClientManager.getUserName(), "user");
    }

    /**
     *
     * @param userObject
     * @return
     */
    public String modify(UserObject userObject) throws OperationFailedException {

        String result = restClientManager.modify(userObject);

        return result;
    }
}
