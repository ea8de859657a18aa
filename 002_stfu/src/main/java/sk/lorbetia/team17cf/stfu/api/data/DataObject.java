/*
 * A named entity carrying a File, marked as a JAXB root element so it can be bound to XML; its uri
 * is held by the BaseObject superclass.
 */
package sk.lorbetia.team17cf.stfu.api.data;

import java.io.File;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class DataObject extends BaseObject {
	private String name;
	/**
	 * The stored or transferred file itself, exposed through getFile/setFile.
	 */
	private File file;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public DataObject() {
		super();
	}

	/**
	 * The uri is set through the inherited setter, so the parent's field is filled and not a field
	 * of this class.
	 */
	public DataObject(String name, String uri) {
		this.name=name;
		super.setUri(uri);
	}

	@Override
	public String toString() {
		return getName();
	}

}
