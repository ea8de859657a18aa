/*
 * Stores a data object id exactly as given, but only if the validator accepts it; otherwise create
 * throws and keeps any earlier id.
 */
package sk.lorbetia.team17cf.stfu.metadata.model;

public class ObjectMetadataEntity implements MetadataEntity{
	String dataObjectId;
	
	public void create(String dataObjectId,Validator validator) throws InvalidMetadataEntityException{
		if(validator.isValid(dataObjectId)){
			this.dataObjectId=dataObjectId;
		}else{
			throw new InvalidMetadataEntityException();
		}
	}
	

	public String asString(){
		return dataObjectId;
	}
}
