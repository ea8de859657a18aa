/*
 * Holds a regular expression that wrap rewrites so it matches after a slash in a longer string.
 * initialize stores a non-null pattern, and validate passes it to the Validator. asString returns
 * the current pattern, wrapped or not.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation.entities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;

public class RegexpMetadataEntity implements MetadataEntity {

	private String					value;
	
	private Logger logger = LoggerFactory.getLogger(RegexpMetadataEntity.class);

	public RegexpMetadataEntity(int type) {
		super();
		throw new UnsupportedOperationException("Not yet implemented");
	}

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
		
		if (value.startsWith("http://")) {
			value = value + ".*";
		} else if (value.startsWith("^")) {
			value = ".*/" + value.substring(1);
		} else {
			value = ".*/.*" + value;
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
