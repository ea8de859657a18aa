package sk.lorbetia.team17cf.stfu.service.metadata.validation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.RelationType;

/**
 * Wrapper class for MetadataEntityFactory types.
 */
class RelationTypeWrapper {

  /**
   * Object Factory.
   */
  public MetadataEntityFactory objectEntityFactory = null;

  /**
   * 
   * Predicate Factory.
   */
  public MetadataEntityFactory predicateEntityFactory = null;

  /**
   * Subject Factory.
   */
  public MetadataEntityFactory subjectEntityFactory = null;

  /**
   * Logger.
   */
  private Logger logger = LoggerFactory.getLogger(RelationTypeWrapper.class);

  /**
   * @param metadataObject
   *          the metaobject that explains the type of arguments
   * @param relationType
   *          the relation to which the metadataObject belongs to
   */
  RelationTypeWrapper(final MetadataObject metadataObject,
      final RelationType relationType) {

    if (relationType == null) {
      throw new IllegalArgumentException("RelationType cannot be null");
    }

    if (metadataObject == null) {
      throw new IllegalArgumentException("MetadataObject type cannot be null");
    }

    logger.debug("setting objectEntityFactory");

    // A REGEXP object type is a regexp search on the object. A relation with a concrete object type keeps
    // that type, while unknown or regexp falls back to objectId.
    if (metadataObject.getObjectType() == MetadataObject.REGEXP) {
      if (!relationType
          .getObjectType()
          .equals(
              "http://fiit.stuba.sk/team17cf/stfu/relationDefinions/unknown")
          && !relationType
              .getObjectType()
              .equals("http://fiit.stuba.sk/team17cf/stfu/relationDefinions/regexp")) {
        objectEntityFactory = new RegexpEntityFactory(
            relationType.getObjectType());
      } else {
        objectEntityFactory = new RegexpEntityFactory(
            "http://fiit.stuba.sk/team17cf/stfu/relationDefinions/objectId");
      }
    } else {
      // Otherwise the factory follows the relation's declared object type, and an object literal
      // gets a null literal type.
      objectEntityFactory = getEntityFactory(relationType.getObjectType(), null);
    }

    logger.debug("setting predicateEntityFactory");
    // The predicate factory always comes from the relation's predicate type, whatever the metadata
    // object says.
    predicateEntityFactory = getEntityFactory(relationType.getPredicateType(),
        null);

    logger.debug("setting subjctEntityFactory");
    // The REGEXP subject type uses the relation's subject type as the regexp type. An unrecognised URI
    // there yields a value regexp.
    if (metadataObject.getSubjectType() == MetadataObject.REGEXP) {
      subjectEntityFactory = new RegexpEntityFactory(
          relationType.getSubjectType());
    } else if (metadataObject.getSubjectType() == MetadataObject.INTERVAL) {
      // An INTERVAL search needs a literal subject with a literal type, because that type
      // is passed to every interval entity.
      if (!relationType.getSubjectType().equals(
          "http://fiit.stuba.sk/team17cf/stfu/relationDefinions/literal")
          || relationType.getSubjectLiteralType() == null) {
        throw new IllegalArgumentException(
            "Subject must be literal for interval search");
      }
      subjectEntityFactory = new IntervalEntityFactory(
          relationType.getSubjectLiteralType());

    } else {
      // Only here does the subject literal type reach the factory, so only literal subjects are
      // validated against it.
      subjectEntityFactory = getEntityFactory(relationType.getSubjectType(),
          relationType.getSubjectLiteralType());
    }
  }

  /**
   * Creates a factory for metadata entity, based on its type.
   * 
   * @param entityType
   *          the type of entity, i.e. objectId, valueId, relatio, regexp,
   *          unknown, null or literal
   * @param literalType
   *          the type of literal that the factory will handle, may be NULL
   * @return factory corresponding to the type passed as argument
   */
  private MetadataEntityFactory getEntityFactory(final String entityType,
      final String literalType) {
    MetadataEntityFactory result = null;

    // Type URIs are matched exactly and case-sensitively. A null entityType throws
    // NullPointerException, and an unlisted one throws IllegalArgumentException.
    if (entityType
        .equals("http://fiit.stuba.sk/team17cf/stfu/relationDefinions/objectId")) {
      result = new ObjectEntityFactory();
    } else if (entityType
        .equals("http://fiit.stuba.sk/team17cf/stfu/relationDefinions/valueId")) {
      result = new ValueEntityFactory();
    } else if (entityType
        .equals("http://fiit.stuba.sk/team17cf/stfu/relationDefinions/relationId")) {
      result = new RelationEntityFactory();
    } else if (entityType
        .equals("http://fiit.stuba.sk/team17cf/stfu/relationDefinions/regexp")) {
      // A part typed as regexp outside the object regexp path searches values.
      result = new RegexpEntityFactory(
          "http://fiit.stuba.sk/team17cf/stfu/relationDefinions/valueId");
    } else if (entityType
        .equals("http://fiit.stuba.sk/team17cf/stfu/relationDefinions/unknown")) {
      // Unknown and null types each share one factory instance, while every other type gets a
      // fresh factory per call.
      result = UnknownEntityFactory.getInstance();
    } else if (entityType
        .equals("http://fiit.stuba.sk/team17cf/stfu/relationDefinions/null")) {
      result = NullEntityFactory.getInstance();
    } else if (entityType
        .equals("http://fiit.stuba.sk/team17cf/stfu/relationDefinions/literal")) {
      result = new LiteralEntityFactory(literalType);
    } else {
      throw new IllegalArgumentException("Wrong entityType - " + entityType);
    }

    // result cannot be null here, since every branch either assigns it or throws.
    logger.debug("Setting {} for type {}", result.getClass(), entityType);

    return result;
  }

  /**
   * @return the objectEntityFactory
   */
  public MetadataEntityFactory getObjectEntityFactory() {
    return objectEntityFactory;
  }

  /**
   * @return the predicateEntityFactory
   */
  public MetadataEntityFactory getPredicateEntityFactory() {
    return predicateEntityFactory;
  }

  /**
   * @return the subjectEntityFactory
   */
  public MetadataEntityFactory getSubjectEntityFactory() {
    return subjectEntityFactory;
  }

}
