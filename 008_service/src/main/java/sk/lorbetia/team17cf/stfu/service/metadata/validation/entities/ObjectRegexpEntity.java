/*
 * Holds a regular expression for object ids and turns it into an unanchored match. initialize
 * stores a non-null pattern, validate passes it to the Validator, and wrap pads it with .* on each
 * side that lacks a ^ or $ anchor.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation.entities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;

public class ObjectRegexpEntity implements MetadataEntity {

	private String					value;
	
	private Logger logger = LoggerFactory.getLogger(ObjectRegexpEntity.class);

	@Override
	public String asString() {
		return value;
	}

	@Override
	public void validate(Validator validator) throws InvalidMetadataEntityException {
		if (value == null) throw new IllegalStateException("Value cannot be null");

		if (!validator.isValid(value)) throw new InvalidMetadataEntityException("RegexpMetadataEntity is not valid");
	}

	@Override
	public void initialize(String value) {
		if (value == null) throw new IllegalArgumentException("Value cannot be null");

		this.value = value;
	}

	@Override
	public void wrap() {
		logger.debug("wrapping {}", value);
		
		if (value == null) throw new IllegalStateException("Value cannot be null");

		// Anchors are kept: "abc" becomes ".*abc.*", "^abc" becomes "^abc.*", and "^abc$" stays
		// unchanged.
		if (!value.startsWith("^")) {
			value = ".*" + value;
		}
		if (!value.endsWith("$")) {
			value = value + ".*";
		}
		
		logger.debug("wrapped value {}", value);

		return;
	}

	@Override
	public void unwrap() {
		return;
	}

}
