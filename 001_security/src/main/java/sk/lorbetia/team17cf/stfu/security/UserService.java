package sk.lorbetia.team17cf.stfu.security;

import org.springframework.stereotype.Controller;

import sk.lorbetia.team17cf.stfu.userrepository.UserManager;

@Controller("userService")
public class UserService {

	private final UserManager userManager = new UserManager();

	/*
	 * @return text o uspesnosti vykonania
	 */

	public String createUser(String name, String password) {
		// Both values must be non-null; empty strings are accepted.
		if (name != null && password != null) {
			userManager.addUser(name, password);
			// a new account gets ROLE_USER, as the server gives it
			userManager.addUserToRole(name, "ROLE_USER");
			return "user pridany";
		}
		return "zadaj meno a heslo";
	}

	public String deleteUser(String name) {
		if (name == null) {
			return "zadaj meno";
		}
		userManager.deleteUser(name);
		return "user vymazany";
	}

}
