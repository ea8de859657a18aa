/*
 * A DataObject subtype that adds no state or behaviour of its own.
 */
package sk.lorbetia.team17cf.stfu.data;

import sk.lorbetia.team17cf.stfu.api.data.DataObject;

public class Photo extends DataObject {	
	public Photo() {
		super();
	}
}
