package sk.lorbetia.team17cf.stfu.api.model;

/**
 * Custom validation of input strings.
 *
 */
public interface Validator {

    /**
     * Gives only a yes or no answer. No reason for a rejection is reported.
     */
    public boolean isValid(String input);
}
