/*
 * Validator that logs which class ran and accepts any entity string.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.model.Validator;

public class ObjectValidator implements Validator {

  /**
   * Logger.
   */
  private Logger logger = LoggerFactory.getLogger(ObjectValidator.class);

  @Override
  public boolean isValid(final String entity) {
    logger.info("Validating by {}", getClass().toString());
    // No check clears this flag, so any input, null included, yields true.
    boolean retVal = true;

    return retVal;
  }
}
