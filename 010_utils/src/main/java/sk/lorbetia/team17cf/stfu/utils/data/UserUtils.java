/*
 * Bridges the Spring Security context and the application's user object: one method reads the
 * current authentication into a UserObject with its name and authority strings, the other installs
 * a token for a given name.
 */
package sk.lorbetia.team17cf.stfu.utils.data;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

import sk.lorbetia.team17cf.stfu.api.data.UserObject;

public class UserUtils {

    public static UserObject getLoggedUser() {
        Authentication authneticatedUser = SecurityContextHolder.getContext().getAuthentication();
        UserObject userObject = new UserObject();
        userObject.setUserName(authneticatedUser.getName());
        List<String> roles = new ArrayList<String>();
        // Authorities are copied as plain strings; with none, nothing is added to the role list.
        if (authneticatedUser.getAuthorities() != null) {
            for (GrantedAuthority authority : authneticatedUser.getAuthorities()) {
                roles.add(authority.getAuthority());
            }
        }
        userObject.getUserRole().addAll(roles);
        return userObject;
    }

    public static String setLoggedUser(String userName) {
        // The token carries an empty password and is put straight into the context with no
        // authentication manager involved; later getLoggedUser calls report this name.
        Authentication request = new UsernamePasswordAuthenticationToken(userName, "");
        SecurityContextHolder.getContext().setAuthentication(request);
        return request.getName();
    }
}
