/*
 * Holds the search options parsed from the command line by args4j, which sets the annotated fields
 * from matching flags and collects the remaining tokens into the argument list. SearchQueryUtils
 * reads each non-null option and builds one or two patterns from it.
 */
package sk.lorbetia.team17cf.stfu.utils.search;

import java.util.ArrayList;
import java.util.List;

import org.kohsuke.args4j.Argument;
import org.kohsuke.args4j.Option;

/**
 * Searching Terminms for what to search inside datamanager
 * tag, relace, object, interval, coords, geoname
 *
 */
public class WordParams {

    @Option(name = "-t")
    private String tag = null;
    /**
     * Expected as relation-value, such as "color-red"; quotes keep dashes inside one part.
     */
    @Option(name = "-r")
    private String relation = null;
    /**
     * Expected as relation-low..high, such as "year-2000..2010".
     */
    @Option(name = "-ri")
    private String relationInterval = null;
    /**
     * Expected as x-y, such as "48.1-17.1".
     */
    @Option(name = "-s")
    private String coordinates = null;
    /**
     * Expected as xlow..xhigh-ylow..yhigh, such as "1..2-3..4".
     */
    @Option(name = "-si")
    private String coordInterval = null;
    @Option(name = "-g")
    private String geoName = null;
    @Option(name = "-o")
    private String object = null;
    /**
     * A boolean option takes no value; giving the flag sets it to true.
     */
    @Option(name = "-x")
    private boolean regexp = false;
    /**
     * Tokens that match no option are collected here.
     */
    @Argument
    private List<String> arguments = new ArrayList<String>();

    public List<String> getArguments() {
        return arguments;
    }

    public void setArguments(List<String> arguments) {
        this.arguments = arguments;
    }

    public String getRelationInterval() {
        return relationInterval;
    }

    public void setRelationInterval(String relationInterval) {
        this.relationInterval = relationInterval;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public String getGeoName() {
        return geoName;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public String getCoordInterval() {
        return coordInterval;
    }

    public void setCoordInterval(String coordInterval) {
        this.coordInterval = coordInterval;
    }

    public boolean isRegexp() {
        return regexp;
    }

    public void setRegexp(boolean regexp) {
        this.regexp = regexp;
    }
}
