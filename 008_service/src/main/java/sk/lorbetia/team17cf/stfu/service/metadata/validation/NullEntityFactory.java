/*
 * Singleton factory for positions whose relation type is null: it yields the entity from
 * NullMetadataEntity.getInstance() and the NullValidator, which accepts any string.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.MetadataEntity;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.NullMetadataEntity;

public class NullEntityFactory implements MetadataEntityFactory {

  /**
   * Instance.
   */
  protected static MetadataEntityFactory instance = null;

  /**
   * @return Single instance of NullEntityFactory
   */
  public static MetadataEntityFactory getInstance() {

    // The instance is created on the first call, and later calls return the same object.
    if (instance == null) {
      instance = new NullEntityFactory();
    }
    return instance;
  }

  @Override
  public MetadataEntity createMetadataEntity() {
    return NullMetadataEntity.getInstance();
  }

  @Override
  public Validator createValidator() {
    return NullValidator.getInstance();

  }

}
