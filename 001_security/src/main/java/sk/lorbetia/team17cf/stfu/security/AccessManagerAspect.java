/*
 * Uses AspectJ around advice to apply two access rules. Both rules read the current Authentication
 * from Spring Security's SecurityContextHolder, so a login must have stored it there before these
 * calls. decide lets UserService methods run only for an authority named ROLE_ADMIN.
 * checkObjectUri lets MetadataObjectRestClient.add run only when the object URI names the
 * logged-in user. When a rule fails, the advice prints a message and returns null instead of
 * proceeding.
 */
package sk.lorbetia.team17cf.stfu.security;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;

@Aspect
public class AccessManagerAspect {

	Logger logger = LoggerFactory.getLogger(AccessManagerAspect.class);

	@Pointcut("execution(* sk.lorbetia.team17cf.stfu.client.impl.MetadataObjectRestClient.add(..))")
	public void metaRestClient() {
	};

	/**
	 * Operations with users are available only for administrator.
	 * 
	 * @param pjp
	 * @return result of the call if user has role administrator, otherwise null
	 * @throws Throwable
	 */
	@Around("execution(* UserService.*(..))")
	public String decide(ProceedingJoinPoint pjp) throws Throwable {
		logger.info("checking user role");
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		if (authentication != null) {
			// Scans the granted authorities and proceeds on the first ROLE_ADMIN match, casting
			// the target's result to String. With no authentication or no admin authority, the
			// loop ends and null is returned.
			for (GrantedAuthority autority : authentication.getAuthorities()) {
				if ("ROLE_ADMIN".equals(autority.getAuthority())) {
					return (String) pjp.proceed();
				}
			}
		}
		System.out.println("With user accounts can work olny administrator.");
		return null;
	}

	/**
	 * Checks if user uri contains users name
	 * 
	 * @param pjp
	 * @return if its correct uri then proceed else nothing
	 * @throws Throwable
	 */
	@Around("metaRestClient()")
	public String checkObjectUri(ProceedingJoinPoint pjp) throws Throwable {
		logger.info("start chencking uri");
		Object obj[] = pjp.getArgs();
		// Takes the first argument of add as the MetadataObject whose object string is checked.
		MetadataObject metaObj = (MetadataObject) obj[0];
		String objectUri = metaObj.getObject();
		// Example: "a/b/alice/obj1" splits into four parts, which is more than three. The
		// second-to-last part, "alice", must then equal the login name.
		String objectUriInArray[] = objectUri.split("/");
		String userInPath = null;
		if (objectUriInArray.length > 3) {
			userInPath = objectUriInArray[objectUriInArray.length - 2];
			Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
			if (authentication.getName().equals(userInPath)) {
				return (String) pjp.proceed();
			} else {
				System.out.println("Object uri(id) is not valid.");
				return null;
			}
		} else {
			System.out.println("Object uri(id) is not valid.");
			return null;
		}
	}
}
