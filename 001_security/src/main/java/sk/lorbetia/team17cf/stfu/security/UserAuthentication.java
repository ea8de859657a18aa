package sk.lorbetia.team17cf.stfu.security;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Performs the same login sequence that App runs inline.
 */
public class UserAuthentication {
	@Autowired(required = true)
	private ProviderManager authenticationManager;

	/**
	 * @return the authenticationManager
	 */
	public ProviderManager getAuthenticationManager() {
		return authenticationManager;
	}

	/**
	 * @param authenticationManager
	 *            the authenticationManager to set
	 */
	public void setAuthenticationManager(ProviderManager authenticationManager) {
		this.authenticationManager = authenticationManager;
	}

	/**
	 * <p>
	 * This method is used to authenticate the username and password provided
	 * using the configured Authentication Manager and Authentication Provider(s).
	 * On success the result is stored in the security context and the user's
	 * authorities are printed.
	 * </p>
	 * 
	 * @param userName
	 *            Username
	 * @param userPassword
	 *            Password
	 * @throws BadCredentialsException
	 */
	public void authenticateUser(String userName, String userPassword) throws BadCredentialsException {

		// Create an authentication token using the user credentials
		Authentication request = new UsernamePasswordAuthenticationToken(userName, userPassword);

		// Authenticate the the request using configured provider manager
		Authentication result = authenticationManager.authenticate(request);
		// Reached only when authenticate succeeds; on failure it throws first, leaving any earlier
		// Authentication in place. With the default holder strategy the context is per thread, so
		// later checks see this login only on the same thread.
		SecurityContextHolder.getContext().setAuthentication(result);

		// Each granted authority is printed to standard output.
		for (GrantedAuthority ga : result.getAuthorities()) {
			System.out.println("autoriry " + ga.getAuthority());
		}

	}
}
