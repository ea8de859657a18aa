/*
 * Runs OntologyPrototype.main with System.out captured, and checks that it prints two triples
 * linking the eg obj resource through tag to p and to q, with the old stream restored even if main
 * throws.
 */
package sk.lorbetia.team17cf.stfu.metedata.model;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class OntologyPrototypeTest {

    @Test
    public void printsTheTagThatTheSubtagRuleInfers() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            OntologyPrototype.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("[urn:x-hp-jena:eg/obj, urn:x-hp-jena:eg/tag, urn:x-hp-jena:eg/q]"));
        assertTrue(printed.toString().contains("[urn:x-hp-jena:eg/obj, urn:x-hp-jena:eg/tag, urn:x-hp-jena:eg/p]"));
    }
}
