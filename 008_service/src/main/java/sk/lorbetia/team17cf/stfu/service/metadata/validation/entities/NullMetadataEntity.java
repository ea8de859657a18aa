/*
 * Supplies one shared MetadataEntity that does nothing: every method returns without effect,
 * asString always gives null, and wrap only logs. Callers reach it through getInstance, because
 * the constructor is private.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation.entities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;

/**
 * Implementation of the null object pattern for the MetadataEntity.
 */
public final class NullMetadataEntity implements MetadataEntity {

	private Logger				logger	= LoggerFactory.getLogger(NullMetadataEntity.class);

	private static NullMetadataEntity	instance	= null;

	private NullMetadataEntity() {
		return;
	}

	public static NullMetadataEntity getInstance() {
		// The object is created on the first call and reused afterward, so later calls return the
		// same object.
		if (instance == null) instance = new NullMetadataEntity();

		return instance;
	}

	@Override
	public void validate(Validator validator) throws InvalidMetadataEntityException {
		return;
	}

	@Override
	public void initialize(String value) {
		return;
	}

	@Override
	public String asString() {
		return null;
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
