/*
 * Carries DataObject payloads through a Spring RestTemplate as Java object serialization under the
 * multipart/mixed content type. Spring first asks canRead or canWrite with the target class and
 * then calls read or write. Only the exact DataObject class is accepted, so subclasses are left to
 * other converters. read deserializes the body through the TransportedClasses filter and casts the
 * result. write sets the content type and serializes the object into the body. The only state is
 * the logger.
 */
package sk.lorbetia.team17cf.stfu.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

import sk.lorbetia.team17cf.stfu.api.data.DataObject;
import sk.lorbetia.team17cf.stfu.api.data.TransportedClasses;

/**
 * Converts DataObject instances to and from Java-serialized multipart/mixed bodies.
 */
class DataObjectConverter implements HttpMessageConverter<DataObject> {

    private final Logger logger = LoggerFactory.getLogger(DataObjectConverter.class);

    public DataObjectConverter() {
    }

    @Override
    public boolean canRead(Class<?> clazz, MediaType mediaType) {
        logger.info("canRead start");
        // Exact class equality, not isAssignableFrom, so a subclass of DataObject is not claimed
        // by this converter.
        boolean matches = DataObject.class.equals(clazz);
        logger.info("read class: {}", clazz.getSimpleName());
        System.out.println("a " + matches);
        logger.info("canRead end");
        return matches;
    }

    @Override
    public boolean canWrite(Class<?> clazz, MediaType mediaType) {
        logger.info("canWrite start");
        // Same exact-class rule as canRead; the media type argument is not consulted.
        boolean clazzEquals = DataObject.class.equals(clazz);
        logger.info("class equals {}", clazzEquals);
        logger.info("clazz neame {}", clazz.getSimpleName());
        if (clazzEquals) {
            return true;
        }
        return false;

    }

    @Override
    public List<MediaType> getSupportedMediaTypes() {
        logger.info("getSupportedMediaTypes");
        // The single media type advertised for both directions; Spring uses it to match Accept and
        // Content-Type headers.
        MediaType mediaType = new MediaType("multipart", "mixed");
        logger.debug("mediaType {}", mediaType.getType());
        logger.debug("mediaSubType {}", mediaType.getSubtype());
        return Collections.singletonList(mediaType);
    }

    @Override
    public DataObject read(
            Class<? extends DataObject> clazz,
            HttpInputMessage inputMessage) throws IOException,
            HttpMessageNotReadableException {
        logger.info("read");
        HttpHeaders headers = inputMessage.getHeaders();
        MediaType mediaType = headers.getContentType();
        logger.debug("mediaType {}", mediaType.getType());
        logger.debug("mediaSubType {}", mediaType.getSubtype());
        InputStream is = inputMessage.getBody();

        // The ObjectInputStream constructor reads the serialization stream header at once, so an
        // empty or non-serialized body fails here with an IOException.
        ObjectInputStream ois = new ObjectInputStream(is);
        // The filter must be installed before the first readObject so that it is consulted for
        // every class in the incoming object graph.
        ois.setObjectInputFilter(TransportedClasses.FILTER);

        try {
            // A serialized object of another type passes readObject but then fails this cast with
            // a ClassCastException, which is not translated below.
            DataObject dataObject = (DataObject) ois.readObject();
            logger.info("input stream {}", is.toString());
            return dataObject;
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(DataObjectConverter.class.getName()).log(Level.SEVERE, null, ex);
            // Turns an unknown class into Spring's unreadable-body exception, so the failure
            // surfaces as a message conversion error rather than a checked exception.
            throw new HttpMessageNotReadableException("Unknown class in the body", ex, inputMessage);
        }
    }

    @Override
    public void write(DataObject dataObject,
            MediaType media, HttpOutputMessage outpuMessage) throws IOException,
            HttpMessageNotWritableException {
        logger.info("write start");
        HttpHeaders headers = outpuMessage.getHeaders();
        // The media argument chosen by Spring is ignored; the body is always labelled
        // multipart/mixed.
        MediaType mediaType = new MediaType("multipart", "mixed");
        headers.setContentType(mediaType);
        logger.debug("mediaType {}", mediaType.getType());
        logger.debug("mediaSubType {}", mediaType.getSubtype());
        OutputStream os = outpuMessage.getBody();

        // Writes the stream header immediately; flush pushes the buffered object bytes into the
        // body, and closing the body stays with Spring.
        ObjectOutputStream oos = new ObjectOutputStream(os);
        oos.writeObject(dataObject);
        oos.flush();
    }
}
