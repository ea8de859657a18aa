/*
 * Session-scoped JSF controller that lets a user view, add and delete metadata triples (object,
 * predicate, subject) and read tag statistics through MetadataObjectRestService. Form fields bound
 * through the getters and setters hold the input, and action methods turn them into MetadataObject
 * instances or service queries. getRelationDefinitions fills the relation choices that a page can
 * offer, and changeValue relabels the object and subject inputs when a relation is picked.
 * getMetadataToObject reads the current object ID from the session's DataObjectController, so that
 * controller must hold an ID before the call. Results stay in fields such as metaList, result and
 * the tag lists for the page to read back.
 */
package sk.lorbetia.team17cf.stfu.service.web;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.RelationType;
import sk.lorbetia.team17cf.stfu.api.data.TagCount;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.api.model.RelationDefNotFoundException;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;
import sk.lorbetia.team17cf.stfu.service.model.MetadataObjectRestService;

@Controller("metadataObjectController")
@Scope("session")
public class MetadataObjectController implements Serializable{
    Logger logger = LoggerFactory.getLogger(MetadataObjectController.class);
    
	@Autowired
	private MetadataObjectRestService metaRestService;
	/**
	 * Object ID of the triple that addMetadata builds.
	 */
	private String objID;
	/**
	 * Default input labels, replaced by the last path segment of a relation's types in
	 * changeValue.
	 */
	private String objLabel="ID Objektu :";
	private String subjLabel="Hodnota :";
	private String subject;
	private String selectedRel;
	/**
	 * Holds what the service returned from the last successful addMetadata, starting empty.
	 */
	private String result="";
	/**
	 * Visibility flags kept as the strings "true" and "false"; nothing in this class changes them
	 * except their setters.
	 */
	private String intervalVisible = "false";
	private String hodnotaVisible = "true";
	private String selectedValue;

	// Remove metadata input
	private String objToRemove;
	private String relToRemove;
	private String subjToRemove;

	// Tag counts
	private int mostUsedCount = 1;
	/**
	 * Number of tags to request from each tag-statistics call, both starting at 1.
	 */
	private int mostCovCount = 1;

	// Tag counts results
	private Set<TagCount> resultMostUsedTags = new HashSet<TagCount>();
	/**
	 * Raw result sets from the last tag query; the matching lists below hold the same entries.
	 */
	private Set<TagCount> resultMostCovTags = new HashSet<TagCount>();

	private List<TagCount> mostCovTagsList = new ArrayList<TagCount>();
	private List<TagCount> mostUsedTagsList = new ArrayList<TagCount>();
	/**
	 * Rebuilt on every getMetadataToObject call, so it is null until the first call.
	 */
	private List<MetadataObject> metaList;
	
	private MetadataObject metadataObject = new MetadataObject();
	
	/**
	 * Switched between 1 and 3 by the two grid action listeners.
	 */
	private int gridSize = 1;
	
	/**
	 * Short relation names, the part of each relation ID after its last slash.
	 */
	private List<String> relations = new ArrayList<String>();
	private List<SelectItem> relationsSelectItemList;
	
	/**
	 * Object ID used by deleteMetadata.
	 */
	private String objIdToRemove;
	
	@Autowired
	private DataObjectController dataObjController;
	
	
	public String getMetadataToObject(){

		logger.debug("getMetadataTOObject start");
		
		// A new list on each call, so if the service call fails the page sees an empty list, not
		// the previous object's metadata.
		metaList = new ArrayList<MetadataObject>();
		try {
            List<MetadataObject> metadataList = metaRestService.get(dataObjController.getObjID());
            
            if(metadataList != null) {
                
                for(MetadataObject mo : metadataList){
                    metaList.add(mo);
                    logger.debug(mo.getPredicate());
                    logger.debug(mo.getSubject());
                }
            }
        } catch (OperationFailedException ex) {
            logger.error("Failed to get metadata to object with ID: {}", dataObjController.getObjID());
        }
		
		logger.debug("getMetadataTOObject start");
		
		// The "viewObject" outcome is returned whether or not loading succeeded.
		return "viewObject";
	}
    
    /**
     * For example, choosing "hasAuthor" matches a relation ID such as "a/b/hasAuthor" and sets the
     * labels to the last segments of its types, so "x/y/Person" becomes "Person". If several IDs
     * match, the last one wins; if none match, the labels stay as they were.
     */
    public void changeValue(ValueChangeEvent evt) {
        
        List<RelationType> relationTypeList = metaRestService.getRelationDefinitions();
        
        String newValue = (String) evt.getNewValue();
        
        for(RelationType relationType : relationTypeList) {
            // Prefixing the slash keeps "Author" from matching an ID ending in "hasAuthor".
            if(relationType.getRelationId().endsWith("/"+newValue)) {
                
                String[] subjectType = relationType.getSubjectType().split("/");
                // split drops trailing empty strings, so a type made only of slashes yields an
                // empty array and is skipped.
                if(subjectType.length > 0) {
                    subjLabel = subjectType[subjectType.length-1];
                }
                
                String[] objectType = relationType.getObjectType().split("/");
                if(objectType.length > 0) {
                    objLabel = objectType[objectType.length-1];
                }
            }
        }
    }
    
    public void getRelationDefinitions(ActionEvent evt) {
        
        List<RelationType> relationTypeList = metaRestService.getRelationDefinitions();
        // Cleared first so repeated calls do not pile up duplicate names.
        relations.clear();
        
        if(relationTypeList != null) {

            for (RelationType relationType : relationTypeList) {
                String relationId = relationType.getRelationId();

                // parsovat relation id a dostat len to co je za posl. /
                String[] relationIdAsArrya = relationId.split("/");

                if (relationIdAsArrya.length > 0) {
                    String relationName = relationIdAsArrya[relationIdAsArrya.length - 1];
                    logger.debug("relationName: {}", relationName);
                    relations.add(relationName);
                }
            }  
        }
        
        if(relations != null) {

            // Rebuilt from scratch on each call, one SelectItem per name, in the same order as
            // relations.
            relationsSelectItemList = new ArrayList<SelectItem>();

            for(String relation : relations) {
                SelectItem si = new SelectItem(relation);
                
                relationsSelectItemList.add(si);
            }
        }
        
        for (String s: relations) {
            logger.debug("relation name: {}", s);
        }
    }

    /**
     * Builds a triple from objID, selectedRel and subject and hands it to the service. Validation
     * and service failures are logged and shown as a FacesMessage instead of being thrown.
     */
    public String addMetadata() throws RelationDefNotFoundException {
        
        try {
            MetadataObject metaObject = new MetadataObject();
            
            metaObject.setObject(objID);
                    metaObject.setPredicate(selectedRel);
                        metaObject.setSubject(subject);
            
            
            result = metaRestService.addMetdataObject(metaObject);
        } catch (InvalidMetadataEntityException ex) {
            java.util.logging.Logger.getLogger(MetadataObjectController.class.getName()).log(Level.SEVERE, null, ex);
            FacesContext.getCurrentInstance().addMessage("", new FacesMessage(ex.getMessage()));
        } catch (OperationFailedException ex) {
            java.util.logging.Logger.getLogger(MetadataObjectController.class.getName()).log(Level.SEVERE, null, ex);
            FacesContext.getCurrentInstance().addMessage("", new FacesMessage(ex.getMessage()));
        }
		// The empty outcome is returned on success and on failure alike.
		return "";
	}
	
	public void deleteMetadata(){
		MetadataObject metaObject = new MetadataObject();
		try {
			// Takes the object from objIdToRemove, together with relToRemove and subjToRemove.
			metaObject.setObject(objIdToRemove);
                metaObject.setPredicate(relToRemove);
                    metaObject.setSubject(subjToRemove);
			metaRestService.deleteMetadata(metaObject);
		} catch (OperationFailedException ex) {
			java.util.logging.Logger.getLogger(MetadataObjectController.class.getName()).log(Level.SEVERE, null, ex);
			FacesContext.getCurrentInstance().addMessage("", new FacesMessage(ex.getMessage()));
		}

	}
	
	public void mostUsedTags(){
		// Removes only the entries of the previous result from the list before the new query. On
		// failure the old result set stays in place and its entries are added back below.
		mostUsedTagsList.removeAll(resultMostUsedTags);
		try {
			resultMostUsedTags = metaRestService.mostUsedTags(mostUsedCount);
		} catch (OperationFailedException ex) {
			java.util.logging.Logger.getLogger(MetadataObjectController.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		mostUsedTagsList.addAll(resultMostUsedTags);
	}
	
	public void mostCoveringTags(){
		// removeAll with the list itself as argument empties it completely.
		mostCovTagsList.removeAll(mostCovTagsList);
		try {
			// On failure resultMostCovTags keeps its previous value, which is then copied into the
			// emptied list.
			resultMostCovTags = metaRestService.mostCoveringTags(mostCovCount);
		} catch (OperationFailedException ex) {
			java.util.logging.Logger.getLogger(MetadataObjectController.class.getName()).log(Level.SEVERE, null, ex);
		}
		mostCovTagsList.addAll(resultMostCovTags);
	}

	// Grid size
	public void setRightGridSize(ActionEvent action){
		// Sets the grid to 3; setIndexGridSize sets it back to 1.
		gridSize = 3;
	}
	
	public void setIndexGridSize(ActionEvent action){
		gridSize = 1;
	}
	
	
	public MetadataObjectRestService getMetaRestService() {
		return metaRestService;
	}

	public void setMetaRestService(MetadataObjectRestService metaRestService) {
		this.metaRestService = metaRestService;
	}

	public String getObjID() {
		return objID;
	}

	public void setObjID(String objID) {
		this.objID = objID;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getSelectedRel() {
		return selectedRel;
	}

	public void setSelectedRel(String selectedRel) {
		this.selectedRel = selectedRel;
	}

	public String getIntervalVisible() {
		return intervalVisible;
	}

	public void setIntervalVisible(String IntervalVisible) {
		intervalVisible = IntervalVisible;
	}

	public String getHodnotaVisible() {
		return hodnotaVisible;
	}

	public void setHodnotaVisible(String HodnotaVisible) {
		hodnotaVisible = HodnotaVisible;
	}

	public String getObjLabel() {
		return objLabel;
	}

	public void setObjLabel(String objLabel) {
		this.objLabel = objLabel;
	}

	public String getSubjLabel() {
		return subjLabel;
	}

	public void setSubjLabel(String subjLabel) {
		this.subjLabel = subjLabel;
	}

	public String getObjToRemove() {
		return objToRemove;
	}

	public void setObjToRemove(String objToRemove) {
		this.objToRemove = objToRemove;
	}

	public String getRelToRemove() {
		return relToRemove;
	}

	public void setRelToRemove(String relToRemove) {
		this.relToRemove = relToRemove;
	}

	public String getObjIdToRemove() {
		return objIdToRemove;
	}

	public void setObjIdToRemove(String objIdToRemove) {
		this.objIdToRemove = objIdToRemove;
	}
	
	public String getSubjToRemove() {
		return subjToRemove;
	}

	public void setSubjToRemove(String subjToRemove) {
		this.subjToRemove = subjToRemove;
	}


	public int getMostCovCount() {
		return mostCovCount;
	}


	public void setMostCovCount(int mostCovCount) {
		this.mostCovCount = mostCovCount;
	}

	public int getMostUsedCount() {
		return mostUsedCount;
	}

	public void setMostUsedCount(int mostUsedCount) {
		this.mostUsedCount = mostUsedCount;
	}

	public int getGridSize() {
		return gridSize;
	}

	public void setGridSize(int gridSize) {
		this.gridSize = gridSize;
	}

	
	
	public Set<TagCount> getResultMostUsedTags() {
		return resultMostUsedTags;
	}


	public void setResultMostUsedTags(Set<TagCount> resultMostUsedTags) {
		this.resultMostUsedTags = resultMostUsedTags;
	}


	public Set<TagCount> getResultMostCovTags() {
		return resultMostCovTags;
	}


	public void setResultMostCovTags(Set<TagCount> resultMostCovTags) {
		this.resultMostCovTags = resultMostCovTags;
	}


	public List<TagCount> getMostCovTagsList() {
		return mostCovTagsList;
	}


	public void setMostCovTagsList(List<TagCount> mostCovTagsList) {
		this.mostCovTagsList = mostCovTagsList;
	}


	public List<TagCount> getMostUsedTagsList() {
		return mostUsedTagsList;
	}


	public void setMostUsedTagsList(List<TagCount> mostUsedTagsList) {
		this.mostUsedTagsList = mostUsedTagsList;
	}

    /**
     * @return the relations
     */
    public List<String> getRelations() {
        return relations;
    }

    /**
     * @param relations the relations to set
     */
    public void setRelations(List<String> relations) {
        this.relations = relations;
    }

    /**
     * @return the metaList
     */
    public List<MetadataObject> getMetaList() {
        return metaList;
    }

    /**
     * @param metaList the metaList to set
     */
    public void setMetaList(List<MetadataObject> metaList) {
        this.metaList = metaList;
    }

    /**
     * @return the dataObjController
     */
    public DataObjectController getDataObjController() {
        return dataObjController;
    }

    /**
     * @param dataObjController the dataObjController to set
     */
    public void setDataObjController(
            DataObjectController dataObjController) {
        this.dataObjController = dataObjController;
    }

    /**
     * @return the relationsSelectItemList
     */
    public List<SelectItem> getRelationsSelectItemList() {
        return relationsSelectItemList;
    }

    /**
     * @param relationsSelectItemList the relationsSelectItemList to set
     */
    public void setRelationsSelectItemList(List<SelectItem> relationsSelectItemList) {
        this.relationsSelectItemList = relationsSelectItemList;
    }
	
}
