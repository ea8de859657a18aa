/*
 * Holds a regular expression for value names, and wrap turns it into one over full value URIs by
 * putting UriUtils.getValueUri() in front. initialize stores a non-null pattern, validate passes
 * it to the Validator, and unwrap does nothing, so a wrapped pattern stays wrapped.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation.entities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;
import sk.lorbetia.team17cf.stfu.utils.data.UriUtils;

public class ValueRexexpEntity implements MetadataEntity {

	private String					value;
	
	private Logger logger = LoggerFactory.getLogger(ValueRexexpEntity.class);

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
		
		if (value.startsWith("^")) {
			value = UriUtils.getValueUri() + value.substring(1);
		} else {
			value = UriUtils.getValueUri() + ".*" + value;
		}
		// A trailing $ is removed, and where there is none, .* is added: with V as getValueUri(),
		// "^abc$" becomes V + "abc" and "abc" becomes V + ".*abc.*".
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
