/*
 * Marks photos as a DataObject subtype, adding no fields or methods.
 */
package sk.lorbetia.team17cf.stfu.api.data;

public class Photo extends DataObject {
}
