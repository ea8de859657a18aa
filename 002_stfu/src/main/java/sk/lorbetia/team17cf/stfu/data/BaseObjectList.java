/*
 * JAXB root wrapper that holds a list of BaseObject items, so a whole collection can be marshalled
 * as one XML document.
 */
package sk.lorbetia.team17cf.stfu.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import sk.lorbetia.team17cf.stfu.api.data.BaseObject;
import sk.lorbetia.team17cf.stfu.api.data.DataObject;

@XmlRootElement
public class BaseObjectList {
	private List<BaseObject> baseObject;
	
	/**
	 * Creates the list lazily on first call, so callers can add to the result directly and never
	 * receive null.
	 */
	public List<BaseObject> getBaseObject(){
		if (baseObject == null) {
			baseObject = new ArrayList<BaseObject>();
		}
		return baseObject;
	}
	
	public void setBaseObject(List<BaseObject> baseObject){
		this.baseObject = baseObject;
	}
	
	/**
	 * Only DataObject entries contribute, each by name; other items are skipped, and a null list
	 * prints as "[]".
	 */
	@Override
	public String toString() {
		List<String> stringList = new ArrayList<String>();
		if (baseObject != null) {
			for (BaseObject obj : baseObject) {
				if (obj instanceof DataObject) {
					DataObject dataObj = (DataObject)obj;
					stringList.add(dataObj.getName());
				}
			}
		}
		return stringList.toString();
	}
}
