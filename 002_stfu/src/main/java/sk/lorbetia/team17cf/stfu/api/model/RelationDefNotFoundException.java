/*
 * Checked exception that MetadataObjectManager.getRelationDef declares; it carries only a message.
 */
package sk.lorbetia.team17cf.stfu.api.model;

public class RelationDefNotFoundException extends Exception{
    public RelationDefNotFoundException(String msg) {
        super(msg);
    }
}
