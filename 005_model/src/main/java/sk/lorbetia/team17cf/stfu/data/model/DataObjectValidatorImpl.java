/*
 * Decides whether an object id refers to an existing file. An id counts as valid only if it starts
 * with the host URI from UriUtils. The remainder of the id must also name a file that exists under
 * the PATH root read from datamanager.properties. PATH is used exactly as read, with no separator
 * appended.
 */
package sk.lorbetia.team17cf.stfu.data.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.utils.data.UriUtils;

public class DataObjectValidatorImpl implements Validator {

    Logger logger = LoggerFactory.getLogger(DataObjectValidatorImpl.class);
    String hostName = null;
    Properties configFile;
    String pathToStore = null;

    public DataObjectValidatorImpl() {
        configFile = new Properties();

        try {
            try (FileInputStream fis = new FileInputStream("datamanager.properties")) {
                configFile.load(fis);
            }
            pathToStore = configFile.getProperty("PATH");
        } catch (IOException ex) {
            logger.error("Cannot find datamanager properties file.");
        }

    }

    /**
     * For example, "<host uri>ann/a.txt" becomes PATH + "ann/a.txt", and the result is true only
     * if that file exists. Any id that lacks the prefix returns false without touching the disk.
     */
    public boolean isValid(String entity) {
        logger.info("Validating data object id - {}", entity);

        if (entity.startsWith(UriUtils.getUriWithoutName().toString())) {
            logger.info("Host URI: " + UriUtils.getUriWithoutName().toString());
            entity = entity.replace(UriUtils.getUriWithoutName().toString(), "");
            entity = pathToStore + entity;
            logger.info("Constructed path for object: " + entity);
            File f = new File(entity);
            if (f != null && f.exists()) {
                logger.info("Data object id is valid and object exists.");
                return true;
            } else {
                logger.info("Data object doesn't exists.");
                return false;
            }
        } else {
            logger.info("Data object id is invalid");
            return false;
        }
    }
}
