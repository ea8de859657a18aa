package sk.lorbetia.team17cf.stfu.service.metadata.validation;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.MetadataEntity;

/**
 * Object Factory Interface.
 */
public interface MetadataEntityFactory {

  /**
   * @return Created empty entity
   */
  MetadataEntity createMetadataEntity();

  /**
   * @return Created validator
   */

  Validator createValidator();
}
