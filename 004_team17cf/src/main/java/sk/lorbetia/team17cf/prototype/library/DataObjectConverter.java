/*
 * Implements Spring's HttpMessageConverter for DataObject, logging each callback. canRead always
 * reports true. canWrite reports true whenever a class with a fixed name can be loaded, and the
 * only supported media type is the wildcard. As a result, the converter accepts every class and
 * media type it is offered. Reading a body always fails. Writing only logs and puts nothing into
 * the outgoing message.
 */
package sk.lorbetia.team17cf.prototype.library;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

import sk.lorbetia.team17cf.stfu.api.data.DataObject;

public class DataObjectConverter  implements HttpMessageConverter<DataObject> {
    private final Logger logger = LoggerFactory.getLogger(DataObjectConverter.class);

    public boolean canRead(Class<?> clazz, MediaType mediaType) {
        logger.info("canRead start");
        // The comparison result is only printed; it does not affect the return value.
        boolean isDataObject = DataObject.class.equals(clazz);
        System.out.println("a " + isDataObject);
        logger.info("canRead end");
        
        // Returns true for any clazz and mediaType, including types other than DataObject.
        return true;
    }

    public boolean canWrite(Class<?> clazz, MediaType mediaType) {
        try {
            logger.info("canWrite start");
            boolean clazzEquals = DataObject.class.equals(clazz);
            logger.info("class equals {}", clazzEquals);
            logger.info("clazz neame {}", clazz.getSimpleName());
            // Replaces the argument with a class loaded by name, so the answer depends only on
            // whether that class is on the classpath, not on the class that was asked about.
            clazz = Class.forName("sk.lorbetia.team17cf.prototype.data.DataObject");
            logger.info("clazz name {}", clazz.getSimpleName());
            return true;
        } catch (ClassNotFoundException ex) {
            logger.info("classNotFoundEx");
            logger.error("excepton was: ", ex);
            // False only when the named class cannot be loaded; the exception is logged and not
            // rethrown.
            return false;
            
        }
    }

    public List<MediaType> getSupportedMediaTypes() {
        logger.info("getSupportedMediaTypes");
        return Collections.singletonList(
                new MediaType(MediaType.ALL, new HashMap<String, String>()));
    }

    @Override
    public DataObject read(Class<? extends DataObject> type, HttpInputMessage inputMessage) throws IOException, HttpMessageNotReadableException {
        logger.info("read");
        // Every attempt to read a body ends with UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void write(DataObject t, MediaType mediaType, HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException {
        // Neither the body nor the headers of outputMessage are touched, so the converted message
        // carries no content.
        logger.info("write start");
    }
}
