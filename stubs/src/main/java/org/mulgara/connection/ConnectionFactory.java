/*
 * Stand-in for Mulgara's org.mulgara.connection.ConnectionFactory (Mulgara, the RDF database
 * server, is not served by any registry here). It connects to a store inside this process instead
 * of a remote server; only what MetadataRepository calls.
 */
package org.mulgara.connection;

import java.net.URI;

public class ConnectionFactory {

    /**
     * Opens a session on the server named by the URI, e.g. rmi://localhost/server1.
     */
    public SessionConnection newConnection(URI serverUri) throws ConnectionException {
        if (serverUri.getScheme() == null) {
            throw new ConnectionException("No protocol in server URI " + serverUri);
        }
        return new SessionConnection();
    }
}
