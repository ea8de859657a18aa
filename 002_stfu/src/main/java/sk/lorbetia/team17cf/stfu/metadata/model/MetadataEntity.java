/*
 * One part of a metadata triple: it is built from a string under a validator and rendered back as
 * a string.
 */
package sk.lorbetia.team17cf.stfu.metadata.model;

public interface MetadataEntity{
	
	public void create(String metadataEntityString,Validator metadataEntityValidator) throws InvalidMetadataEntityException;

	public String asString();

}
