/*
 * Declares the REST-facing user operations: adding a user and getting a string back, deleting a
 * user by name, and modifying a user from a UserObject.
 */
package sk.lorbetia.team17cf.stfu.service.model;

import sk.lorbetia.team17cf.stfu.api.data.UserObject;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;

public interface UserObjectRestService {

	String addUser(UserObject userObject) throws OperationFailedException;

	void deleteUser(String userName) throws OperationFailedException;

	void modifyUser(UserObject userObject) throws OperationFailedException;

}
