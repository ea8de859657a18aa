/*
 * Session-scoped controller for user accounts that passes form input (a name, a password and a
 * user to delete) and the logged-in user to UserObjectRestService. loggedUser is set from outside
 * through its setter and must be present before modifyUser or deleteCurrentUser is called. Service
 * failures are thrown to the caller as OperationFailedException rather than handled here.
 */
package sk.lorbetia.team17cf.stfu.service.web;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

import sk.lorbetia.team17cf.stfu.api.data.UserObject;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.service.model.UserObjectRestService;

@Controller("userObjectController")
@Scope("session")
public class UserObjectController implements Serializable{
    Logger logger = LoggerFactory.getLogger(UserObjectController.class);

	@Autowired
   private UserObjectRestService userRestService;
	
    /**
     * The session's current user, acted on by modifyUser and deleteCurrentUser.
     */
    private UserObject loggedUser;
	/**
	 * New password that modifyUser writes into loggedUser.
	 */
	private  String news;
	private  String name;
	private  String pass;
	
	private String userToDelete;
        

	public void modifyUser() throws OperationFailedException {
		// Changes the session's user object before sending it, so the new password stays in memory
		// even if the service call then fails.
		loggedUser.setUserPassword(news);
		userRestService.modifyUser(loggedUser);
	}

	
	
	public String deleteCurrentUser() throws OperationFailedException{
		userRestService.deleteUser(loggedUser.getUserName());
		// Returns the "login" outcome after the account is removed.
		return "login";
	}
	
	// metoda na vymazanie usera
	public void deleteUser() throws OperationFailedException {
	    
		// With no user chosen, nothing is sent to the service.
		if(userToDelete != null){
			userRestService.deleteUser(userToDelete);
		}
	}
        
	public void addUser() throws OperationFailedException {
		
		// Builds the new account from the name and pass fields; both are sent as they are.
		UserObject userObject = new UserObject();
		logger.info("name: {}", name);
		userObject.setUserName(name);
                userObject.setUserPassword(pass);

		userRestService.addUser(userObject);
	}

	public UserObject getLoggedUser() {
		return loggedUser;
	}

	public void setLoggedUser(UserObject loggedUser) {
		this.loggedUser = loggedUser;
	}

	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getNews() {
		return news;
	}

	public void setNews(String news) {
		this.news = news;
	}
	
	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}



	public String getUserToDelete() {
		return userToDelete;
	}



	public void setUserToDelete(String userToDelete) {
		this.userToDelete = userToDelete;
	}



	public UserObjectRestService getUserRestService() {
		return userRestService;
	}



	public void setUserRestService(UserObjectRestService userRestService) {
		this.userRestService = userRestService;
	}

}
