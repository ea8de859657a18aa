/*
 * Stand-in for Mulgara's org.mulgara.connection.SessionConnection (Mulgara, the RDF database
 * server, is not served by any registry here). Only what MetadataRepository calls.
 */
package org.mulgara.connection;

import org.mulgara.query.QueryException;

public class SessionConnection {

    private boolean disposed;

    public JenaConnection getJenaConnection() {
        return new JenaConnection();
    }

    /**
     * Ends the session. The stored statements stay in the store.
     */
    public void dispose() throws QueryException {
        if (disposed) {
            throw new QueryException("Connection already disposed");
        }
        disposed = true;
    }
}
