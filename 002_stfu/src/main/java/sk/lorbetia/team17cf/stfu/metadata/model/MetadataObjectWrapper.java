/*
 * Converts a MetadataObject's subject, predicate and object strings into validated entities and
 * back again. create stores the three validators, resolves the predicate through the
 * RelationValidator, and then fills the object and subject entities that the resolved relation
 * supplies. asMetadataObject reads all three entities, so it needs a prior successful create.
 */
package sk.lorbetia.team17cf.stfu.metadata.model;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;

public class MetadataObjectWrapper{

	Logger logger = LoggerFactory.getLogger(MetadataObjectWrapper.class);
	
	private RelationMetadataEntity predicate;
	private MetadataEntity object;
	private MetadataEntity subject;
	Validator objectValidator;
	RelationValidator relationValidator;
	Validator valueValidator;

	public void create(MetadataObject metadataObject, Validator objectValidator, RelationValidator relationValidator, Validator valueValidator) throws InvalidMetadataEntityException{
		logger.info("Wraping metadataObject");
		this.objectValidator=objectValidator;
		this.relationValidator=relationValidator;
		this.valueValidator=valueValidator;
		// This must run first, because createObject and createSubject take their entity instances
		// from predicate.
		predicate=relationValidator.getValidRelation(metadataObject.getPredicate());
		createObject(metadataObject.getObject());
		createSubject(metadataObject.getSubject());
		logger.info("Wraping metadataObject successful");
	}
	
	private void createObject(String sObject) throws InvalidMetadataEntityException{
		// The relation's own entity instance is filled in place, so the wrapper and the relation
		// share the same object.
		object=predicate.getObjectType();
		object.create(sObject, getValidator(predicate.getObjectType()));
	}
	
	private void createSubject(String sSubject) throws InvalidMetadataEntityException{
		subject=predicate.getSubjectType();
		subject.create(sSubject, getValidator(predicate.getSubjectType()));
	}

	/**
	 * Chosen by runtime type; any entity kind other than object or value entities throws
	 * IllegalArgumentException.
	 */
	private Validator getValidator(MetadataEntity metadataEntity) {
		if(metadataEntity instanceof ObjectMetadataEntity){
			return objectValidator;
		}else if(metadataEntity instanceof ValueMetadataEntity){
			return valueValidator;
		}else{
			throw new IllegalArgumentException("Unknown metadataEntity");
		}
		
	}
	
	public MetadataObject asMetadataObject(){
		MetadataObject metadataObject = new MetadataObject();
		metadataObject.setObject(object.asString());
		metadataObject.setPredicate(predicate.asString());
		metadataObject.setSubject(subject.asString());
		return metadataObject;
	}
}
