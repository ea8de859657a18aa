/*
 * Copies the user from the current Spring Security context into a UserObject, with name, password
 * and authority strings. It passes that object to a RestClientManager and returns the manager's
 * reply. If there is no authentication, a BadCredentialsException is thrown before any remote
 * call.
 */
package sk.lorbetia.team17cf.stfu.client.security;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;
import org.springframework.stereotype.Controller;

import sk.lorbetia.team17cf.stfu.client.impl.RestClientManager;
import sk.lorbetia.team17cf.stfu.api.data.UserObject;

@Controller
public class SecurityRestClient {

    /**
     * A default manager is created with each instance. setRestManager can replace it, and later
     * calls then use the replacement.
     */
    private RestClientManager restManager = new RestClientManager();
    Logger logger = LoggerFactory.getLogger(SecurityRestClient.class);

    public RestClientManager getRestManager() {
        return restManager;
    }

    public void setRestManager(RestClientManager restManager) {
        this.restManager = restManager;
    }

    public SecurityRestClient() {
    }

    public UserObject setAuthenticatedUser() {

        logger.info("setAuthenticatedUser start");

        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        UserObject userObject = new UserObject();
        if (authentication != null) {

            // The cast requires the principal to be Spring's User; any other principal type, such
            // as a plain String name, throws ClassCastException here.
            User user = (User) authentication.getPrincipal();

            userObject.setUserName(user.getUsername());
            logger.info("name {}", userObject.getUserName());
            userObject.setUserPassword(user.getPassword());
            // autority
            List<String> userRole = new ArrayList<String>();
            // Each authority is reduced to its string name, kept in the order the user's
            // collection returns them.
            for (GrantedAuthority ga : user.getAuthorities()) {
                userRole.add(ga.getAuthority());
            }
            userObject.setUserRole(userRole);
            logger.info("authority {}", userObject.getUserRole());
        } else {
            // Reached only when the context holds no Authentication at all.
            throw new BadCredentialsException("User is not authenticated");
        }

        // The reply from the manager is returned rather than the locally built userObject.
        UserObject result = restManager.setAuthenticatedUser(userObject);
        logger.info("set authenticated user end");
        return result;
    }
}
