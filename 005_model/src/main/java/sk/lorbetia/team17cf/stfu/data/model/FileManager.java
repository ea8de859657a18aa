package sk.lorbetia.team17cf.stfu.data.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.utils.data.UriUtils;

public class FileManager implements Serializable {

    Logger logger = LoggerFactory.getLogger(FileManager.class);

    /**
     * Reads data from fileToWrite stream to the file specified by filePath.
     *
     * @param fileToWrite InputStream from which the data will be read
     * @param filePath path where the data will be written
     * @return identifier of the saved object, built from the name of the
     * written file
     * @throws FileNotFoundException if specified path is not valid
     * @throws IOException if reading or writing to file fails
     *
     */
    public String saveFile(InputStream fileToWrite, String filePath) throws FileNotFoundException, IOException {
        logger.info(filePath);
        String fpath = getUniqueName(filePath);
        File f = new File(fpath);
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        logger.debug("try block start");
        try {
            fos = new FileOutputStream(f);
            dos = new DataOutputStream(fos);
            logger.debug("fis and dis created");
            int n = 0;
            while ((n = fileToWrite.read()) != -1) {
                dos.write(n);
            }
            logger.debug("writed to fos");
        } finally {
            logger.info("finaly block");
            fileToWrite.close();
            if (fos != null) {
                fos.close();
                dos.close();
            }
        }

        return UriUtils.getObjectId(f.getName());
    }

    public String saveFile(File fileToWrite, String filePath) throws FileNotFoundException, IOException {
        logger.info(filePath);
        String fpath = getUniqueName(filePath);
        File f = new File(fpath);
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        DataInputStream dis = null;
        logger.debug("try block start");
        try {
            fos = new FileOutputStream(f);
            dos = new DataOutputStream(fos);
            logger.debug("creating file input stream {}", fileToWrite.getPath());
            logger.debug("creating file input stream {}", fileToWrite.getName());

            dis = new DataInputStream(new FileInputStream(fileToWrite));
            logger.debug("fis and dis created");
            int n = 0;
            while ((n = dis.read()) != -1) {
                dos.write(n);
            }
            logger.debug("writed to fos");
        } finally {
            logger.info("finaly block");
            if (dis != null) {
                dis.close();
            }
            if (fos != null) {
                fos.close();
                dos.close();
            }
        }

        return UriUtils.getObjectId(f.getName());
    }


    public File getFile(String filePath) throws FileNotFoundException, IOException {
        File f = new File(filePath);
        return f;
    }

    /**
     * Deletes file specified by filePath
     *
     * @param filePath path of the file to be deleted
     *
     * @exception SecurityException if security manager is present and doesn't
     * allow action to be performed
     *
     */
    public boolean deleteFile(String filePath) throws SecurityException {
        logger.debug("filePath: {}", filePath);
        File fileToDelete = new File(filePath);
        return fileToDelete.delete();
    }

    /**
     * Checks if the file already exists and returns unique path for
     * non-existing file.
     *
     * @param filePath where the new file should be created
     *
     * @return unique file name of non-existing file
     *
     */
    private String getUniqueName(String filePath) {
        logger.debug("get unique name start");
        int counter = 1;
        // counter goes before the extension, or at the end when the name has none
        int insertAt = filePath.lastIndexOf(".");
        if (insertAt <= Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'))) {
            insertAt = filePath.length();
        }
        File f = new File(filePath);
        while (f.exists()) {
            f = new File(new StringBuffer(filePath).insert(insertAt, counter).toString());
            counter++;
        }
        logger.debug("getUnique name end with result {}", f.getPath());
        return f.getPath();
    }
}
