/*
 * Request-scoped JSF backing bean for the login and registration forms; both actions read userName
 * and password bound from the page and return navigation outcomes. login authenticates through
 * UserAuthentication and hands the resulting user to UserObjectController. addUser registers the
 * account through UserObjectRestService. A null or empty field makes either action return ""
 * without a FacesMessage, which keeps the user on the form.
 */
package sk.lorbetia.team17cf.stfu.service.web;

import java.io.Serializable;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.stereotype.Controller;

import sk.lorbetia.team17cf.stfu.api.data.UserObject;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.service.model.UserObjectRestService;
import sk.lorbetia.team17cf.stfu.service.web.security.UserAuthentication;

@Controller("loginController")
@Scope("request")
public class LoginController implements Serializable{
    private String userName;
    private String password;
    private UserObject userObject;
    @Autowired(required=true)
    private UserObjectRestService userRestService;
    Logger logger = LoggerFactory.getLogger(LoginController.class);
    
    @Autowired(required=true)
    private UserAuthentication authentication;
    @Autowired(required=true)
    private UserObjectController userObjectController;
    
 

    public LoginController() {
       
    }

    /**
     * Blank credentials return "" before any authentication is attempted.
     */
    public String login () {
       
        
        if (userName == null || "".equals(userName)) {
            System.out.println("null");
            return "";
        }
            
        if (password == null || "".equals(password)) {
            System.out.println("null");
            return "";
        }
            
        
        try{
            // The logged user is copied into UserObjectController only after authenticateUser
            // returns. A BadCredentialsException skips that step, queues a message and keeps the
            // form. Other exceptions propagate to the caller.
            authentication.authenticateUser(userName, password);
            userObjectController.setLoggedUser(authentication.getLoggedUser());
            
            
        } catch (BadCredentialsException ex) {
            FacesContext.getCurrentInstance().addMessage("", new FacesMessage("neauthentifikovalo"));
            System.out.println("[AUTHENTIFICATION fAILED] zle meno a heslo");            
            return "";
        }
        
        return "index";
    }
    
    /**
     * Registers the entered credentials. Success and failure both return "" and differ only in the
     * FacesMessage queued, so the user stays on the registration page either way.
     */
    public String addUser () {
        // This local UserObject is what gets sent; the userObject field is not changed by this
        // method.
        UserObject userObject = new UserObject();
         if (userName == null || "".equals(userName)){
                System.out.println("null");
                return "";
            }
            
            if (password == null || "".equals(password)){                
                System.out.println("null");
                return "";
            }
            
            logger.info("name: {}",userName);
            
            userObject.setUserName(userName);
            userObject.setUserPassword(password);
        try {              
            userRestService.addUser(userObject);
            
        } catch (OperationFailedException ex) {
            // The exception is logged, but the page shows only a generic message.
            logger.error("failed to register user. Exception was: ", ex);
            FacesContext.getCurrentInstance().addMessage("", new FacesMessage("Error adding new user"));
            return "";
        }
            FacesContext.getCurrentInstance().addMessage("", new FacesMessage("Registracia prebehla uspesne"));
            return "";
        
        
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public UserAuthentication getAuthentication() {
        return authentication;
    }

    public void setAuthentication(UserAuthentication authentication) {
        this.authentication = authentication;
    }

    public UserObject getUserObject() {
        return userObject;
    }

    public void setUserObject(UserObject userObject) {
        this.userObject = userObject;
    }
    public UserObjectRestService getUserRestService() {
        return userRestService;
    }
    public void setUserRestService(UserObjectRestService userRestService) {
        this.userRestService = userRestService;
    }
}
