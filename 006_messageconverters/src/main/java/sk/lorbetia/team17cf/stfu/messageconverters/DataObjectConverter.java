/*
 * Moves a file between HTTP bodies and a storage directory named by the PATH entry of
 * objectStorage.properties. read reloads that properties file on every call and takes a
 * length-prefixed file name from the body. It then copies the remaining bytes into a file of that
 * name under PATH and returns a DataObject pointing at it. write sends only the bytes of the
 * DataObject's file, labelled multipart/form-data, with no name prefix.
 */
package sk.lorbetia.team17cf.stfu.messageconverters;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

import sk.lorbetia.team17cf.stfu.api.data.BaseObject;
import sk.lorbetia.team17cf.stfu.api.data.DataObject;

/**
 * Class to help rest controller convert DataObject to http request body.
 */
class DataObjectConverter implements HttpMessageConverter<DataObject> {

    private final Logger logger = LoggerFactory.getLogger(DataObjectConverter.class);

    @Override
    public boolean canRead(Class<?> clazz, MediaType mediaType) {
       logger.info("read class: {}", clazz.getSimpleName());
       logger.info("canRead start");
       logger.info("clazz is instance {}", "DataObject".equals(clazz.getSimpleName()));
       // Compares simple names only, so a class called DataObject in any package is accepted, and
       // mediaType is never checked.
       if ("DataObject".equals(clazz.getSimpleName())) {
           return true;
       }
       else if ((BaseObject.class.equals(clazz) || DataObject.class.equals(clazz)) && clazz.isInstance(DataObject.class)){

           return true;
       }
       else {
           logger.info("canRead end");
           return false;
       }
    }

    @Override
    public boolean canWrite(Class<?> clazz, MediaType mediaType) {
        logger.info("canWrite start");
        // Uses exact class equality, which is stricter than the name test in canRead.
        boolean clazzEquals = DataObject.class.equals(clazz);
        logger.info("class equals {}", clazzEquals);
        logger.info("clazz neame {}", clazz.getSimpleName());
        if (clazzEquals){
            return true;
        }
        else
            return false;
    }

    @Override
    public List<MediaType> getSupportedMediaTypes() {
        logger.info("getSupportedMediaTypes");
        MediaType mediaType = new MediaType("multipart", "form-data");

        logger.debug("mediaType {}", mediaType.getType());
        logger.debug("mediaSubType {}", mediaType.getSubtype());
        return Collections.singletonList(mediaType);

    }

    @Override
    public DataObject read(Class<? extends DataObject> clazz, HttpInputMessage inputMessage) throws IOException, HttpMessageNotReadableException {
        logger.info("read");

        HttpHeaders headers = inputMessage.getHeaders();
        MediaType mediaType = headers.getContentType();
        logger.debug("mediaType {}", mediaType);

        InputStream is = inputMessage.getBody();
        DataObject dataObject = new DataObject();

        Properties properties = new Properties();
        // The relative name resolves against the JVM's working directory, and a missing file
        // throws FileNotFoundException out of read.
        try (FileInputStream fis = new FileInputStream(new File("objectStorage.properties"))) {
            properties.load(fis);
        }
        // PATH is joined to the file name by plain string concatenation, so it must end with a
        // separator. For example, PATH "/data/store/" and a sent name "docs/a.txt" give
        // "/data/store/a.txt".
        String path = properties.getProperty("PATH");

        // body starts with the file name, followed by the raw file content
        DataInputStream dis = new DataInputStream(is);
        // readUTF expects a two-byte unsigned length followed by that many bytes of modified
        // UTF-8, so names are capped at 65535 encoded bytes. A body shorter than the prefix throws
        // EOFException.
        String fileName = dis.readUTF();
        logger.info("filenae {}", fileName);

        // keep only the last name component so the file stays inside the storage directory
        File f = new File(path + new File(fileName).getName());

        // FileOutputStream truncates any existing file of the same name, so a second upload with
        // that name replaces the first. An empty remainder leaves an empty file.
        try (FileOutputStream fos = new FileOutputStream(f)) {
            int n = 0;
            // Copies one byte per call until read returns -1 at the end of the body.
            while ((n = dis.read()) != -1) {
                fos.write(n);
            }
        }

        dataObject.setFile(f);
        dataObject.setUri(f.getAbsolutePath());
        logger.info("input stream {}", is.toString());
        return dataObject;

    }

    @Override
    public void write(DataObject dataObject, MediaType contentType, HttpOutputMessage outpuMessage) throws IOException, HttpMessageNotWritableException {
        logger.info("write start");

        HttpHeaders headers = outpuMessage.getHeaders();
        MediaType formDataType = new MediaType("multipart", "form-data");
        // The header is placed before getBody is requested, and the contentType argument is
        // ignored.
        headers.setContentType(formDataType);

        logger.debug("mediaType {}", formDataType.getType());
        logger.debug("mediaSubType {}", formDataType.getSubtype());

        OutputStream os = outpuMessage.getBody();
        // getFile must name an existing readable file; otherwise FileInputStream throws before
        // anything reaches the body.
        try (FileInputStream fis = new FileInputStream(dataObject.getFile())) {
            int n = 0;
            while ((n = fis.read()) != -1) {
                os.write(n);
            }
        }

    }
}
