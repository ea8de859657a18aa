/*
 * Holds the switches and plain words of one command line, bound by args4j through the @Option and
 * @Argument annotations and read by CliMain and the controllers. String options start as the
 * marker "(default)" and booleans as false, so callers detect an absent switch by comparing with
 * that marker, as doMain does for -command. Words that are not switches, including the command
 * word, collect in arguments in input order. A parse only sets the switches it finds, which is why
 * CliMain builds a new instance for each line.
 */
package sk.lorbetia.team17cf.stfu.cli;

import java.util.ArrayList;
import java.util.List;

import org.kohsuke.args4j.Argument;
import org.kohsuke.args4j.Option;

/**
 * Class containing CLI parameters.
 * 
 */
public class CliParam {
    /**
     * doMain copies login and password into each part of a -command sequence, and passes them to
     * the user REST client as long as authentication has not yet succeeded.
     */
    @Option(name = "-l")
    private String login = "(default)";

    @Option(name = "-pw")
    private String password = "(default)";

    @Option(name = "-nl")
    private String newLogin = "(default)";

    @Option(name = "-npw")
    private String newPassword = "(default)";

    @Option(name = "-add")
    private boolean add = false;

    @Option(name = "-p")
    private String path = "(default)";

    @Option(name = "-search")
    private boolean search = false;

    /**
     * Handled before the normal parse: checkAdvancedSearchQuery parses only the first two tokens,
     * and if they are obj and -asearch it replaces arguments with every token from the third on,
     * unparsed. Switches there therefore reach the object feature as plain words; for example, obj
     * -asearch -t x gives arguments -t and x.
     */
    @Option(name = "-asearch")
    private boolean aSearch = false;

    @Option(name = "-give")
    private boolean give = false;

    /**
     * One flag serves obj, meta and acc; the command word that checkMainCommand removes from
     * arguments decides its meaning.
     */
    @Option(name = "-rm")
    private boolean remove = false;

    @Option(name = "-m")
    private boolean metadata = false;

    @Option(name = "-id")
    private boolean id = false;

    /**
     * A flag, so the tag words after it are not its value but further entries in arguments.
     */
    @Option(name = "-t")
    private boolean tag = false;

    @Option(name = "-list")
    private boolean list = false;

    @Option(name = "-g")
    private boolean geolocation = false;

    /**
     * Takes exactly the next token as its value, so a relation must contain no spaces.
     */
    @Option(name = "-r")
    private String relation = "(default)";

    @Option(name = "-ri")
    private String relationInterval = "(default)";

    @Option(name = "-s")
    private String coordinates = "(default)";

    @Option(name = "-si")
    private String coordinatesInterval = "(default)";

    @Option(name = "-z")
    private String geoName = "(default)";

    @Option(name = "-e")
    private String e = "(default)";

    /**
     * args4j converts the next token to an int; a non-number raises CmdLineException, which doMain
     * prints with the usage before returning 0. The field stays 0 when the switch is absent.
     */
    @Option(name = "-size")
    private int size = 0;

    @Option(name = "-new")
    private boolean news = false;

    @Option(name = "-ch")
    private boolean ch = false;

    @Option(name = "-prev")
    private boolean preview = false;

    @Option(name = "-re")
    private boolean re = false;

    /**
     * Only a value other than "(default)" counts as given; at startup doMain splits it at bars
     * into separate commands.
     */
    @Option(name = "-command")
    private String command = "(default)";

    /**
     * A boxed Boolean starting at false; doMain unboxes it through getHelp.
     */
    @Option(name = "-help")
    private Boolean help = false;

    @Option(name = "-mu")
    private Boolean mostused = false;

    @Option(name = "-mc")
    private Boolean mostcover = false;

    // receives other command line parameters that are not option
    @Argument
    private List<String> arguments = new ArrayList<String>();

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    /**
     * Returns the live list: checkMainCommand removes its first element, so after dispatch the
     * controllers see only the words after the command word.
     */
    public List<String> getArguments() {
        return arguments;
    }

    /**
     * Replaces the list reference; checkAdvancedSearchQuery uses this to swap in the raw tokens
     * that follow obj -asearch.
     */
    public void setArguments(List<String> arguments) {
        this.arguments = arguments;
    }

    public boolean isCh() {
        return ch;
    }

    public void setCh(boolean ch) {
        this.ch = ch;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public String getCoordinatesInterval() {
        return coordinatesInterval;
    }

    public void setCoordinatesInterval(String coordinatesInterval) {
        this.coordinatesInterval = coordinatesInterval;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public boolean isGeolocation() {
        return geolocation;
    }

    public void setGeolocation(boolean geolocation) {
        this.geolocation = geolocation;
    }

    public boolean isGive() {
        return give;
    }

    public void setGive(boolean give) {
        this.give = give;
    }

    public Boolean getHelp() {
        return help;
    }

    public void setHelp(Boolean help) {
        this.help = help;
    }

    public boolean isId() {
        return id;
    }

    public void setId(boolean id) {
        this.id = id;
    }

    public boolean isList() {
        return list;
    }

    public void setList(boolean list) {
        this.list = list;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public boolean isMetadata() {
        return metadata;
    }

    public void setMetadata(boolean metadata) {
        this.metadata = metadata;
    }

    public String getNewLogin() {
        return newLogin;
    }

    public void setNewLogin(String newLogin) {
        this.newLogin = newLogin;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public boolean isNews() {
        return news;
    }

    public void setNews(boolean news) {
        this.news = news;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public boolean isRe() {
        return re;
    }

    public void setRe(boolean re) {
        this.re = re;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRelationInterval() {
        return relationInterval;
    }

    public void setRelationInterval(String relationInterval) {
        this.relationInterval = relationInterval;
    }

    public boolean isRemove() {
        return remove;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public boolean isaSearch() {
        return aSearch;
    }

    public void setaSearch(boolean aSearch) {
        this.aSearch = aSearch;
    }

    public Boolean getMostcover() {
        return mostcover;
    }

    public void setMostcover(Boolean mostcover) {
        this.mostcover = mostcover;
    }

    /**
     * Boxed getter for -mu; isMostused further down returns the same field unboxed.
     */
    public Boolean getMostused() {
        return mostused;
    }

    public void setMostused(Boolean mostused) {
        this.mostused = mostused;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    /**
     * Unboxes the field, so it throws NullPointerException if the Boolean setter was given null.
     */
    public boolean isMostused() {
        return mostused;
    }

    /**
     * Overloads the Boolean setter; a primitive argument picks this one, which autoboxes into the
     * same field.
     */
    public void setMostused(boolean mostused) {
        this.mostused = mostused;
    }

    public boolean isMostcover() {
        return mostcover;
    }

    /**
     * Same pairing as for mostused: this primitive overload and the Boolean one above both write
     * the single mostcover field.
     */
    public void setMostcover(boolean mostcover) {
        this.mostcover = mostcover;
    }
}
