/*
 * Prints "aaa" before executions of methods named set that take no parameters.
 */
package sk.lorbetia.team17cf.stfu.security;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class LoggerAsspect {

	@Before("execution(* *.set())")
	public void logSetMethods() {
		System.out.println("aaa");
	}

}
