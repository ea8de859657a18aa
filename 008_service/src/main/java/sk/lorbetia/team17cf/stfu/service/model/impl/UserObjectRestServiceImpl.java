/*
 * Adapts UserManager result codes to the REST user-service contract. Each public method checks its
 * input, calls one or two UserManager operations and passes every returned UserQueryResult through
 * tryUserQueryResults, which either throws OperationFailedException or reports success. addUser
 * runs two calls in order: it creates the account, then grants ROLE_USER, and it returns the user
 * name only when both succeed. All three operations go through the one UserManager held by the
 * instance.
 */
package sk.lorbetia.team17cf.stfu.service.model.impl;

import sk.lorbetia.team17cf.stfu.api.data.UserObject;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.service.model.UserObjectRestService;
import sk.lorbetia.team17cf.stfu.userrepository.UserManager;
import sk.lorbetia.team17cf.stfu.userrepository.UserQueryResult;

public class UserObjectRestServiceImpl implements UserObjectRestService {

    /**
     * Each service instance creates its own UserManager instead of receiving one, and every
     * operation below uses it.
     */
    private UserManager userManager = new UserManager();

    /**
     * Maps a result to a boolean. USER_NOT_FOUND and ALREADY_EXISTS throw, the five success codes
     * return true, and any other code returns false so the caller picks its own exception. Success
     * codes are not matched to the operation, so any of them counts as success for any call.
     */
    private boolean tryUserQueryResults(UserQueryResult result) throws OperationFailedException {

        switch (result) {
            case USER_NOT_FOUND:
                throw new OperationFailedException("User not found.", new IllegalArgumentException());
            case ADDED_SUCCESSFULLY:
                return true;
            case DELETED_SUCCESSFULLY:
                return true;
            case ALREADY_EXISTS:
                throw new OperationFailedException("User already exist.", new IllegalArgumentException());
            case PASSWORD_CHANGED:
                return true;
            case ROLE_ADDED:
                return true;
            case ROLE_REMOVED:
                return true;
            default:
                return false;
        }
    }

    @Override
    public String addUser(UserObject userObject) throws OperationFailedException {

        if (userObject != null && userObject.getUserName() != null && userObject.getUserPassword() != null) {
            UserQueryResult result = userManager.addUser(userObject.getUserName(), userObject.getUserPassword());
            // If either step returns false, control leaves both ifs and reaches the generic error
            // thrown after the if/else.
            if (tryUserQueryResults(result)) {
                UserQueryResult resultRole = userManager.addUserToRole(userObject.getUserName(), "ROLE_USER");
                if (tryUserQueryResults(resultRole)) {
                    return userObject.getUserName();
                }
            }
        } else {
            throw new OperationFailedException("User properties cannot be null");
        }

        throw new OperationFailedException("Error adding user with name: " + userObject.getUserName());

    }

    @Override
    public void deleteUser(String userName) throws OperationFailedException {

        // An empty name is rejected as well as null, while addUser and modifyUser only check for
        // null.
        if (userName != null && !"".equals(userName)) {

            UserQueryResult result = userManager.deleteUser(userName);
            if (!tryUserQueryResults(result)) {
                throw new OperationFailedException("Delete user with name " + userName + "failed", new IllegalArgumentException());
            }

        } else {
            throw new OperationFailedException("User name to delete user cannot be null.", new NullPointerException());
        }
    }

    @Override
    public void modifyUser(UserObject userObject) throws OperationFailedException {

        if (userObject != null && userObject.getUserName() != null && userObject.getUserPassword() != null) {

            // Only the password is changed; any other UserObject fields are ignored.
            UserQueryResult result = userManager.changePassword(userObject.getUserName(), userObject.getUserPassword());
            if (!tryUserQueryResults(result)) {
                throw new OperationFailedException("Failed to change user password.", new IllegalArgumentException());
            }

        } else {
            throw new OperationFailedException("Changed atributes cannot be null", new NullPointerException());
        }
    }
}
