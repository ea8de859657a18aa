/*
 * Factory for objectId positions: each call creates a fresh ObjectMetadataEntity, or a fresh
 * DataObjectValidatorImpl from the data model package to check it.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.data.model.DataObjectValidatorImpl;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.MetadataEntity;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.ObjectMetadataEntity;

/**
 * Factory for ObjectMetadataEntities.
 */
public class ObjectEntityFactory implements MetadataEntityFactory {

  @Override
  public MetadataEntity createMetadataEntity() {
    return new ObjectMetadataEntity();
  }

  @Override
  public Validator createValidator() {
    // This uses DataObjectValidatorImpl, not the DataObjectValidator class in this package.
    return new DataObjectValidatorImpl();
  }

}
