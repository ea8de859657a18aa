/*
 * Describes a relation definition with string type identifiers for its predicate, object and
 * subject, each made by appending a name to a shared definitions namespace. The static factories
 * take a MetadataObject and turn its object and subject values and int flags into type identifiers
 * through getType. They set the predicate type to REGEXP or NULL and leave relationId null. A
 * newly constructed instance starts with predicateType RELATION_ID and every other field null.
 */
package sk.lorbetia.team17cf.stfu.api.data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelationType {
    public static final String OUR_NAMESPACE = "http://fiit.stuba.sk/team17cf/stfu/";
    /**
     * Every identifier below is this namespace plus a suffix, so changing it changes all of them
     * together.
     */
    public static final String OUR_RELATION_DEFS_NAMESPACE = "http://fiit.stuba.sk/team17cf/stfu/relationDefinions/";
    public static final String VALUE_ID = OUR_RELATION_DEFS_NAMESPACE + "valueId";
    public static final String OBJECT_ID = OUR_RELATION_DEFS_NAMESPACE + "objectId";
    public static final String RELATION_ID = OUR_RELATION_DEFS_NAMESPACE + "relationId";
    public static final String UNKNOWN = OUR_RELATION_DEFS_NAMESPACE + "unknown";
    
    /**
     * REGEXP and INTERVAL serve both as predicate types and as the object or subject types that
     * getType returns.
     */
    public static final String REGEXP = OUR_RELATION_DEFS_NAMESPACE + "regexp";
    public static final String INTERVAL = OUR_RELATION_DEFS_NAMESPACE + "interval";
    
    /**
     * NULL marks an absent object or subject value, and it is also the predicate type that
     * getNullRelationType sets.
     */
    public static final String NULL = OUR_RELATION_DEFS_NAMESPACE + "null";
    public static final String LITERAL = OUR_RELATION_DEFS_NAMESPACE + "literal";
    
    private static Logger logger = LoggerFactory.getLogger(RelationType.class);
    
    public static RelationType getRegexpRelationType(MetadataObject mo)
    {
        RelationType result = new RelationType();
        
        result.setObjectType(getType(mo.getObject(), mo.getObjectType()));
        result.setSubjectType(getType(mo.getSubject(), mo.getSubjectType()));
        result.setPredicateType(REGEXP);
        result.setRelationId(null);
        
        logger.debug("Result regexp relation type - {}", result.toString());
        
        return result;
    }
    
    public static RelationType getNullRelationType(MetadataObject mo)
    {
        RelationType result = new RelationType();
        
        result.setObjectType(getType(mo.getObject(), mo.getObjectType()));
        result.setSubjectType(getType(mo.getSubject(), mo.getSubjectType()));
        result.setPredicateType(NULL);
        result.setRelationId(null);
        
        logger.debug("Result null relation type - {}", result.toString());
        
        return result;
    }
    
    /**
     * A null value takes precedence over the flag. Otherwise flag 1 gives REGEXP, flag 2 gives
     * INTERVAL and any other flag gives UNKNOWN. For example, subject "x" with flag 2 maps to
     * INTERVAL, while a null subject with flag 2 maps to NULL.
     */
    private static String getType(String meValue, int meType)
    {
        if(meValue == null)
        {
            return NULL;
        }
        
        if(meType == MetadataObject.REGEXP)
        {
            return REGEXP;
        }
        else if(meType == MetadataObject.INTERVAL)
        {
            return INTERVAL;
        }
        else
        {
            return UNKNOWN;
        }
    }
    
    private String relationId;
    
    private String predicateType = RELATION_ID;
    
    private String subjectType;
    
    private String objectType;
    
    private String subjectLiteralType = null;

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public String getPredicateType() {
        return predicateType;
    }

    public void setPredicateType(String predicateType) {
        this.predicateType = predicateType;
    }

    @Override
    public String toString() {
        // predicateType is left out, and subjectLiteralType is added only when it is set.
        String result = "RelationType: ";
        
        result += "id - " + relationId + ", ";
        result += "obj - " + objectType + ", ";
        result += "subj - " + subjectType;
        
        if(subjectLiteralType != null)
        {
            result += "subjectLiteralType - " + subjectLiteralType;
        }
        
        return result;
    }

    public String getSubjectLiteralType() {
        return subjectLiteralType;
    }

    public void setSubjectLiteralType(String subjectLiteralType) {
        this.subjectLiteralType = subjectLiteralType;
    }
}
