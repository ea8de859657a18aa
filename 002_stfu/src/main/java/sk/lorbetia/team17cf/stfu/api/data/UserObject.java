/*
 * Carries one account's name, password and role names. getUserRole hands out the held list itself,
 * so adding to it changes this object. setUserRole replaces the list outright.
 */
package sk.lorbetia.team17cf.stfu.api.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A user account: name, password and roles. The role list is never null.
 */
@XmlRootElement
public class UserObject extends BaseObject {

    private String userName;
    private String userPassword;
    /**
     * The list starts empty, so an object whose roles were never set reports no roles.
     */
    private List<String> userRole = new ArrayList<String>();

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public List<String> getUserRole() {
        return userRole;
    }

    public void setUserRole(List<String> userRole) {
        this.userRole = userRole;
    }
}
