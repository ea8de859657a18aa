/*
 * Carries a TagCountList through an HTTP body as one Java-serialized object, labelled
 * multipart/mixed. canRead and canWrite both match on the simple class name TagCountList and
 * ignore the media type, so the same converter handles requests and responses. read opens the body
 * as an ObjectInputStream, restricts it with TransportedClasses.FILTER and casts the decoded
 * object. write sets the content type first, then serializes and flushes the list.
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

import sk.lorbetia.team17cf.stfu.api.data.TagCountList;
import sk.lorbetia.team17cf.stfu.api.data.TransportedClasses;

/**
 * Holds no state besides the logger and works only with local variables, so one instance can serve
 * many requests.
 */
public class TagCountListConverter implements HttpMessageConverter<TagCountList> {

    private final Logger logger = LoggerFactory.getLogger(TagCountListConverter.class);

    @Override
    public boolean canRead(Class<?> clazz, MediaType mediaType) {
        logger.info("can read read class: {}", clazz.getSimpleName());
        logger.info("canRead start");
        // Because names are compared, a class with the same simple name from another package also
        // matches.
        if ("TagCountList".equals(clazz.getSimpleName())) {
            return true;
        } else return false;

    }

    @Override
    public boolean canWrite(Class<?> clazz, MediaType mediaType) {
        logger.info("can write class: {}", clazz.getSimpleName());
        logger.info("canRead start");
        if ("TagCountList".equals(clazz.getSimpleName())) {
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
    public TagCountList read(Class<? extends TagCountList> clazz, HttpInputMessage inputMessage) throws IOException, HttpMessageNotReadableException {
        InputStream is = inputMessage.getBody();
        ObjectInputStream ois = new ObjectInputStream(is);
        // Set before readObject so that every class in the graph is checked; any class the filter
        // refuses ends the read with InvalidClassException.
        ois.setObjectInputFilter(TransportedClasses.FILTER);

        TagCountList tagCountList = new TagCountList();
        try {
            // If the filter admits some other serializable type, this cast fails with an uncaught
            // ClassCastException.
            tagCountList = (TagCountList) ois.readObject();
        } catch (ClassNotFoundException ex) {
            logger.error("Error read object, exception was: {}", ex);
            throw new HttpMessageNotReadableException("Unknown class in the body", ex, inputMessage);
        }
        return tagCountList;
    }

    @Override
    public void write(TagCountList tagCountList, MediaType contentType, HttpOutputMessage outputMessage) throws IOException,
            HttpMessageNotWritableException {
        contentType = new MediaType("multipart", "mixed");
        HttpHeaders headers = outputMessage.getHeaders();
        // The content type goes on the headers before getBody is called, replacing whatever
        // contentType the caller passed.
        headers.setContentType(contentType);
        OutputStream os = outputMessage.getBody();
        ObjectOutputStream oos = new ObjectOutputStream(os);
        oos.writeObject(tagCountList);
        // flush moves buffered object data into the response without closing the body stream.
        oos.flush();
    }
}
