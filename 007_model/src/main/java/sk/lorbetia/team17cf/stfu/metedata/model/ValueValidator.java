/*
 * Accepts every entity: isValid returns true for any input, including null.
 */
package sk.lorbetia.team17cf.stfu.metedata.model;

import sk.lorbetia.team17cf.stfu.api.model.Validator;

public class ValueValidator implements Validator {

    public boolean isValid(String entity) {
        return true;
    }
}
