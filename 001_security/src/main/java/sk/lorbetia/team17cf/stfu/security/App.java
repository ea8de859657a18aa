/*
 * Runs one console session. It loads the Spring context from application-context.xml, reads a user
 * name and password from standard input, authenticates them through the authenticationManager bean
 * and stores the result in the thread's security context. It then reads a single command: "c"
 * reads a new name and password and passes them to createUser on the userService bean taken from
 * the context. After that one command, main returns.
 */
package sk.lorbetia.team17cf.stfu.security;

import java.util.Scanner;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetailsService;

public class App {
	@Autowired
	UserDetailsService userManagerService;

	/**
	 * @return the userManagerService
	 */
	public UserDetailsService getUserManagerService() {
		return userManagerService;
	}

	/**
	 * @param userManagerService
	 *            the userManagerService to set
	 */
	public void setUserManagerService(UserDetailsService userManagerService) {
		this.userManagerService = userManagerService;
	}

	public static void main(String[] args) {
		String springContextFile = "application-context.xml";

		System.out.println(springContextFile);

		ApplicationContext context = new ClassPathXmlApplicationContext(springContextFile);
		// The cast requires the bean named authenticationManager to be a ProviderManager; a bean
		// of another type throws ClassCastException here.
		ProviderManager authenticationManager = (ProviderManager) context.getBean("authenticationManager");

		Scanner sc = new Scanner(System.in);

		// Reads the name first and then the password, each as a whole line. Input that ends early
		// throws NoSuchElementException.
		String userName = sc.nextLine();
		String userPassword = sc.nextLine();

		try {
			// Create an authentication token using the user credentials
			Authentication request = new UsernamePasswordAuthenticationToken(userName, userPassword);

			// Authenticate the the request using configured provider manager
			Authentication result = authenticationManager.authenticate(request);
			// This runs only after a successful authenticate; on failure the catch prints a
			// message and the context does not receive this result.
			SecurityContextHolder.getContext().setAuthentication(result);

			for (GrantedAuthority ga : result.getAuthorities()) {
				System.out.println("autoriry " + ga.getAuthority());
			}

		} catch (AuthenticationException ex) {
			// Authentication failed
			System.out.println("[AUTHENTIFICATION fAILED] zle meno a heslo");
		}

		System.out.println("name a pass" + userName);

		System.out.println("funkcia?");
		// Reached whether or not the login succeeded; any answer other than "c" ends main.
		String s = sc.nextLine();

		if ("c".equals(s)) {
			System.out.println("Meno a heslo");
			String n = sc.nextLine();
			String p = sc.nextLine();

			UserService userService = (UserService) context.getBean("userService");

			// Only BadCredentialsException is caught, and its message is printed; any other
			// exception from createUser propagates out of main.
			try {
				String ss = userService.createUser(n, p);
				System.out.println(ss);
			} catch (BadCredentialsException ex) {
				System.out.println(ex.getMessage());
			}
		}

	}

}
