/*
 * Logs an HTTP 4xx or 5xx error from a wrapped controller call and prints a one-line message, so
 * the command ends normally; any other exception propagates unchanged.
 */
package sk.lorbetia.team17cf.stfu.cli.controller;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

/**
 * Exception handler for the CLI module. Handles HTTP errors thrown from public
 * methods of MetadataController and DataController.
 */
@Aspect
public class EhCliAspect {


    Logger logger = LoggerFactory.getLogger(EhCliAspect.class);


    /**
     * Only public methods match, so package-private ones such as helpObject and helpMetadata, and
     * all of AccountController, run unwrapped.
     */
    @Around("execution(public * MetadataController.*(..)) || execution(public * DataController.*(..))")
    private Object anyOldTransfer(ProceedingJoinPoint pjp) throws Throwable {
        logger.info("eh aspect start");
        try {
            return pjp.proceed(pjp.getArgs());
        } catch (HttpServerErrorException ex) {
            logger.error("Server error: {}", ex.getMessage(), ex);
            System.out.println("Internal server error");

        } catch (HttpClientErrorException ex) {
            logger.error("Client error", ex);
            System.out.println("Client library error");
        }


        // Reached only after a handled error; the caller gets a bare Object in place of the
        // method's result.
        return new Object(); //Vrati instanciu Object - prazdny dummy object
    }
}
