package sk.lorbetia.team17cf.stfu.service.metadata.validation;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.IntervalMetadataEntity;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.MetadataEntity;

/**
 * Builds interval subject entities; the literal type is handed to each entity, but the values are
 * never checked against it here.
 */
class IntervalEntityFactory implements MetadataEntityFactory {

  /**
   * the type of literal to look for.
   */
  private String literalType = null;

  /**
   * @param literalType
   *          the type of literal to look for
   */
  public IntervalEntityFactory(final String literalType) {
    this.literalType = literalType;
  }

  @Override
  public MetadataEntity createMetadataEntity() {
    return new IntervalMetadataEntity(this.literalType);
  }

  /* This is Interval, so everything is valid */
  @Override
  public Validator createValidator() {
    // Every interval subject passes validation, because the shared NullValidator accepts any
    // string.
    return NullValidator.getInstance();
  }
}
