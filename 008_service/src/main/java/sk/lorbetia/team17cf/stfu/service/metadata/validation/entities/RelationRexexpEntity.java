/*
 * Holds a regular expression for relation names, and wrap turns it into one over full relation
 * URIs by putting UriUtils.getRelationUri() in front. initialize stores a non-null pattern,
 * validate passes it to the Validator, and unwrap does nothing.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation.entities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;
import sk.lorbetia.team17cf.stfu.utils.data.UriUtils;

public class RelationRexexpEntity implements MetadataEntity {

	private String					value;
	
	/**
	 * Uses the class of RegexpMetadataEntity, so this entity's debug output appears under that
	 * logger name.
	 */
	private Logger logger = LoggerFactory.getLogger(RegexpMetadataEntity.class);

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
		
		// Once the URI is in front, the ^ and $ anchors are consumed: "^abc$" becomes R + "abc",
		// and "abc" becomes R + ".*abc.*", where R is getRelationUri().
		if (value.startsWith("^")) {
			value = UriUtils.getRelationUri() + value.substring(1);
		} else {
			value = UriUtils.getRelationUri() + ".*" + value;
		}
		if (value.endsWith("$")) {
			value = value.substring(0, value.length() - 1);
		} else {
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
