/*
 * Holds one metadata statement as an object, predicate and subject triple. The object is kept as
 * the inherited BaseObject URI and is read and written again through getObject and setObject. Each
 * part has an int type flag, and the subject may also carry lower and upper bounds and a search
 * query. RelationType reads the object and subject flags when it builds relation definitions.
 * Equality, hashing, toString and isComplete look only at the three triple parts, so objects that
 * differ only in flags, bounds or query compare equal.
 */
package sk.lorbetia.team17cf.stfu.api.data;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@XmlRootElement
public class MetadataObject extends BaseObject implements Serializable {

    /* The object's type */
    public static final int OBJECT_TYPE = 0;

    /* The predicate's type */
    public static final int RELATION_TYPE = 1;

    /* The subject's type */
    public static final int VALUE_TYPE = 2;

    /**
     * Match modes for predicateType and subjectType. Their values 0, 1 and 2 are the same numbers
     * as the position constants above, so an int alone does not show which set it came from.
     */
    public static final int NORMAL = 0;
    public static final int REGEXP = 1;
    public static final int INTERVAL = 2;

    private String predicate;
    private String subject;

    private Logger logger = LoggerFactory.getLogger(MetadataObject.class);
    
    /**
     * Defaults to OBJECT_TYPE, which is 0 like NORMAL, so RelationType.getType maps an unchanged
     * flag with a non-null object to UNKNOWN.
     */
    private int objectType = OBJECT_TYPE; 
    private int predicateType = NORMAL;
    private int subjectType = NORMAL;
    
    private String subjectLowerBound;
    private String subjectUpperBound;
    
    private String searchQuery;

    public MetadataObject() {
        logger.debug("metadata construction");
    }

    /**
     * Initiate metadata with object, relation and value.
     *
     * @param obj something like photo, mp3
     * @param pred some known relationship
     * @param subj value of subject
     */
    public MetadataObject(String obj, String pred, String subj) {
        logger.debug("metadata construction");
        // The object goes in through setUri, and getObject reads it back through getUri.
        setUri(obj);
        setPredicate(pred);
        setSubject(subj);
        logger.debug("metadataObject constructed {}", this);
    }

    public String getObject() {
        return getUri();
    }

    public void setObject(String object) {
        setUri(object);
    }

    public String getPredicate() {
        return predicate;
    }

    public void setPredicate(String predicate) {
        this.predicate = predicate;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
    
    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    /**
     * Defines how metadata in one line looks like
     *
     * @return metadata as string
     */
    @Override
    public String toString() {
        return getObject() + " " + getPredicate() + " " + getSubject();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // MetadataObject, even when the triple is the same.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final MetadataObject other = (MetadataObject) obj;
        if ((this.predicate == null) ? (other.predicate != null) : !this.predicate.equals(other.predicate)) {
            return false;
        }
        if ((this.subject == null) ? (other.subject != null) : !this.subject.equals(other.subject)) {
            return false;
        }
        if ((this.getObject() == null) ? (other.getObject() != null) : !this.getObject().equals(other.getObject())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, so equal objects get equal hashes.
        // With all three null the result is 41 * 41 * 41 * 5 = 344605.
        int hash = 5;
        hash = 41 * hash + (this.predicate != null ? this.predicate.hashCode() : 0);
        hash = 41 * hash + (this.subject != null ? this.subject.hashCode() : 0);
        hash = 41 * hash + (this.getObject() != null ? this.getObject().hashCode() : 0);
        return hash;
    }

    public boolean isComplete() {
        // An empty string still counts as present here; only null makes the triple incomplete.
        return getObject() != null && predicate != null && subject != null;
    }

    public int getObjectType()
    {
        return objectType;
    }
    
    public void setObjectType(int objectType)
    {
        this.objectType = objectType;
    }
    
    public int getPredicateType()
    {
        return predicateType;
    }
    
    public void setPredicateType(int predicateType)
    {
        this.predicateType = predicateType;
    }
    
    public int getSubjectType()
    {
        return subjectType;
    }
    
    public void setSubjectType(int subjectType)
    {
        this.subjectType = subjectType;
    }

    /**
     * Both bounds are stored exactly as given, and nothing here checks them against subjectType or
     * against each other.
     */
    public String getSubjectLowerBound()
    {
        return subjectLowerBound;
    }
    
    public void setSubjectLowerBound(String lowerBound)
    {
        this.subjectLowerBound = lowerBound;
    }
    
    public String getSubjectUpperBound()
    {
        return subjectUpperBound;
    }
    
    public void setSubjectUpperBound(String upperBound)
    {
        this.subjectUpperBound = upperBound;
    }
}
