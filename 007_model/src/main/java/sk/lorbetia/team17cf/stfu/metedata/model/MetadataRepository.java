/*
 * Opens a session connection to a Mulgara database at the address given by UriUtils and exposes a
 * Jena model stored there. loadModel builds a new ConnectionFactory, keeps the connection in the
 * public field and returns the model; closeConnection disposes that stored connection. Callers
 * call loadModel first and closeConnection when finished with the model.
 */
package sk.lorbetia.team17cf.stfu.metedata.model;

import com.hp.hpl.jena.rdf.model.Model;

import java.net.URI;
import java.net.URISyntaxException;

import javax.resource.spi.UnavailableException;

import org.mulgara.connection.ConnectionException;
import org.mulgara.connection.ConnectionFactory;
import org.mulgara.connection.JenaConnection;
import org.mulgara.connection.SessionConnection;
import org.mulgara.query.QueryException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.utils.data.UriUtils;

public class MetadataRepository {

    Logger logger = LoggerFactory.getLogger(MetadataRepository.class);

    public SessionConnection connection;
    public ConnectionFactory factory;

    public Model loadModel() throws UnavailableException {
        logger.debug("Loading metadata model");

        //connect to Mulgara database
        factory = new ConnectionFactory();
        String server = UriUtils.getMulgaraRmi();
        connection = null;
        JenaConnection jenaConnection = null;
        try {
            URI hostUri = new URI(server);
            connection = (SessionConnection) factory.newConnection(hostUri);
        } catch (URISyntaxException ex) {
            logger.error("Wrong database URI.", ex);
            // Both a malformed address and a failed connection are logged, then rethrown as
            // UnavailableException, so callers handle only one checked exception type.
            throw new UnavailableException("Wrong database URI.");
        } catch (ConnectionException ex) {
            logger.error("Could not connect metadata database.", ex);
            throw new UnavailableException("Could not connect metadata database.");
        }
        jenaConnection = connection.getJenaConnection();
        // The model is named by the server address with "#model2" appended.
        Model model = jenaConnection.createModel(server + "#model2");
        logger.debug("Connected to metadata database");
        return model;
    }

    public void closeConnection() {
        if (connection != null) {
            try {
                // A dispose failure is only logged. The field is cleared anyway, so a second call
                // does nothing.
                connection.dispose();
            } catch (QueryException ex) {
                logger.error("Cannot close connection", ex);
            }
        }
        connection = null;
        logger.debug("Disconnected to metadata database");
    }

}
