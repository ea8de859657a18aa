/*
 * Stand-in for Mulgara's org.mulgara.query.QueryException (Mulgara, the RDF database server, is not
 * served by any registry here). Only what MetadataRepository uses.
 */
package org.mulgara.query;

public class QueryException extends Exception {

    public QueryException(String message) {
        super(message);
    }
}
