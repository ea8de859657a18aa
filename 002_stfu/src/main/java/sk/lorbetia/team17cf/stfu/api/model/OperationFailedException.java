/*
 * Checked exception that the manager interface methods declare for failed operations; the
 * constructors only pass the message and cause through to Exception.
 */
package sk.lorbetia.team17cf.stfu.api.model;

public class OperationFailedException extends Exception {

    public OperationFailedException(Throwable cause) {
        super(cause);
    }

    public OperationFailedException(String msg, Throwable cause) {
        super(msg, cause);
    }
    public OperationFailedException(String msg) {
        super(msg);
    }

    public OperationFailedException() {
        super();
    }
}
