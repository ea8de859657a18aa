package sk.lorbetia.team17cf.stfu.service.metadata.validation;

/**
 * Exception signaling invalid entity.
 */
public class InvalidMetadataEntityException extends Exception {

  /**
   * @param string
   *          error message
   */
  public InvalidMetadataEntityException(final String string) {
    // This is a checked exception, so callers of validate must catch it or declare it.
    super(string);
  }
}
