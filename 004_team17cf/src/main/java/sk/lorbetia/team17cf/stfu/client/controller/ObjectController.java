package sk.lorbetia.team17cf.stfu.client.controller;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import sk.lorbetia.team17cf.stfu.api.data.DataObject;
import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;

/**
 * Creates empty objects
 * 
 */
public class ObjectController {

    /**
     * Creates empty, but set DataObject object (for local file storage)
     *
     * @param filename
     * @param objectName
     * @return dataObject
     * @throws IOException
     */
    public static DataObject createDataObject(String filename, String objectName) throws IOException {

        DataObject dataObject = new DataObject();
        dataObject.setName(objectName);

        File file = new File(filename);
        if (!file.exists()) {
            throw new FileNotFoundException("File does not exist.");
        }

        dataObject.setFile(file);
        return dataObject;
    }

    /**
     * Creates empty, but set MetadataObject object (for local file storage)
     *
     * @param object
     * @param predicate
     * @param subject
     * @return metaObj
     */
    public static MetadataObject createMetadataObject(String object, String predicate, String subject) {

        MetadataObject metaObj = new MetadataObject();
        metaObj.setObject(object);
        metaObj.setPredicate(predicate);
        metaObj.setSubject(subject);

        return metaObj;
    }

    /**
     * Creates empty, but set MetadataObject object (for local file storage)
     *
     * @param predicate
     * @param subject
     * @return metaObj
     */
    public static MetadataObject createMetadataObject(String predicate, String subject) {

        MetadataObject metaObj = new MetadataObject();

        metaObj.setPredicate(predicate);
        metaObj.setSubject(subject);

        return metaObj;
    }

    /**
     * Creates empty, but set MetadataObject object (for local file storage)
     *
     * @param subject
     * @return metaObj
     */
    public static MetadataObject createMetadataObject(String subject) {

        MetadataObject metaObj = new MetadataObject();
        metaObj.setSubject(subject);

        return metaObj;
    }

    /**
     * Creates empty, but set MetadataObject object (Server search)
     *
     * @param query
     * @return metaObj
     */
    public static MetadataObject createQueryMetadataObject(String query) {
        MetadataObject metaObj = new MetadataObject();
        metaObj.setSearchQuery(query);

        return metaObj;
    }
}
