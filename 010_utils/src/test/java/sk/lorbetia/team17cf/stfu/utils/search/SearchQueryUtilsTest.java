/*
 * Checks how getFilterObject turns one parsed query word into MetadataObject patterns, which
 * malformed words it rejects, and the CliUtils and MetadataUtils string helpers beneath it.
 */
package sk.lorbetia.team17cf.stfu.utils.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.kohsuke.args4j.CmdLineParser;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.utils.data.CliUtils;
import sk.lorbetia.team17cf.stfu.utils.data.MetadataUtils;

/** How one word of a search query becomes patterns, and the string helpers it rests on. */
public class SearchQueryUtilsTest {

    /**
     * Splits the word on spaces and lets args4j fill a WordParams. It renders each pattern as its
     * own text, then object type and subject type run together, then the subject bounds; -o a.jpg
     * gives a.jpg null null 10 null..null.
     */
    private static List<String> patterns(String word) throws Exception {
        WordParams params = new WordParams();
        new CmdLineParser(params).parseArgument(word.split(" "));
        List<String> result = new ArrayList<String>();
        for (MetadataObject mo : SearchQueryUtils.getFilterObject(params)) {
            result.add(mo + " " + mo.getObjectType() + mo.getSubjectType() + " " + mo.getSubjectLowerBound() + ".." + mo.getSubjectUpperBound());
        }
        return result;
    }

    @Test
    public void eachOptionBuildsItsPatterns() throws Exception {
        // Plain values give types 00, -x turns the subject type to 1, and ranges (-ri, -si) give 2
        // with both bounds set and no subject value.
        assertEquals("[null tag sun 00 null..null]", patterns("-t sun").toString());
        assertEquals("[null tag su 01 null..null]", patterns("-t su -x").toString());
        assertEquals("[null color dark-blue 00 null..null]", patterns("-r color-'dark-blue'").toString());
        assertEquals("[null year null 02 2000..2010]", patterns("-ri year-2000..2010").toString());
        assertEquals("[null geoName Krivan 00 null..null]", patterns("-g Krivan").toString());
        // A single -s or -si word yields two patterns, one per coordinate, split on the hyphen.
        assertEquals("[null xCoordinate 1 00 null..null, null yCoordinate 2 00 null..null]", patterns("-s 1-2").toString());
        assertEquals("[null xCoordinate null 02 1..2, null yCoordinate null 02 3..4]", patterns("-si 1..2-3..4").toString());
        assertEquals("[a.jpg null null 10 null..null]", patterns("-o a.jpg").toString());
    }

    @Test
    public void malformedValuesAndNoOptionAreWrongInput() throws Exception {
        // Each lacks the hyphen or the .. its option needs, and x sets no option; every one must
        // throw WrongInputException.
        for (String wrong : new String[] { "-r color", "-ri year-2000", "-s 1", "-si 1..2", "x" }) {
            try {
                patterns(wrong);
                fail("accepted " + wrong);
            } catch (WrongInputException expected) {
            }
        }
    }

    @Test
    public void quotedPartsStayWhole() {
        // The quote character keeps a-b whole despite its hyphen and is stripped from the result.
        assertEquals("[id, tag, a-b]", java.util.Arrays.toString(CliUtils.splitString("id-tag-'a-b'", "-", "[-]+", "'")));
        assertEquals("[1, 5]", java.util.Arrays.toString(CliUtils.splitString("1..5", "..", "[..]+")));
    }

    @Test
    public void typedLiteralsSplitBackIntoValueAndType() {
        String literal = MetadataUtils.getLiteralNTriple("1.5", "http://www.w3.org/2001/XMLSchema#double");
        assertTrue(MetadataUtils.isTypedLiteral(literal));
        assertEquals("1.5", MetadataUtils.getLiteralLexForm(literal));
        assertEquals("http://www.w3.org/2001/XMLSchema#double", MetadataUtils.getLiteralType(literal));
        assertFalse(MetadataUtils.isTypedLiteral("plain"));
        assertFalse(MetadataUtils.isValidNTriple("a^^b^^c"));
    }
}
