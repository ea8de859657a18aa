/*
 * Accepts an entity only if it parses as a URI and starts with the value-URI prefix from UriUtils;
 * either failure is logged and returns false.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation;

import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.utils.data.UriUtils;

public class ValueValidator implements Validator {

  /**
   * Logger.
   */
  private Logger logger = LoggerFactory.getLogger(ValueValidator.class);

  @Override
  public boolean isValid(final String entity) {
    logger.info("Validating by {}", getClass().toString());
    boolean retVal = true;

    try {
      // This call is made only for the exception it may throw; the parsed URI is discarded.
      URI.create(entity);
    } catch (IllegalArgumentException ex) {
      logger.error("Value is not uri - {}", ex.getMessage());
      return false;
    }

    // The prefix is rebuilt on every call from MetadataObject.VALUE_TYPE.
    String prefix = UriUtils.getUri("", MetadataObject.VALUE_TYPE);
    if (!entity.startsWith(prefix)) {
      logger.warn("Value - {} has incorrect prefix", entity);
      return false;
    }

    return retVal;
  }
}
