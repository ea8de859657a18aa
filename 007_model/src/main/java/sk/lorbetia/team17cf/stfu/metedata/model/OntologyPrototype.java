/*
 * Builds a small in-memory RDF model, runs one forward rule over it with a GenericRuleReasoner,
 * and prints every statement about the obj resource, inferred ones included. The data holds obj
 * tag q and q subtag p. The rule then adds obj tag p, so the listing shows both tags.
 */
package sk.lorbetia.team17cf.stfu.metedata.model;

import com.hp.hpl.jena.rdf.model.InfModel;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.reasoner.Reasoner;
import com.hp.hpl.jena.reasoner.rulesys.GenericRuleReasoner;
import com.hp.hpl.jena.reasoner.rulesys.Rule;

/*
 *               Jena RDF/RDFS API processing
 */
public class OntologyPrototype {

    public static void main(String[] args) {

        String NS = "urn:x-hp-jena:eg/";


        Model rdfsExample = ModelFactory.createDefaultModel();
        Resource p = rdfsExample.createResource(NS + "p");
        Resource q = rdfsExample.createResource(NS + "q");

        Resource obj = rdfsExample.createResource(NS + "obj");

        // A has the same URI as obj, so the property added through A is a statement about obj,
        // which the listing reads.
        Resource A= rdfsExample.createResource(NS + "obj");
        A.addProperty(rdfsExample.createProperty(NS, "tag"), q);
        rdfsExample.add(q, rdfsExample.createProperty(NS, "subtag"), p);

        // If A is tagged B and B has subtag C, then A is also tagged C. Here obj tag q plus q
        // subtag p gives obj tag p.
        String rules = "[transitiveRule: (?A urn:x-hp-jena:eg/tag ?B), (?B urn:x-hp-jena:eg/subtag ?C) -> (?A urn:x-hp-jena:eg/tag ?C) ]";

        Reasoner reasoner = new GenericRuleReasoner(Rule.parseRules(rules));




        InfModel inf = ModelFactory.createInfModel(reasoner, rdfsExample);

        System.out.println("A * * =>");
        // The null predicate and object act as wildcards, matching every statement whose subject
        // is obj.
        StmtIterator i = inf.listStatements(obj, null, (RDFNode) null);
        while(i.hasNext()) {
            System.out.println(" - " + i.next());
        }

    }
}
