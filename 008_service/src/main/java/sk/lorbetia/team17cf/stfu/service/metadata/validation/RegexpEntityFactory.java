package sk.lorbetia.team17cf.stfu.service.metadata.validation;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.MetadataEntity;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.ObjectRegexpEntity;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.RelationRexexpEntity;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.ValueRexexpEntity;

/**
 * Builds the regexp entity that matches its type URI. The entities it builds are never validated.
 */
class RegexpEntityFactory implements MetadataEntityFactory {

  /**
   * @param type
   *          either object, relation or value
   */
  public RegexpEntityFactory(final String type) {
    // The constructor always overwrites the unknown default, so only this argument or setType
    // decides the entity built.
    this.type = type;
  }

  /**
   * The type of regexp in URI, i.e. object, value or relation.
   */
  private String type = "http://fiit.stuba.sk/team17cf/stfu/relationDefinions/unknown";

  @Override
  public MetadataEntity createMetadataEntity() {

    // Only the objectId and relationId URIs are recognised; any other type, unknown and valueId
    // included, gives a value regexp entity. A null type throws NullPointerException.
    if (this.type
        .equals("http://fiit.stuba.sk/team17cf/stfu/relationDefinions/objectId")) {
      return new ObjectRegexpEntity();
    } else if (this.type
        .equals("http://fiit.stuba.sk/team17cf/stfu/relationDefinions/relationId")) {
      return new RelationRexexpEntity();
    } else {
      return new ValueRexexpEntity();
    }
  }

  @Override
  public Validator createValidator() {
    return NullValidator.getInstance();
  }

  /**
   * @return the type of RegExp
   */
  public String getType() {
    return this.type;
  }

  /**
   * @param type
   *          the type of RegExp
   */
  public void setType(final String type) {
    this.type = type;
  }

}
