package sk.lorbetia.team17cf.stfu.api.data;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One search hit: the found object's id, its file name and owner; the inherited uri is the
 * preview's uri. Two previews of the same object are equal.
 */
@XmlRootElement
public class PreviewObject extends BaseObject {

    private String objectId;
    private String name;
    private String autor;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PreviewObject)) {
            return false;
        }
        String other = ((PreviewObject) obj).objectId;
        return objectId == null ? other == null : objectId.equals(other);
    }

    @Override
    public int hashCode() {
        return objectId == null ? 0 : objectId.hashCode();
    }
}
