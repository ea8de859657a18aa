/*
 * Checked exception for failed manager operations, optionally wrapping the underlying cause along
 * with a message.
 */
package sk.lorbetia.team17cf.stfu.model;

public class OperationFailedException extends Exception {

	public OperationFailedException(Throwable t) {
		super(t);
	}

	public OperationFailedException(String s, Throwable t) {
		super(s, t);
	}
	
	public OperationFailedException() {
		super();
	}
}
