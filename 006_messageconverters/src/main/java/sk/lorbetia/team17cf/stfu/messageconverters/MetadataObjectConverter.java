/*
 * Serializes a MetadataObject with Java object streams for HTTP bodies in both directions, under
 * the multipart/mixed media type. canRead and canWrite accept any class whose simple name is
 * MetadataObject, whatever its package, and ignore the media type. read filters the incoming
 * stream through TransportedClasses.FILTER before casting the one object it decodes. write
 * replaces the caller's content type with multipart/mixed and writes a single serialized object.
 */
package sk.lorbetia.team17cf.stfu.messageconverters;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.TransportedClasses;

/**
 * Class to help rest controller convert MetadataObject to and from http body.
 */
public class MetadataObjectConverter implements HttpMessageConverter<MetadataObject> {

    private final Logger logger = LoggerFactory.getLogger(MetadataObjectConverter.class);

    @Override
    public boolean canRead(Class<?> clazz, MediaType mediaType) {
        logger.info("can read read class: {}", clazz.getSimpleName());

        logger.info("canRead start");
        // A subclass with a different simple name is refused even though it is a MetadataObject.
        if ("MetadataObject".equals(clazz.getSimpleName())) {
            return true;
        } else return false;

    }

    @Override
    public boolean canWrite(Class<?> clazz, MediaType mediaType) {
        logger.info("can write class: {}", clazz.getSimpleName());

        logger.info("canWrite start");
        if ("MetadataObject".equals(clazz.getSimpleName())) {
            return true;
        } else return false;

    }

    @Override
    public List<MediaType> getSupportedMediaTypes() {
        logger.info("getSupportedMediaTypes");
        MediaType mediaType = new MediaType("multipart", "mixed");

        logger.debug("mediaType {}", mediaType.getType());
        logger.debug("mediaSubType {}", mediaType.getSubtype());
        return Collections.singletonList(mediaType);

    }

    @Override
    public MetadataObject read(Class<? extends MetadataObject> clazz, HttpInputMessage inputMessage) throws IOException, HttpMessageNotReadableException {
        InputStream is = inputMessage.getBody();
        // Creating the stream already consumes the serialization header, so a body that is empty
        // or not Java-serialized raises an IOException here.
        ObjectInputStream ois = new ObjectInputStream(is);
        ois.setObjectInputFilter(TransportedClasses.FILTER);

        // This instance is only a placeholder: success replaces it and failure throws, so it is
        // never returned.
        MetadataObject metadataObject = new MetadataObject();
        try {
            metadataObject = (MetadataObject) ois.readObject();
        } catch (ClassNotFoundException ex) {
            logger.error("Error read object, exception was: {}", ex);
            // Only ClassNotFoundException is wrapped; filter rejections and other stream errors
            // leave as plain IOExceptions.
            throw new HttpMessageNotReadableException("Unknown class in the body", ex, inputMessage);
        }
        return metadataObject;
    }


    @Override
    public void write(MetadataObject metadataObject, MediaType contentType, HttpOutputMessage outputMessage) throws IOException,
            HttpMessageNotWritableException {
        // The passed contentType is discarded, so the response is always labelled multipart/mixed.
        contentType = new MediaType("multipart", "mixed");
        HttpHeaders headers = outputMessage.getHeaders();
        headers.setContentType(contentType);
        OutputStream os = outputMessage.getBody();
        ObjectOutputStream oos = new ObjectOutputStream(os);
        oos.writeObject(metadataObject);
        // Flushing without closing delivers the buffered bytes while leaving the body stream for
        // the framework to close.
        oos.flush();
    }
}
