/*
 * Stand-in for Mulgara's org.mulgara.connection.JenaConnection (Mulgara, the RDF database server,
 * is not served by any registry here). The named stores live in memory for the life of the
 * process, so every connection sees what earlier ones wrote.
 */
package org.mulgara.connection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.hp.hpl.jena.graph.Factory;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.TripleMatch;
import com.hp.hpl.jena.graph.impl.WrappedGraph;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.WrappedIterator;

public class JenaConnection {

    private static final Map<String, Graph> STORES = new ConcurrentHashMap<String, Graph>();

    /**
     * Hands out a model of the named store, creating the store on first use.
     */
    public Model createModel(String name) {
        Graph store = STORES.computeIfAbsent(name, key -> Factory.createGraphMem());
        return ModelFactory.createModelForGraph(new StoreView(store));
    }

    /**
     * A view of a store: finds read a copy of the matching statements, so statements can be
     * removed while a query over the same store is still being read, and closing the view keeps
     * the store.
     */
    private static class StoreView extends WrappedGraph {

        StoreView(Graph store) {
            super(store);
        }

        @Override
        public ExtendedIterator<Triple> find(TripleMatch m) {
            synchronized (base) {
                return WrappedIterator.create(base.find(m).toList().iterator());
            }
        }

        @Override
        public ExtendedIterator<Triple> find(Node s, Node p, Node o) {
            synchronized (base) {
                return WrappedIterator.create(base.find(s, p, o).toList().iterator());
            }
        }

        @Override
        public void add(Triple t) {
            synchronized (base) {
                super.add(t);
            }
        }

        @Override
        public void delete(Triple t) {
            synchronized (base) {
                super.delete(t);
            }
        }

        @Override
        public void close() {
        }
    }
}
