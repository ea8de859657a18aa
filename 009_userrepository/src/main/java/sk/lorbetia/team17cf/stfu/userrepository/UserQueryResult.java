/*
 * Outcome codes that UserManager methods return to report what each operation did.
 */
package sk.lorbetia.team17cf.stfu.userrepository;

public enum UserQueryResult {
    ADDED_SUCCESSFULLY, DELETED_SUCCESSFULLY, ALREADY_EXISTS, USER_NOT_FOUND, PASSWORD_CHANGED, ROLE_ADDED, ROLE_REMOVED;
}
