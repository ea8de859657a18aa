/*
 * Checked exception for search input whose text cannot be turned into query patterns.
 */
package sk.lorbetia.team17cf.stfu.utils.search;

public class WrongInputException extends Exception {

    public WrongInputException(String msg) {
        super(msg);
    }

    public WrongInputException(Throwable ex) {
        super(ex);
    }
}
