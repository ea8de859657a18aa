package sk.lorbetia.team17cf.stfu.service.metadata.validation.entities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;

public class UnknowMetadataEntity implements MetadataEntity {

	private String					value;
	
	private Logger logger = LoggerFactory.getLogger(UnknowMetadataEntity.class);

	@Override
	public String asString() {
		return value;
	}

	@Override
	public void validate(Validator validator) throws InvalidMetadataEntityException {
		if (value == null) throw new IllegalStateException("Value cannot be null");

		if (!validator.isValid(value)) throw new InvalidMetadataEntityException("UnknowMetadataEntity is not valid");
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

		if (!value.startsWith("http://")) {
			value = ".*/" + value;
		}
		
		logger.debug("wrapped value {}", value);
		return;
	}

	@Override
	public void unwrap() {
		return;
	}

}
