/*
 * Checks the argument array before every method of MetadataObjectRestClient and
 * DataObjectRestClient, and logs a message when that array is null.
 */
package sk.lorbetia.team17cf.stfu.security;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Aspect
public class ValidateAspect {
	Logger logger = LoggerFactory.getLogger(ValidateAspect.class);

	@Pointcut("execution(* sk.lorbetia.team17cf.stfu.client.impl.MetadataObjectRestClient.*(..)) || "
			+ "execution(* sk.lorbetia.team17cf.stfu.client.impl.DataObjectRestClient.*(..))")
	public void validatePointcut() {
	};

	/**
	 * Before advice cannot skip the call, so the method still runs after the log line; the early
	 * return only ends the advice.
	 */
	@Before("validatePointcut()")
	public void validateMetaInputData(JoinPoint pjp) throws Throwable {
		Object obj[] = pjp.getArgs();
		if (obj == null) {
			logger.info("The input parameter is incorrect.");
			return;
		}
	}

}
