/*
 * The predicate of a metadata triple, stored as a URI from UriAdressManager; it fixes the kinds of
 * its two ends as an object id and a value.
 */
package sk.lorbetia.team17cf.stfu.metadata.model;

import sk.lorbetia.team17cf.stfu.uri.UriAdressManager;

public class RelationMetadataEntity implements MetadataEntity{

	public static final String DEFUALT_RELATION="tag"; 
	String relation;
	MetadataEntity object;
	MetadataEntity subject;
	
	@Override
	public void create(String metadataEntity, Validator validator) throws InvalidMetadataEntityException {
		object=new ObjectMetadataEntity();
		subject=new ValueMetadataEntity();
		// A null name falls back to DEFUALT_RELATION; the validator argument is not consulted
		// here.
		if(metadataEntity==null){
			relation=UriAdressManager.getUri(DEFUALT_RELATION, 1);
		}else
			relation=UriAdressManager.getUri(metadataEntity, 1);
		
	}

	@Override
	public String asString(){
		return relation;
	}
	
	public MetadataEntity getObjectType(){
		return object;
	}
	public MetadataEntity getSubjectType(){
		return subject;
	}
}
