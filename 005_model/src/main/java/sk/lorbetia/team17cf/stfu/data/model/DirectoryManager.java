/*
 * Wraps java.io.File for folder work: making sure a folder exists by creating it with its parents
 * on demand, and listing a folder's entries. The list is null when the path is not a readable
 * folder.
 */
package sk.lorbetia.team17cf.stfu.data.model;

import java.io.File;
import java.io.Serializable;

public class DirectoryManager implements Serializable {

    private Boolean makeDirectory(String dirPath) {
        File f = new File(dirPath);
        if (f.mkdirs()) {
            return true;
        }
        return false;
    }

    public Boolean checkDirectory(String dirPath) {
        File f = new File(dirPath);
        if (f.exists() && f.isDirectory()) {
            return true;
        } 
        return makeDirectory(dirPath);
    }

    public String[] getFileList(String dirPath) {
        File f = new File(dirPath);

        return f.list();
    }
}
