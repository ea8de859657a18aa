/*
 * Turns a BaseObjectList into a Java-serialized HTTP body and back, with multipart/mixed as its
 * only media type. canRead and canWrite decide on the requested class alone and never look at the
 * mediaType argument. read wraps the request body in an ObjectInputStream, applies the
 * TransportedClasses filter and casts the single object it decodes. write labels the response
 * multipart/mixed and serializes the list into it, so sender and receiver need compatible class
 * definitions.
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

import sk.lorbetia.team17cf.stfu.api.data.BaseObjectList;
import sk.lorbetia.team17cf.stfu.api.data.TransportedClasses;

/**
 * Class to help rest controller convert BaseObjectList to and from http body.
 */
public class BaseObjectListConverter implements HttpMessageConverter<BaseObjectList> {

    private final Logger logger = LoggerFactory.getLogger(BaseObjectListConverter.class);

    @Override
    public boolean canRead(Class<?> clazz, MediaType mediaType) {
        logger.info("canRead start");
        // Matches only the exact BaseObjectList class, so subclasses are refused.
        if (BaseObjectList.class.equals(clazz)) {
            logger.debug("can read true");
            return true;
        } logger.info("canRead end"); return false;

    }

    @Override
    public boolean canWrite(Class<?> clazz, MediaType mediaType) {
        return BaseObjectList.class.equals(clazz);
    }

    @Override
    public List<MediaType> getSupportedMediaTypes() {
        MediaType mediaType = new MediaType("multipart", "mixed");

        logger.debug("mediaType {}", mediaType.getType());
        logger.debug("mediaSubType {}", mediaType.getSubtype());
        return Collections.singletonList(mediaType);
    }

    @Override
    public BaseObjectList read(Class<? extends BaseObjectList> clazz, HttpInputMessage inputMessage) throws IOException, HttpMessageNotReadableException {
        logger.debug("read start");
        InputStream is = inputMessage.getBody();
        // The constructor reads the serialization stream header straight away, so an empty or
        // non-serialized body fails here with an IOException before any filter is set.
        ObjectInputStream ois = new ObjectInputStream(is);
        // The filter goes on before readObject so that every class in the incoming graph is
        // checked; a class it rejects surfaces as an InvalidClassException, which is an
        // IOException and propagates unwrapped.
        ois.setObjectInputFilter(TransportedClasses.FILTER);

        BaseObjectList baseObjList = new BaseObjectList();
        try {
            // An object of another permitted type passes the filter but makes this cast throw
            // ClassCastException, which is not caught here.
            baseObjList = (BaseObjectList) ois.readObject();
        } catch (ClassNotFoundException ex) {
            throw new HttpMessageNotReadableException("Unknown class in the body", ex, inputMessage);
        }
        logger.debug("read end");
        return baseObjList;

    }

    @Override
    public void write(BaseObjectList baseObjectList, MediaType contentType, HttpOutputMessage outputMessage) throws IOException,
            HttpMessageNotWritableException {
        logger.debug("write start");

        HttpHeaders headers = outputMessage.getHeaders();
        MediaType mixedType = new MediaType("multipart", "mixed");
        // Set before getBody, since Spring output messages may write their headers once the body
        // stream is first obtained; the contentType argument is ignored.
        headers.setContentType(mixedType);
        logger.debug("write eaders");

        OutputStream os = outputMessage.getBody();
        logger.debug("write create outputstream");
        ObjectOutputStream oos = new ObjectOutputStream(os);
        logger.debug("write create object output stream");
        oos.writeObject(baseObjectList);
        // flush pushes buffered serialization data into the body, and the stream is left open so
        // the framework still closes the body.
        oos.flush();
        logger.debug("write end");
    }
}
