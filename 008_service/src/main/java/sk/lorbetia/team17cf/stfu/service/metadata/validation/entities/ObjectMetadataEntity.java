/*
 * Holds a data object id as a metadata entity. initialize stores a non-null id, and validate
 * requires that id and passes it to the Validator. wrap only logs and unwrap does nothing, so
 * asString returns the id exactly as it was given.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation.entities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;

public class ObjectMetadataEntity implements MetadataEntity {

	private Logger	logger			= LoggerFactory.getLogger(ObjectMetadataEntity.class);

	private String	dataObjectId;

	@Override
	public String asString() {
		return dataObjectId;
	}

	@Override
	public void validate(Validator validator) throws InvalidMetadataEntityException {
		// Calling validate before initialize fails here with IllegalStateException, before the
		// Validator is reached.
		if (dataObjectId == null) throw new IllegalStateException("Object id cannot be null");

		if (!validator.isValid(dataObjectId)) throw new InvalidMetadataEntityException("ObjectMetadataEntity is not valid");
	}

	@Override
	public void initialize(String value) {
		if (value == null) throw new IllegalArgumentException("Object id cannot be null");

		this.dataObjectId = value;
	}

	@Override
	public void wrap() {
		logger.debug("wrapping");
		return;
	}

	@Override
	public void unwrap() {
		return;
	}

}
