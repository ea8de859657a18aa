/*
 * Holds a value as a URI from UriAdressManager, built only after the validator accepts the raw
 * string; rejected input throws and leaves the stored value unchanged.
 */
package sk.lorbetia.team17cf.stfu.metadata.model;

import sk.lorbetia.team17cf.stfu.uri.UriAdressManager;

public class ValueMetadataEntity implements MetadataEntity{
	String value;
	
	public void create(String metadataEntity,Validator validator) throws InvalidMetadataEntityException{
		if(validator.isValid(metadataEntity)){
			value=UriAdressManager.getUri(metadataEntity,2);
		}else{
			throw new InvalidMetadataEntityException();
		}
	}
	

	public String asString(){
		return value;
	}
}
