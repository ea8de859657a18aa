/*
 * Pairs a tag with an int count. Equality and the hash both use the tag and the count, so the same
 * tag with two different counts is unequal. Only the tag can be changed after construction.
 */
package sk.lorbetia.team17cf.stfu.api.data;

import java.io.Serializable;

/**
 * A tag and how many triples (or objects) carry it.
 */
public class TagCount implements Serializable {

    private String tag;
    private int count;

    public TagCount(String tag, int count) {
        this.tag = tag;
        this.count = count;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCount() {
        return count;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TagCount)) {
            return false;
        }
        TagCount other = (TagCount) obj;
        return count == other.count && (tag == null ? other.tag == null : tag.equals(other.tag));
    }

    @Override
    public int hashCode() {
        // For example, a null tag with count 3 hashes to 3.
        return 31 * (tag == null ? 0 : tag.hashCode()) + count;
    }
}
