/*
 * Factory for literal-typed positions: it holds one literal type and hands that same type to both
 * the entity it builds and the validator it builds, so both expect the same type.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.LiteralMetadataEntity;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.MetadataEntity;

class LiteralEntityFactory implements MetadataEntityFactory {

  /**
   * Literal type.
   */
  private String literalType = null;

  /**
   * @param literalType
   *          The literal type to expect.
   */
  public LiteralEntityFactory(final String literalType) {
    // Stored unchecked; a null type passes through to both products.
    this.literalType = literalType;
  }

  @Override
  public MetadataEntity createMetadataEntity() {
    return new LiteralMetadataEntity(this.literalType);
  }

  @Override
  public Validator createValidator() {
    return new LiteralValidator(this.literalType);
  }
}
