/*
 * Checks that an entity string is a valid literal and, when the string carries a type, that the
 * type matches the one this validator was built with.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.utils.data.MetadataUtils;

class LiteralValidator implements Validator {

  /**
   * Logger.
   */
  private Logger logger = LoggerFactory.getLogger(LiteralValidator.class);

  /**
   * Literal type.
   */
  private String literalType = null;

  /**
   * @param literalType
   *          literal type the validator expects
   */
  public LiteralValidator(final String literalType) {
    this.literalType = literalType;
  }

  @Override
  public boolean isValid(final String entity) {
    boolean result = true;
    logger.info("Validating by {}", getClass().toString());

    if (MetadataUtils.isTypedLiteral(entity)) {
      // The type check comes first, and && skips the lexical-form check once the type differs.
      result = MetadataUtils.getLiteralType(entity).equals(literalType);
      result = result
          && MetadataUtils.isValidLiteral(MetadataUtils
              .getLiteralLexForm(entity));
    } else {
      // With no declared type, the configured literal type is not consulted here.
      result = MetadataUtils.isValidLiteral(entity);
    }

    return result;
  }
}
