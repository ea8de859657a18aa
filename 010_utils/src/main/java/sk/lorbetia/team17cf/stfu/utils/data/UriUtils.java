package sk.lorbetia.team17cf.stfu.utils.data;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Properties;
import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.TagCount;

public class UriUtils {
    private String ipAddress;
    private String port;
    
    private static Logger logger = LoggerFactory.getLogger(UriUtils.class);

    /**
     * The object, relation or value prefix by MetadataObject type; the name is appended as is. Any
     * other type throws.
     */
    public static String getUri(String name, int metadataEntityType) {
        if (name == null) {


            throw new IllegalArgumentException("Parameter value can not be null.");
        }
        
        String uri;

        switch (metadataEntityType) {
            case MetadataObject.OBJECT_TYPE:
                uri = getObjectUri() + name;
                break;
            case MetadataObject.RELATION_TYPE:
                uri = getRelationUri() + name;
                break;
            case MetadataObject.VALUE_TYPE:
                uri = getValueUri() + name;
                break;
            default:
                throw new IllegalArgumentException("Parameter value can not be null.");

        }
        return uri;
    }

    /**
     * Same result as getObjectUri() followed by the file name.
     */
    public static String getObjectId(String fileName) {
        StringBuilder sb = getUriPrefix();
        sb.append(fileName);
        return sb.toString();
    }

    public static String getPreviewObjectName(String uri) {
        // Trailing empty pieces are dropped, so "a/b/" gives "b"; an input made only of slashes
        // splits into an empty array and is returned unchanged.
        String[] uriAsArray = uri.split("/");
        if (uriAsArray.length > 0) {
            return uriAsArray[uriAsArray.length - 1];
        }
        return uri;
    }

    /**
     * Thumbnails sit under "thumbs/<user>/" right after host and port, not under the per-user
     * prefix.
     */
    public static String getPreviewObjectId(String fileName) {
        StringBuilder sb = getUriWithoutName();
    	sb.append("thumbs");
        sb.append("/");
    	sb.append(UserUtils.getLoggedUser().getUserName());
    	sb.append("/");
        sb.append(fileName);
        return sb.toString();
    }

    public static String getRelationDefinitionUri() {
        StringBuilder sb = getUriPrefix();
        sb.append("relationDefinition/");
        return sb.toString();
    }

    public static String getRelationUri() {
        // Unlike the other builders this neither reads the properties file nor includes the user
        // name, so every user gets the same relation URIs.
        StringBuilder sb = new StringBuilder("http://metadata.example/base/");
        sb.append("relations/");
        return sb.toString();
    }

    public static String getObjectUri() {
    	StringBuilder sb = getUriPrefix();
        return sb.toString();
    }

    public static String getValueUri() {
        StringBuilder sb = getUriPrefix();
        sb.append("values/");
        return sb.toString();
    }

    public static String getMulgaraRmi(){        
        return "rmi://localhost/server1";
    }


    /**
     * Returns UriStringBuilder with Uri location without name part. Name of the part
     * must be passed to builder.
     * @return
     */
    public static StringBuilder getUriWithoutName() {
        String hostAddress=null;
        try {
            Properties configFile = new Properties();
            // The relative path resolves against the process working directory, and the file is
            // read again on each call.
            FileInputStream fs=new FileInputStream("datamanager.properties");
            configFile.load(fs);
            fs.close();

            
        	String hostAddressWP = configFile.getProperty("HOST");
        	String port = configFile.getProperty("PORT");
        	
        	hostAddress = hostAddressWP + ":" + port;
                
            StringBuilder objectId = new StringBuilder();
                                             
                    objectId.append("http://");
                    objectId.append(hostAddress);
                    objectId.append("/");
            return objectId;

        } catch (IOException ex) {
            // On a read failure the error is logged and the method falls through to return null.
            java.util.logging.Logger.getLogger(UriUtils.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Each call yields a new builder, so callers can append their suffix without affecting others.
     */
    private static StringBuilder getUriPrefix() {
        String userName = UserUtils.getLoggedUser().getUserName();
        StringBuilder objectId = getUriWithoutName();
        objectId.append(userName);
        objectId.append("/");
        return objectId;
    }

    public static TagCount removePrefix(TagCount tc) {
        if (tc == null) {
            throw new IllegalArgumentException("Argument tagCount cannot be null");
        }
        // The tag is cut to its last "/" segment and written back into the same TagCount that is
        // returned.
        String[] words = tc.getTag().split("/");
        if (words.length > 0) {
            tc.setTag(words[words.length - 1]);
        }
        return tc;
    }

    public static boolean containsOnlyUris(MetadataObject metadataObject) {
        try {
            URI.create(metadataObject.getObject());
            URI.create(metadataObject.getPredicate());
            if (metadataObject.getSubject().startsWith("http://")) {
                URI.create(metadataObject.getSubject());
            }
            return true;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }


    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
