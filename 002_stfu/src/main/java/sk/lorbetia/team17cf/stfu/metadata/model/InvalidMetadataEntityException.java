/*
 * Checked exception, with no message, thrown when a metadata part fails validation.
 */
package sk.lorbetia.team17cf.stfu.metadata.model;

public class InvalidMetadataEntityException extends Exception{

	public InvalidMetadataEntityException(){
		super();
	}
}
