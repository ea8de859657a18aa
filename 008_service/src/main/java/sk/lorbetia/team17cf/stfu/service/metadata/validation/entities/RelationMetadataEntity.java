/*
 * Holds a relation name that wrap expands to a full URI and unwrap shortens back to the bare name.
 * initialize must supply a non-null value first, because validate, wrap and unwrap each throw
 * IllegalStateException while the relation is null. validate delegates the check to the Validator.
 */
package sk.lorbetia.team17cf.stfu.service.metadata.validation.entities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.model.Validator;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;
import sk.lorbetia.team17cf.stfu.utils.data.UriUtils;

/**
 * Holds a relation name. wrap replaces it with UriUtils.getUri for the RELATION_TYPE, and unwrap
 * removes that prefix again.
 */
public class RelationMetadataEntity implements MetadataEntity {

	private Logger	logger		= LoggerFactory.getLogger(RelationMetadataEntity.class);

	private String	relation;

	@Override
	public String asString() {
		return relation;
	}

	@Override
	public void validate(Validator validator) throws InvalidMetadataEntityException {
		if (relation == null) throw new IllegalStateException("Relation cannot be null");

		if (!validator.isValid(relation)) throw new InvalidMetadataEntityException("RelationMetadataEntity is not valid");
	}

	@Override
	public void initialize(String relation) {
		if (relation == null) throw new IllegalArgumentException("Relation cannot be null");

		this.relation = relation;
	}
	
	@Override
	public void wrap() {
		logger.debug("wrapping");
		if (relation == null) throw new IllegalStateException("Relation cannot be null");

		// resource type 1 denotes relations
		relation = UriUtils.getUri(relation, MetadataObject.RELATION_TYPE);
	}

	@Override
	public void unwrap() {
		logger.debug("unwrapping");
		if (relation == null) throw new IllegalStateException("Relation cannot be null");
		
		// The prefix is UriUtils.getUri of an empty name for RELATION_TYPE, and its length is what
		// gets cut from the front.
		String prefix = UriUtils.getUri("", MetadataObject.RELATION_TYPE);
		
		// A relation without that prefix is logged and left unchanged, so unwrapping a name that
		// is already unwrapped does not cut off its first characters.
		if (!this.relation.startsWith(prefix)) {
			logger.warn("Relation - {} has incorrect prefix", relation);
			return;
		}
		
		this.relation = this.relation.substring(prefix.length());
	}
	
}
