/*
 * Adds a lookup of one DataObject by its URI to the generic object manager.
 */
package sk.lorbetia.team17cf.stfu.api.model;

import sk.lorbetia.team17cf.stfu.api.data.DataObject;

public interface DataObjectManager extends ObjectManager<DataObject>{
    public DataObject get(String uri) throws OperationFailedException;
}
