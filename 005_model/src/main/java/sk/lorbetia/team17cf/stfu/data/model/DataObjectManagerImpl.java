/*
 * Stores, lists, fetches and deletes files for the logged-in user inside a per-user folder under a
 * root read from datamanager.properties. Each operation first finds the user name through
 * UserUtils. It then checks that the target path belongs to that user, using an id-segment check
 * and/or a canonical-path prefix check, before handing the disk work to FileManager and
 * DirectoryManager. The constructor must succeed in setting pathToStore, because every method
 * builds its paths from it. Object ids and URIs come from UriUtils, so get and delete expect ids
 * shaped like those that add and list return.
 */
package sk.lorbetia.team17cf.stfu.data.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.data.DataObject;
import sk.lorbetia.team17cf.stfu.api.model.DataObjectManager;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.utils.data.UriUtils;
import sk.lorbetia.team17cf.stfu.utils.data.UserUtils;

public class DataObjectManagerImpl implements DataObjectManager, Serializable {

    private FileManager fileManager;
    private DirectoryManager directoryManager;
    Logger logger = LoggerFactory.getLogger(DataObjectManagerImpl.class);
    Properties configFile;
    /**
     * Root folder, always ending in a separator once set. It stays null if the properties file
     * cannot be read.
     */
    String pathToStore = null;

    public DataObjectManagerImpl() {
        fileManager = new FileManager();
        directoryManager = new DirectoryManager();
        configFile = new Properties();

        try {

            try (FileInputStream fis = new FileInputStream("datamanager.properties")) {
                configFile.load(fis);
            }

            String path = configFile.getProperty("PATH");

            // A separator is appended only when PATH has none at the end, so "/data/store" becomes
            // "/data/store/" on Unix while "/data/store/" is kept as is.
            if (!(path.endsWith("/") || path.endsWith("\\"))) {

                pathToStore = path + File.separator;
            } else {
                pathToStore = path;
            }

        } catch (IOException ex) {
            logger.error("Cannot find datamanager properties file.");
        }
    }

    /**
     * Adds DataObject. Stores its file in the logged user's directory
     * under the path defined in configFile
     *
     * @param dataObject - DataObject to be stored
     * @exception OperationFailedException when the user directory cannot be
     * created or writing the file fails
     * @return returns identifier of new DataObject
     *
     */
    @Override
    public String add(DataObject dataObject) throws OperationFailedException {
        for (String p : configFile.stringPropertyNames()) {
            logger.info(p);
        }

        String userName = UserUtils.getLoggedUser().getUserName();

        logger.info("userName {}", userName);

        try {
            // checkDirectory creates the user folder when it is missing and returns false only if
            // that creation fails.
            if (directoryManager.checkDirectory(pathToStore + userName)) {
                // The name is resolved canonically, so for user "ann" a name like "../bob/a.txt"
                // lands outside ann's folder and is rejected before anything is written.
                if (!isInUserDirectory(new File(pathToStore + userName + File.separator + dataObject.getName()), userName)) {
                    logger.warn("User does not have rights to this file");
                    throw new OperationFailedException("User does not have rights to this object.");
                }
                // If the name is already taken, FileManager inserts a counter before the extension
                // ("a.txt" becomes "a1.txt"). The returned id is built from that final name.
                return fileManager.saveFile(dataObject.getFile(), pathToStore + userName + File.separator + dataObject.getName());
            } else {
                throw new FileNotFoundException("Error creating " + userName + " directory.");
            }

        } catch (FileNotFoundException ex) {
            logger.error("Add object failed.");
            logger.error("Exception was: {}", ex);
            throw new OperationFailedException("Add object failed", ex);
        } catch (IOException ex) {
            logger.error("Add object failed.");
            logger.error("Exception was: {}", ex);
            throw new OperationFailedException("Add object failed", ex);
        }
    }

    /**
     * Lists DataObjects stored in the logged user's directory
     *
     * @return collection of DataObjects, empty if the directory has no files
     *
     */
    @Override
    public Collection<DataObject> list() throws OperationFailedException {
        ArrayList<DataObject> listCollection = new ArrayList<DataObject>();

        String userName = UserUtils.getLoggedUser().getUserName();

        // File.list gives null when the user folder does not exist yet, and that case yields an
        // empty collection.
        String[] fileList = directoryManager.getFileList(pathToStore + userName);
        if (fileList != null) {
            for (String fileName : fileList) {
                listCollection.add(new DataObject(fileName, UriUtils.getObjectId(fileName)));
            }
        }
        return listCollection;
    }

    @Override
    public String modify(DataObject baseObject) throws OperationFailedException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Get DataObject based on its identifier
     *
     * @param oid identifier of file provided when the file was added
     * @exception OperationFailedException when the user has no rights to the
     * object or getting the file fails
     * @return returns dataObject with Uri, File and Name
     *
     */
    @Override
    public DataObject get(String oid) throws OperationFailedException {
        String userName = UserUtils.getLoggedUser().getUserName();

        logger.info("userName {}", userName);

        // The id is split on both / and \. The second-to-last segment must be the user name, so
        // ".../ann/photo.jpg" passes only for "ann". An id with a single segment skips this check
        // and relies on the canonical check below.
        String[] pathArray = oid.split("[/\\\\]");

        if (pathArray.length > 1) {
            if (!pathArray[pathArray.length - 2].equals(userName)) {
                logger.warn("User does not have rights to this file");
                throw new OperationFailedException("User does not have rights to this object.");
            }
        }

        DataObject dataObject = new DataObject();
        dataObject.setUri(oid);

        logger.info("uri {}", oid);
        try {
            // The host URI prefix is removed, leaving a path relative to the root, such as
            // "ann/photo.jpg" or "thumbs/ann/photo.jpg".
            String filePath = oid.replace(UriUtils.getUriWithoutName(), "");
            File f = fileManager.getFile(pathToStore + filePath);
            // a preview lies under thumbs/<user>/; where none is stored, the object's own file is its preview
            if (filePath.startsWith("thumbs/") && !f.exists()) {
                f = fileManager.getFile(pathToStore + filePath.substring("thumbs/".length()));
            }
            // Either the user folder or the user's thumbs folder is accepted, which also covers
            // the fallback file chosen above.
            if (!isInUserDirectory(f, userName) && !isInUserDirectory(f, "thumbs" + File.separator + userName)) {
                logger.warn("User does not have rights to this file");
                throw new OperationFailedException("User does not have rights to this object.");
            }
            dataObject.setFile(f);
            dataObject.setName(f.getName());
        } catch (FileNotFoundException ex) {
            logger.error("Get object failed.");
            throw new OperationFailedException("Get object failed", ex);
        } catch (IOException ex) {
            logger.error("Get object failed.");
            throw new OperationFailedException("Get object failed", ex);
        }
        return dataObject;
    }

    /**
     * Delete DataObject identified by its identifier
     *
     * @param objectId identifier of file provided when the file was added
     * @exception OperationFailedException when the user has no rights to the
     * object or the file cannot be deleted
     *
     */
    @Override
    public void delete(String objectId) throws OperationFailedException {
        String userName = UserUtils.getLoggedUser().getUserName();

        logger.info("userName {}", userName);
        // Unlike get, the object id here is taken as a path relative to the root and is prefixed
        // directly.
        String oid = pathToStore + objectId;

        String[] pathArray = oid.split("[/\\\\]");

        if (pathArray.length > 1) {
            if (!pathArray[pathArray.length - 2].equals(userName)) {
                logger.warn("User does not have rights to this file");
                throw new OperationFailedException("User does not have rights to this object.");
            }
        }

        // Rejoins the segments with the platform separator, so mixed separators are normalized. A
        // leading empty segment keeps the leading separator: "/data/ann/a.txt" splits into "",
        // "data", "ann", "a.txt" and is rebuilt as "/data/ann/a.txt".
        StringBuilder sb = new StringBuilder();
        if (pathArray.length > 0) {
            for (int i = 0; i < pathArray.length; i++) {
                sb.append(pathArray[i]);
                if (i != pathArray.length -1) {
                    sb.append(File.separator);
                }
            }
        }
        try {
            if (!isInUserDirectory(new File(sb.toString()), userName)) {
                logger.warn("User does not have rights to this file");
                throw new OperationFailedException("User does not have rights to this object.");
            }
        } catch (IOException ex) {
            throw new OperationFailedException("File not found", ex);
        }
        // A false result from deleteFile, for example a file that does not exist, is reported as
        // "File not found".
        if (!fileManager.deleteFile(sb.toString())) {
            throw new OperationFailedException("File not found");
        }
    }

    private boolean isInUserDirectory(File file, String userName) throws IOException {
        // The trailing separator stops a sibling folder from matching by prefix. For user "ann", a
        // file in "/data/ann2/x" does not start with "/data/ann/".
        String base = new File(pathToStore + userName).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
}
