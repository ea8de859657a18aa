package sk.lorbetia.team17cf.stfu.service.metadata.validation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.RelationType;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.IntervalMetadataEntity;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.MetadataEntity;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.entities.NullMetadataEntity;

/**
 * Wraps a MetadataObject as three entities (object, predicate, subject), each with a validator
 * chosen from the relation type. Absent parts stay as the shared null entity and NullValidator, so
 * wrap, validate and unwrap need no null checks.
 */
public class MetadataObjectWrapper {

  /**
   * Logger.
   */
  private Logger logger = LoggerFactory.getLogger(MetadataObjectWrapper.class);

  /**
   * Wrapper for Metadata Predicate.
   */
  private MetadataEntity predicate;

  /**
   * Wrapper for Metadata Object.
   */
  private MetadataEntity object;

  /**
   * Wrapper for Metadata Subject.
   */
  private MetadataEntity subject;

  /**
   * Validator for Object.
   */
  private Validator objectValidator;

  /**
   * Validator for Predicate.
   */
  private Validator predicateValidator;

  /**
   * Validator for Subject.
   */
  private Validator subjectValidator;

  /**
   * Type of relation, to which this MetadataObject belongs.
   */
  private RelationType relationType;

  /**
   * Creates empty MetadataObject.
   */
  public MetadataObjectWrapper() {

    // Starting from null objects lets wrap, validate and asMetadataObject run even before
    // initialize.
    this.helperClean();

  }

  /**
   * Helper method for cleaning MetadataObject.
   */
  private void helperClean() {
    this.object = NullMetadataEntity.getInstance();
    this.predicate = NullMetadataEntity.getInstance();
    this.subject = NullMetadataEntity.getInstance();

    this.objectValidator = NullValidator.getInstance();
    this.predicateValidator = NullValidator.getInstance();
    this.subjectValidator = NullValidator.getInstance();

    this.relationType = null;
  }

  /**
   * @param metadataObject
   *          Metadata object to be wrapped.
   * @param relType
   *          RelationType, to which this object belongs.
   * @throws OperationFailedException
   *           When initialization process fails
   */
  public void initialize(final MetadataObject metadataObject,
      final RelationType relType) throws OperationFailedException {

    if (metadataObject == null) {
      throw new IllegalArgumentException(
          "Metaobject cannot be null or incomplete");
    }

    if (relType == null) {
      throw new IllegalArgumentException("Relation type cannot be null");
    }

    // Reset first so that a reused wrapper keeps no entity or validator from a previous object.
    this.helperClean();

    this.relationType = relType;

    // Throws IllegalArgumentException for a type URI the factory lookup does not know, or for an
    // interval search on a non-literal subject.
    RelationTypeWrapper rtWrapper = new RelationTypeWrapper(metadataObject,
        this.relationType);

    if (metadataObject.getObject() != null) {
      // A part is built only when its value is present; otherwise it keeps the null entity and
      // NullValidator from the reset.
      this.object = rtWrapper.getObjectEntityFactory().createMetadataEntity();
      this.object.initialize(metadataObject.getObject());
      this.objectValidator = rtWrapper.getObjectEntityFactory()
          .createValidator();
    }

    if (metadataObject.getPredicate() != null) {
      this.predicate = rtWrapper.getPredicateEntityFactory()
          .createMetadataEntity();
      this.predicate.initialize(metadataObject.getPredicate());
      this.predicateValidator = rtWrapper.getPredicateEntityFactory()
          .createValidator();
    }

    if (metadataObject.getSubject() != null) {
      this.subject = rtWrapper.getSubjectEntityFactory().createMetadataEntity();
      this.subjectValidator = rtWrapper.getSubjectEntityFactory()
          .createValidator();
      this.subject.initialize(metadataObject.getSubject());

    } else if (metadataObject.getSubjectType() == MetadataObject.INTERVAL) {
      // An INTERVAL subject type with no subject value is an interval search, so the entity is built
      // from the whole MetadataObject rather than from one string.
      this.subject = rtWrapper.getSubjectEntityFactory().createMetadataEntity();

      // Interval initialization needs the IntervalMetadataEntity API; any other entity ends the
      // search with OperationFailedException.
      if (!(this.subject instanceof IntervalMetadataEntity)) {
        throw new OperationFailedException(
            "Searching by interval in non literal relation");
      }
      IntervalMetadataEntity interval = (IntervalMetadataEntity) this.subject;
      // No validator is set for an interval subject, so it keeps NullValidator and always passes
      // validate.
      interval.initialize(metadataObject);
    }
  }

  /**
   * Performs wrapping for all its entities.
   */
  public void wrap() {
    logger.debug("wrapping object");
    // Absent parts are the shared NullMetadataEntity instance and are wrapped like any other.
    this.object.wrap();
    logger.debug("wrapping predicate");
    this.predicate.wrap();
    logger.debug("wrapping subject");
    this.subject.wrap();
  }

  /**
   * Performs validation against its entities.
   * 
   * @throws InvalidMetadataEntityException
   *           When an entity os not valid
   */
  public void validate() throws InvalidMetadataEntityException {
    logger.info("validating object");
    // If an entity throws, the exception propagates and the parts after it are not validated.
    this.object.validate(this.objectValidator);

    logger.info("validating predicate");
    this.predicate.validate(this.predicateValidator);

    logger.info("validating subject");
    this.subject.validate(this.subjectValidator);
  }

  /**
   * Converts this to MetadataObject.
   * 
   * @return MetadataObject contained in this wrapper
   */
  public MetadataObject asMetadataObject() {
    MetadataObject metadataObject = new MetadataObject();

    metadataObject.setObject(this.object.asString());
    metadataObject.setPredicate(this.predicate.asString());
    // An interval subject goes back as INTERVAL with its two bounds and no subject string. Any other
    // subject goes back as a plain string.
    if (subject instanceof IntervalMetadataEntity) {
      IntervalMetadataEntity interval = (IntervalMetadataEntity) subject;
      metadataObject.setSubjectType(MetadataObject.INTERVAL);

      metadataObject.setSubjectLowerBound(interval.getLowerBound());
      metadataObject.setSubjectUpperBound(interval.getUpperBound());
    } else {
      metadataObject.setSubject(this.subject.asString());
    }

    return metadataObject;
  }

  /**
   * Unwraps all the entities in this MetadataObject.
   */
  public void unwrap() {
    this.object.unwrap();
    this.predicate.unwrap();
    this.subject.unwrap();
  }
}
