import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

@Aspect
public class AuthenticationAspect {

	Logger logger = LoggerFactory.getLogger(AuthenticationAspect.class);

	@Pointcut("within(sk.lorbetia.team17cf.stfu.cli.controller.MetadataController)")
	public void metadataPointcut() {
	}

	@Pointcut("within(sk.lorbetia.team17cf.stfu.cli.controller.DataController)")
	public void dataPointcut() {
	}

	@Pointcut("within(sk.lorbetia.team17cf.stfu.cli.controller.AccountController)")
	public void accountPointcut() {
	}

	/**
	 * Aspect which checks if the user is logged in before a controller method
	 * runs; otherwise it prints a hint and skips the call. Setters, which wire
	 * the controllers at start, pass.
	 * 
	 * @param pjp
	 * @throws Throwable
	 */
	@Around("(metadataPointcut() || dataPointcut() || accountPointcut()) && !execution(* set*(..))")
	public void tryUserAuthenticated(ProceedingJoinPoint pjp) throws Throwable {
		logger.info("User verification start");
		// Only the presence of an Authentication in the current context is checked; roles are not
		// examined, so any logged-in user passes.
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		if (authentication == null) {
			System.out.println("Sorry, but you must be logged in. Log in using -l (username) -pw (password)");
		} else {
			// Without a login, proceed is never called, so the controller method does not run at
			// all.
			pjp.proceed();
		}
	}
}
