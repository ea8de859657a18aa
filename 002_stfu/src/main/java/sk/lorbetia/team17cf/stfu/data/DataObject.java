package sk.lorbetia.team17cf.stfu.data;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class DataObject extends BaseObject {
	private String name;
	/**
	 * Exposed through getFile/setFile, so JAXB names this property "file", not "fileBase64".
	 */
	private String fileBase64;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getFile() {
		return fileBase64;
	}

	public void setFile(String fileBase64) {
		this.fileBase64 = fileBase64;
	}

	public DataObject() {
		super();
	}

	public DataObject(String name, String uri) {
		this.name=name;
		// The uri belongs to BaseObject and is set only through its setter.
		super.setUri(uri);
	}

	@Override
	public String toString() {
		// May return null when no name has been set.
		return getName();
	}

}
