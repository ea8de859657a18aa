/*
 * A yes-or-no check on a string, which entities run before they accept their input.
 */
package sk.lorbetia.team17cf.stfu.metadata.model;

public interface Validator {

	public boolean isValid(String strValidate);
	
}
