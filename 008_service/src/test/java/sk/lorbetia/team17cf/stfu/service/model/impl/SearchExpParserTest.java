/*
 * Checks SearchExpParser's precedence, grouping and error handling with the metadata service's
 * basicSearch replaced by a stub, so no server or storage is involved. The stub answers each term
 * with a fixed hit set, chosen by the value of the term's first pattern. parse returns the sorted
 * ids of the combined result.
 */
package sk.lorbetia.team17cf.stfu.service.model.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.PreviewObject;
import sk.lorbetia.team17cf.stfu.utils.search.WrongInputException;

/** The advanced search's expression rules, over fixed hit sets: a = {1,2}, b = {2,3}, c = {3,4}. */
public class SearchExpParserTest {

    private static final Map<String, int[]> HITS = new HashMap<String, int[]>();

    static {
        HITS.put("a", new int[] { 1, 2 });
        HITS.put("b", new int[] { 2, 3 });
        HITS.put("c", new int[] { 3, 4 });
    }

    private static String parse(String query) throws Exception {
        // basicSearch has package access, so this anonymous subclass can override it only from
        // this package; it builds fresh hit objects on every call.
        MetadataObjectRestServiceImpl service = new MetadataObjectRestServiceImpl() {
            @Override
            Collection<PreviewObject> basicSearch(List<MetadataObject> patterns) {
                List<PreviewObject> hits = new ArrayList<PreviewObject>();
                for (int id : HITS.get(patterns.get(0).getSubject())) {
                    PreviewObject hit = new PreviewObject();
                    hit.setObjectId("o" + id);
                    hits.add(hit);
                }
                return hits;
            }
        };
        SearchExpParser parser = new SearchExpParser();
        parser.setMetadataService(service);
        List<String> ids = new ArrayList<String>();
        for (PreviewObject hit : parser.parse(query)) {
            ids.add(hit.getObjectId());
        }
        Collections.sort(ids);
        return ids.toString();
    }

    @Test
    public void andBindsTighterThanOr() throws Exception {
        // b AND c gives {3}, and OR a gives {1,2,3}; on the next line, a AND b gives {2}, and OR c
        // gives {2,3,4}.
        assertEquals("[o1, o2, o3]", parse("-t a OR -t b AND -t c"));
        assertEquals("[o2, o3, o4]", parse("-t a AND -t b OR -t c"));
        assertEquals("[o2]", parse("-t a AND -t b"));
    }

    @Test
    public void bracketsGroup() throws Exception {
        // (a OR b) is {1,2,3}, and AND c leaves {3}. In the nested case, c AND a is empty, b OR
        // that is {2,3}, and AND a leaves {2}.
        assertEquals("[o3]", parse("( -t a OR -t b ) AND -t c"));
        assertEquals("[o2]", parse("-t a AND ( -t b OR ( -t c AND -t a ) )"));
    }

    @Test
    public void unionDoesNotChangeAnEarlierOperand() throws Exception {
        // (a OR c) is {1,2,3,4}, AND a gives {1,2}, and AND b gives {2}.
        assertEquals("[o2]", parse("( -t a OR -t c ) AND -t a AND -t b"));
    }

    @Test
    public void wrongQueriesAreRefused() throws Exception {
        // -q is an unknown switch; like the empty query, it must be refused with
        // WrongInputException.
        for (String wrong : new String[] { "", "-t a AND", "OR -t a", "( -t a", "-t a )", "( -t a ) ( -t b )",
                "-q a" }) {
            try {
                parse(wrong);
                fail("parsed " + wrong);
            } catch (WrongInputException expected) {
            }
        }
    }
}
