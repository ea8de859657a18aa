/*
 * Holds one literal string as a metadata entity, together with the literal type given at
 * construction. initialize stores a non-null value, validate checks it against a Validator, and
 * wrap and unwrap rewrite it in place through MetadataUtils, with wrap using the stored type.
 * initialize must run before validate, or validate throws IllegalStateException.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation.entities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;
import sk.lorbetia.team17cf.stfu.utils.data.MetadataUtils;

public class LiteralMetadataEntity implements MetadataEntity {

	private Logger	logger		= LoggerFactory.getLogger(LiteralMetadataEntity.class);

	private String	literal;
	private String	literalType	= null;

	public LiteralMetadataEntity(String literalType) {
		super();
		this.literalType = literalType;
	}

	@Override
	public String asString() {
		return literal;
	}

	@Override
	public void validate(Validator validator) throws InvalidMetadataEntityException {
		if (literal == null) throw new IllegalStateException("Literal cannot be null");

		if (!validator.isValid(literal)) throw new InvalidMetadataEntityException("LiteralMetadataEntity is not valid");
	}

	@Override
	public void initialize(String value) {
		if (value == null) throw new IllegalArgumentException("Literal cannot be null");

		this.literal = value;
	}

	@Override
	public void wrap() {
		logger.debug("wrapping");
		// Replaces the plain literal with the result of MetadataUtils.getLiteralNTriple for
		// literalType; unwrap turns it back with getLiteralLexForm.
		literal = MetadataUtils.getLiteralNTriple(literal, literalType);
	}

	@Override
	public void unwrap() {
		literal = MetadataUtils.getLiteralLexForm(literal);
	}

}
