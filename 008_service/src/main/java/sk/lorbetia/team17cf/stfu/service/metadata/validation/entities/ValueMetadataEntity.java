/*
 * Holds a value name that wrap expands to a full URI through UriUtils and unwrap shortens again.
 * validate, wrap and unwrap each throw IllegalStateException while the value is null, so
 * initialize with a non-null string must come first. validate then delegates to the Validator, and
 * asString returns whichever form is current.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation.entities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;
import sk.lorbetia.team17cf.stfu.utils.data.UriUtils;

/**
 * Holds a value name. wrap replaces it with UriUtils.getUri for the VALUE_TYPE, and unwrap
 * removes that prefix again.
 */
public class ValueMetadataEntity implements MetadataEntity {

	private Logger	logger	= LoggerFactory.getLogger(ValueMetadataEntity.class);

	private String	value;

	@Override
	public String asString() {
		return value;
	}

	@Override
	public void validate(Validator validator) throws InvalidMetadataEntityException {
		if (value == null) throw new IllegalStateException("Value cannot be null");

		if (!validator.isValid(value)) throw new InvalidMetadataEntityException("ValueMetadataEntity is not valid");
	}

	@Override
	public void initialize(String value) {
		if (value == null) throw new IllegalArgumentException("Value cannot be null");

		this.value = value;
	}

	@Override
	public void wrap() {
		logger.debug("wrapping");

		if (value == null) throw new IllegalStateException("Value cannot be null");

		// resource type 2 denotes values
		value = UriUtils.getUri(this.value, MetadataObject.VALUE_TYPE);
	}
	
	@Override
	public void unwrap() {
		logger.debug("unwrapping");
		
		if (value == null) throw new IllegalStateException("Value cannot be null");
		
		// The prefix is UriUtils.getUri of an empty name for VALUE_TYPE, and its length is what
		// gets cut from the front.
		String prefix = UriUtils.getUri("", MetadataObject.VALUE_TYPE);
				
		// A value without that prefix is only logged, so unwrapping twice leaves the bare name
		// intact instead of cutting off characters.
		if (!value.startsWith(prefix)) {
			logger.warn("Value - {} has incorrect prefix", value);
			return;
		}
		
		this.value = this.value.substring(prefix.length());
	}

}
