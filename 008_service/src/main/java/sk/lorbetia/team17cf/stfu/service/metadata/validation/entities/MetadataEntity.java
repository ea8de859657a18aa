/*
 * Contract for one metadata value: initialize sets it, validate checks it with a Validator, wrap
 * and unwrap rewrite it in place, and asString returns it.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation.entities;

import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;

public interface MetadataEntity {

	public void validate(Validator validator) throws InvalidMetadataEntityException;

	public void initialize(String value);

	public String asString();

	public void wrap();

	public void unwrap();

}
