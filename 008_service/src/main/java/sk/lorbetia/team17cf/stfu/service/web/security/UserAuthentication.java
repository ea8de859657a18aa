/*
 * Authenticates a user name and password through a ProviderManager and keeps the resulting
 * Authentication in Spring Security's thread-bound context, then rebuilds a UserObject with name
 * and role strings from that context on request. authenticateUser writes the context that
 * getLoggedUser reads, so a login on the same thread has to come first.
 */
package sk.lorbetia.team17cf.stfu.service.web.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;

import sk.lorbetia.team17cf.stfu.api.data.UserObject;

/**
 * Solve user authentication
 */
@Controller
public class UserAuthentication implements Serializable {

    // PROPERTIES -------------------------------------------------------------
    private ProviderManager authenticationManager;

    public ProviderManager getAuthenticationManager() {
        return authenticationManager;
    }

    /**
     * Must be set before authenticateUser runs, since that method reaches the manager only through
     * the getter.
     */
    public void setAuthenticationManager(ProviderManager authenticationManager) {
        this.authenticationManager = authenticationManager;

    }

    // PUBLIC METHODS ---------------------------------------------------------
    public UserObject getLoggedUser() {
        // Reads whatever Authentication authenticateUser or another component last stored for the
        // current thread.
        Authentication authenticatedUser = SecurityContextHolder.getContext().getAuthentication();

        String userName = authenticatedUser.getName();
        Collection<? extends GrantedAuthority> authority = authenticatedUser.getAuthorities();
        List<String> roles = new ArrayList<>();
        UserObject userObject = new UserObject();

        if (authority != null) {
            // Each authority is copied as its plain string in iteration order, so an authority
            // "ROLE_USER" becomes the role "ROLE_USER".
            for (GrantedAuthority auth : authority) {
                roles.add(auth.getAuthority());
            }
        }

        if(userName != null)
            userObject.setUserName(userName);

        if(roles != null)
            userObject.getUserRole().addAll(roles);

        return userObject;
    }

    /*
     * Authenticate the user by using its name and password
     *
     * @param userName
     * @param userPassword
     *
     * @throws BadCredentialsException
     */
    public void authenticateUser(String userName, String userPassword) throws BadCredentialsException {

        Authentication request = new UsernamePasswordAuthenticationToken(userName, userPassword);

        System.out.println("aaa " + request.getName());

        // A failed check throws before the next line runs, so the security context keeps its
        // previous value.
        Authentication result = getAuthenticationManager().authenticate(request);

        // Storing the result makes this user visible to getLoggedUser on the same thread.
        SecurityContextHolder.getContext().setAuthentication(result);

        for (GrantedAuthority ga: result.getAuthorities()) {
            System.out.println("autoriry " + ga.getAuthority());
        }
    }
}
