/*
 * Factory for valueId positions: each call gives a new ValueMetadataEntity or a new
 * ValueValidator, which requires the string to parse as a URI with the value prefix.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.MetadataEntity;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.ValueMetadataEntity;

public class ValueEntityFactory implements MetadataEntityFactory {

  @Override
  public MetadataEntity createMetadataEntity() {

    return new ValueMetadataEntity();
  }

  @Override
  public Validator createValidator() {
    return new ValueValidator();
  }

}
