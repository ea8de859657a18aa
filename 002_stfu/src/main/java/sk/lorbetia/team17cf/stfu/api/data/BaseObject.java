package sk.lorbetia.team17cf.stfu.api.data;

import java.io.Serializable;

/**
 * Base of every transported object: it holds the object's uri. Serializable, so that subclasses
 * sent by Java serialization keep their uri.
 */
public class BaseObject implements Serializable {

    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
