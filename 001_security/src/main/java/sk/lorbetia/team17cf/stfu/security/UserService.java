package sk.lorbetia.team17cf.stfu.security;

import org.springframework.stereotype.Controller;

@Controller("userService")
public class UserService {
	/*
	 * @return text o uspesnosti vykonania
	 */

	public String createUser(String name, String password) {
		// Both values must be non-null; empty strings are accepted.
		if (name != null && password != null) {
			return "user pridany";
		}
		return "zadaj meno a heslo";
	}

	public String deleteUser(String name) {
		if (name == null) {
			return "zadaj meno";
		}
		return "user vymazany";
	}

}
