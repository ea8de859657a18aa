package sk.lorbetia.team17cf.stfu.api.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB root element that wraps a list of base objects together with an optional RDF string.
 */
@XmlRootElement
public class BaseObjectList implements Serializable {

    private List<BaseObject> baseObject;
    private String rdfResult;

    /**
     * Get the list of base objects, creating an empty one if not set.
     *
     * @return the list of base objects
     */
    public List<BaseObject> getBaseObject() {
        // The getter never returns null. A missing or nulled list is replaced by an empty mutable
        // one, which callers may fill directly.
        if (baseObject == null){
            baseObject = new ArrayList<BaseObject>();
        }
        return baseObject;
    }

    /**
     * Set the list of base objects.
     *
     * @param bo new list of base objects
     */
    public void setBaseObject(List<BaseObject> bo) {
        this.baseObject = bo;
    }

    public String getRdfResult() {
        return rdfResult;
    }

    public void setRdfResult(String rdfResult) {
        this.rdfResult = rdfResult;
    }
}
