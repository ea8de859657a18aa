/*
 * Stand-in for Mulgara's org.mulgara.connection.ConnectionException (Mulgara, the RDF database
 * server, is not served by any registry here). Only what MetadataRepository uses.
 */
package org.mulgara.connection;

public class ConnectionException extends Exception {

    public ConnectionException(String message) {
        super(message);
    }
}
