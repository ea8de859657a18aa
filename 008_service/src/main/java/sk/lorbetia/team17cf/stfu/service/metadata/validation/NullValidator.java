package sk.lorbetia.team17cf.stfu.service.metadata.validation;

import sk.lorbetia.team17cf.stfu.api.model.Validator;

/**
 * Validator, for case when we are certain, that an entity doesn't need to be
 * validated.
 */
public final class NullValidator implements Validator {

  /**
   * Instance.
   */
  private static NullValidator instance = null;

  /**
   * Prevents other instances.
   */
  private NullValidator() {

  }

  /**
   * @return single instance of NullValidator
   */
  public static NullValidator getInstance() {
    // Created on the first request; later calls return the same object.
    if (instance == null) {
      instance = new NullValidator();
    }

    return instance;
  }

  /*
   * Everything is valid
   */
  @Override
  public boolean isValid(final String entity) {
    // Accepts any input, including null, since the argument is never read.
    return true;
  }

}
