package sk.lorbetia.team17cf.stfu.api.data;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB root element wrapping a set of tag counts. Duplicates collapse according to TagCount's
 * equals and hashCode.
 */
@XmlRootElement
public class TagCountList implements Serializable{

    private Set<TagCount> tagCountSet;

    /**
     * Get the set of tag counts, creating an empty one if not set.
     *
     * @return the set of tag counts
     */
    public Set<TagCount> getTagCountSet() {
        // Never returns null. A missing set is replaced by an empty mutable HashSet.
        if (tagCountSet == null) {
            tagCountSet = new HashSet<TagCount>();
        }
        return tagCountSet;
    }

    /**
     * Set the set of tag counts.
     *
     * @param tc new set of tag counts
     */
    public void setTagCountSet(Set<TagCount> tc) {
        this.tagCountSet = tc;
    }
}
