/*
 * Factory for relationId positions, pairing a new RelationMetadataEntity with a new
 * RelationValidator, which accepts only strings whose next-to-last slash-separated segment is
 * "relations", ignoring case.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.MetadataEntity;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.RelationMetadataEntity;

/**
 * Factory for RelationMetadataEntities.
 */
public class RelationEntityFactory implements MetadataEntityFactory {

  @Override
  public MetadataEntity createMetadataEntity() {

    return new RelationMetadataEntity();
  }

  @Override
  public Validator createValidator() {
    return new RelationValidator();
  }
}
