/*
 * Writes start, end and return-value log lines for every method executed in the client.impl and
 * client.security packages. Each advice picks its message prefix from the simple class name of the
 * target. As a result, only MetadataObjectRestClient, DataObjectRestClient and SecurityRestClient
 * get log lines; other classes matching the pointcut produce nothing.
 */
package sk.lorbetia.team17cf.stfu.security;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Aspect
public class LoggerAspect {

	Logger logger = LoggerFactory.getLogger(LoggerAspect.class);

	@Pointcut("execution(* sk.lorbetia.team17cf.stfu.client.impl.*.*(..)) || execution(* sk.lorbetia.team17cf.stfu.client.security.*.*(..))")
	public void loggerPointcut() {
	}

	@Before("loggerPointcut()")
	public void logStartMethods(JoinPoint jp) {
		// Compares the runtime class's simple name, so a subclass with another name is not logged.
		if (jp.getTarget().getClass().getSimpleName().equals("MetadataObjectRestClient")) {
			logger.info("Metadata {} start.", jp.getSignature().getName());
		}

		if (jp.getTarget().getClass().getSimpleName().equals("DataObjectRestClient")) {
			logger.info("Data {} start.", jp.getSignature().getName());
		}

		if (jp.getTarget().getClass().getSimpleName().equals("SecurityRestClient")) {
			logger.info("Method {} start.", jp.getSignature().getName());
		}
	}

	@After("loggerPointcut()")
	public void logEndMethods(JoinPoint jp) {
		if (jp.getTarget().getClass().getSimpleName().equals("MetadataObjectRestClient")) {
			logger.info("Metadata {} end.", jp.getSignature().getName());
		}

		if (jp.getTarget().getClass().getSimpleName().equals("DataObjectRestClient")) {
			logger.info("Data {} end.", jp.getSignature().getName());
		}

		if (jp.getTarget().getClass().getSimpleName().equals("SecurityRestClient")) {
			logger.info("Method {} end.", jp.getSignature().getName());
		}
	}

	@AfterReturning(pointcut = "loggerPointcut()", returning = "retVal")
	public void logReturnMethods(JoinPoint jp, Object retVal) {
		// A null result, from a void method or from a method that returned null, is logged as
		// "type is void".
		String result = (retVal == null) ? "type is void" : retVal.toString();

		if (jp.getTarget().getClass().getSimpleName().equals("MetadataObjectRestClient")) {
			logger.info("Metadata {} return {}.", jp.getSignature().getName(), result);
		}

		if (jp.getTarget().getClass().getSimpleName().equals("DataObjectRestClient")) {
			logger.info("Data {} return {}.", jp.getSignature().getName(), result);
		}

		if (jp.getTarget().getClass().getSimpleName().equals("SecurityRestClient")) {
			logger.info("Method {} return {}.", jp.getSignature().getName(), result);
		}
	}

}
