/*
 * Singleton factory for positions of unknown type: it builds a fresh UnknowMetadataEntity on each
 * call and pairs it with the NullValidator, so such values always pass validation.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.MetadataEntity;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.UnknowMetadataEntity;

class UnknownEntityFactory implements MetadataEntityFactory {

  /**
   * Single instance.
   */
  protected static MetadataEntityFactory instance = null;

  /**
   * @return The single instance of UnknownEntityFactory
   */
  public static MetadataEntityFactory getInstance() {
    // The one instance is made on the first call and returned from then on.
    if (instance == null) {
      instance = new UnknownEntityFactory();
    }
    return instance;
  }

  @Override
  public MetadataEntity createMetadataEntity() {

    return new UnknowMetadataEntity();
  }

  /** No validation for unknown entity type */
  @Override
  public Validator createValidator() {
    return NullValidator.getInstance();

  }
}
