/*
 * Validator that also resolves a relation name into a RelationMetadataEntity.
 */
package sk.lorbetia.team17cf.stfu.metadata.model;

public interface RelationValidator extends Validator{

	public RelationMetadataEntity getValidRelation(String relationName) throws InvalidMetadataEntityException;
	
}
