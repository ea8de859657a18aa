/*
 * Turns parsed search options into a list of MetadataObject patterns. getFilterObject checks each
 * WordParams option in a fixed order and calls one private builder per set option, so several
 * options combine into one list. Builders split compound option text with CliUtils and raise
 * WrongInputException when it has the wrong shape. Plain patterns leave the first part null,
 * interval patterns set a predicate and two bounds, and the -x flag gives tag, relation and
 * geo-name patterns the REGEXP subject type.
 */
package sk.lorbetia.team17cf.stfu.utils.search;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.utils.data.CliUtils;

public class SearchQueryUtils {
    static Logger logger = LoggerFactory.getLogger(SearchQueryUtils.class);

    /**
     * Builds one pattern with a null first part, relation "tag" and the tag as value. The REGEXP
     * subject type is set only when -x is given.
     */
    private static List<MetadataObject> getFilterObjectTag(WordParams wordParams) throws WrongInputException {
        if (wordParams.getTag() == null) {
            throw new IllegalArgumentException("Tag cannot be null");
        }

        logger.info("Search based on tags: ");
        List<MetadataObject> metaObjList = new ArrayList<MetadataObject>();

        String tag = wordParams.getTag();
        logger.info("Tag  - " + tag);

        MetadataObject metaObj = new MetadataObject(null, "tag", tag);
        if (wordParams.isRegexp()) {
            metaObj.setSubjectType(MetadataObject.REGEXP);
        }
        metaObjList.add(metaObj);
        return metaObjList;
    }

    private static List<MetadataObject> getFilterObjectRel(WordParams wordParams) throws WrongInputException {
        if (wordParams.getRelation() == null) {
            throw new IllegalArgumentException("Relation-tag cannot be null");
        }

        logger.info("Search based on relations: ");
        List<MetadataObject> metaObjList = new ArrayList<MetadataObject>();

        String relTag = wordParams.getRelation();
        // The quote-aware split lets a part contain dashes: "color-'dark-red'" gives
        // ["color","dark-red"], and a run of dashes counts as one separator.
        String[] str = CliUtils.splitString(relTag, "-", "[-]+", "'");
        // Exactly a relation and a value are required; "a-b-c" gives three tokens and is rejected.
        if (str.length != 2) {
            throw new WrongInputException("Entered wrong relation-value pair.");
        }

        logger.info("Hladany vztah je " + str[0] + " a hodnota k nemu prisluchajuca je " + str[1]);
        // With -x the REGEXP subject type is set on this pattern.
        MetadataObject metaObj = new MetadataObject(null, str[0], str[1]);
        if (wordParams.isRegexp()) {
            metaObj.setSubjectType(MetadataObject.REGEXP);
        }
        metaObjList.add(metaObj);
        return metaObjList;
    }

    private static List<MetadataObject> getFilterObjectInterval(WordParams wordParams) throws WrongInputException {
        if (wordParams.getRelationInterval() == null) {
            throw new IllegalArgumentException("Relation-tag cannot be null");
        }

        // No quote handling here: "year-2000..2010" first splits into ["year","2000..2010"].
        String[] strs = CliUtils.splitString(wordParams.getRelationInterval(), "-", "[-]+");
        if (strs.length != 2) {
            throw new WrongInputException("Wrong relation interval pair");
        }
        // "[..]+" is a class of dots, so every dot run separates: "2000..2010" gives
        // ["2000","2010"], while "1.5..2" gives three pieces and is rejected.
        String[] values = CliUtils.splitString(strs[1], "..", "[..]+");
        if (values.length != 2) {
            throw new WrongInputException("Wrong interval");
        }

        logger.info("Hladany vztah je " + strs[0] + " a hodnota k nemu prisluchajuca patri do intervalu "
            + values[0] + " - " + values[1]);

        List<MetadataObject> metaObjList = new ArrayList<MetadataObject>();

        // Built empty instead of with the three-part constructor, so only the predicate, the type
        // and the two bounds are set; the -x flag is not applied to intervals.
        MetadataObject metaObj = new MetadataObject();
        metaObj.setPredicate(strs[0]);
        // The INTERVAL subject type is paired with the lower and upper bounds set below.
        metaObj.setSubjectType(MetadataObject.INTERVAL);
        metaObj.setSubjectLowerBound(values[0]);
        metaObj.setSubjectUpperBound(values[1]);
        metaObjList.add(metaObj);
        return metaObjList;
    }

    private static List<MetadataObject> getFilterObjectGeoName(WordParams wordParams) throws WrongInputException {
        if (wordParams.getGeoName() == null) {
            throw new IllegalArgumentException("Geoname cannot be null");
        }

        logger.info("Search based on geoname: ");
        List<MetadataObject> metaObjList = new ArrayList<MetadataObject>();

        String geoName = wordParams.getGeoName();
        logger.info("geoName  - " + geoName);

        // Same shape as the tag pattern, with predicate "geoName".
        MetadataObject metaObj = new MetadataObject(null, "geoName", geoName);

        if (wordParams.isRegexp()) {
            metaObj.setSubjectType(MetadataObject.REGEXP);
        }
        metaObjList.add(metaObj);
        return metaObjList;
    }

    private static List<MetadataObject> getFilterObjectCoord(WordParams wordParams) throws WrongInputException {
        if (wordParams.getCoordinates() == null) {
            throw new IllegalArgumentException("Relation-tag cannot be null");
        }

        logger.info("Search based on coordinates: ");
        List<MetadataObject> metaObjList = new ArrayList<MetadataObject>();

        String coordinates = wordParams.getCoordinates();
        // "48.1-17.1" gives ["48.1","17.1"]; the two values become separate xCoordinate and
        // yCoordinate patterns, and the -x flag is not consulted.
        String[] str = CliUtils.splitString(coordinates, "-", "[-]+", "'");
        if (str.length != 2) {
            throw new WrongInputException("Entered wrong coordinates.");
        }

        logger.info("Coordinates are: " + str[0] + " " + str[1]);
        MetadataObject metaObj = new MetadataObject(
            null,
            "xCoordinate",
            str[0]);
        metaObjList.add(metaObj);
        metaObj = new MetadataObject(
            null,
            "yCoordinate",
            str[1]);
        metaObjList.add(metaObj);
        return metaObjList;
    }

    private static List<MetadataObject> getFilterObjectCoordInterval(WordParams wordParams) throws WrongInputException {
        if (wordParams.getCoordInterval() == null) {
            throw new IllegalArgumentException("CoordInterval cannot be null");
        }

        // The option holds two intervals joined by a dash: "1..2-3..4" first gives
        // ["1..2","3..4"], then each part is split on dots into its bounds.
        String[] strs = CliUtils.splitString(wordParams.getCoordInterval(), "-", "[-]+", "'");
        if (strs.length != 2) {
            throw new WrongInputException("Wrong coordinates intervals");
        }
        String[] values1 = CliUtils.splitString(strs[0], "..", "[..]+");
        String[] values2 = CliUtils.splitString(strs[1], "..", "[..]+");
        // Both intervals need exactly two bounds, or the whole option is rejected.
        if (values1.length != 2 || values2.length != 2) {
            throw new WrongInputException("Wrong interval");
        }

        logger.info("X coord interval: " + values1[0] + " - " + values1[1]);
        logger.info("Y coord interval: " + values2[0] + " - " + values2[1]);
        List<MetadataObject> metaObjList = new ArrayList<MetadataObject>();

        // One INTERVAL pattern per axis: x takes the first interval's bounds, y the second's.
        MetadataObject metaObj = new MetadataObject();
        metaObj.setPredicate("xCoordinate");
        metaObj.setSubjectType(MetadataObject.INTERVAL);
        metaObj.setSubjectLowerBound(values1[0]);
        metaObj.setSubjectUpperBound(values1[1]);
        metaObjList.add(metaObj);

        MetadataObject metaObj2 = new MetadataObject();
        metaObj2.setPredicate("yCoordinate");
        metaObj2.setSubjectType(MetadataObject.INTERVAL);
        metaObj2.setSubjectLowerBound(values2[0]);
        metaObj2.setSubjectUpperBound(values2[1]);
        metaObjList.add(metaObj2);
        return metaObjList;
    }

    private static List<MetadataObject> getFilterObjectObject(WordParams wordParams) throws WrongInputException {
        if (wordParams.getObject() == null) {
            throw new IllegalArgumentException("Object cannot be null");
        }

        logger.info("Search based on object: ");
        List<MetadataObject> metaObjList = new ArrayList<MetadataObject>();

        String object = wordParams.getObject();
        logger.info("object  - " + object);

        // Only the first part is set; the REGEXP object type marks it.
        MetadataObject metaObj = new MetadataObject(object, null, null);
        // Unlike the tag, relation and geo-name builders, this does not depend on the -x flag.
        metaObj.setObjectType(MetadataObject.REGEXP);
        metaObjList.add(metaObj);
        return metaObjList;
    }

    /**
     * Builders run in this order: tag, relation, relation interval, geo name, coordinates,
     * coordinate interval, object; the list keeps that order, and an exception from any builder
     * aborts the whole query.
     */
    public static List<MetadataObject> getFilterObject(WordParams wordParams) throws WrongInputException {
        List<MetadataObject> resultList = new ArrayList<MetadataObject>();

        if (wordParams.getTag() != null) {
            resultList.addAll(getFilterObjectTag(wordParams));
        }

        if (wordParams.getRelation() != null) {
            resultList.addAll(getFilterObjectRel(wordParams));
        }

        if (wordParams.getRelationInterval() != null) {
            resultList.addAll(getFilterObjectInterval(wordParams));
        }
        if (wordParams.getGeoName() != null) {
            resultList.addAll(getFilterObjectGeoName(wordParams));
        }
        if (wordParams.getCoordinates() != null) {
            resultList.addAll(getFilterObjectCoord(wordParams));
        }

        if (wordParams.getCoordInterval() != null) {
            resultList.addAll(getFilterObjectCoordInterval(wordParams));
        }

        if (wordParams.getObject() != null) {
            resultList.addAll(getFilterObjectObject(wordParams));
        }

        // With no option set no pattern exists, which is reported as a wrong query rather than run
        // as an empty search.
        if (resultList.isEmpty()) {
            throw new WrongInputException("Wrong query");
        }

        return resultList;
    }
}
