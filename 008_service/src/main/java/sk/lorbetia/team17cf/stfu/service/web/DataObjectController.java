/*
 * Session-scoped JSF backing bean for the data-object pages. It turns the tag field into metadata
 * searches, and lists, uploads, deletes and serves files through the two injected REST services.
 * Page state such as objID, check_a, tagList and the result lists lives in fields bound by the
 * view, so getFile, getMetadata and delete act on whichever objID the page last set. Action
 * methods return navigation outcomes, and the empty string keeps the user on the current page,
 * usually after a FacesMessage is queued.
 */
package sk.lorbetia.team17cf.stfu.service.web;

import com.icesoft.faces.context.ByteArrayResource;
import com.icesoft.faces.context.FileResource;
import com.icesoft.faces.context.Resource;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;
import javax.faces.event.ValueChangeEvent;

import org.icefaces.component.fileentry.FileEntry;
import org.icefaces.component.fileentry.FileEntryEvent;
import org.icefaces.component.fileentry.FileEntryResults;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

import sk.lorbetia.team17cf.stfu.api.data.BaseObject;
import sk.lorbetia.team17cf.stfu.api.data.BaseObjectList;
import sk.lorbetia.team17cf.stfu.api.data.DataObject;
import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.PreviewObject;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.api.model.RelationDefNotFoundException;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;
import sk.lorbetia.team17cf.stfu.service.model.DataObjectRestService;
import sk.lorbetia.team17cf.stfu.service.model.MetadataObjectRestService;
import sk.lorbetia.team17cf.stfu.utils.data.UriUtils;
import sk.lorbetia.team17cf.stfu.utils.data.UserUtils;
import sk.lorbetia.team17cf.stfu.utils.search.WrongInputException;

@Controller("dataObjectController")
@Scope(value = "session")
public class DataObjectController implements Serializable { 
    
    @Autowired
    private DataObjectRestService dataRestService;
    @Autowired
    private MetadataObjectRestService metaRestService;
    /**
     * Filled by list(); each successful call replaces it with a new list.
     */
    private List<DataObject> dataObj;
    private String tagList;
    /**
     * Raw result of the last successful search; previewObjectList holds the same entries cast to
     * PreviewObject.
     */
    private BaseObjectList object;
    private List<PreviewObject> previewObjectList;
    private String objID;
    private String fileName;
    private boolean advancedSearch;
    private boolean baseSearch;
    /**
     * Passed to dataRestService.get as its second argument; getMetadata returns nothing unless it
     * is true.
     */
    private Boolean check_a = false;
    private boolean downloadable = false;
    private FileResource fileResource;
    
    Logger logger = LoggerFactory.getLogger(DataObjectController.class);

    public DataObjectController() {
        logger.info("data object controller construction");
    }

    /**
     * Builds the query from tagList. In basic mode each space-separated word becomes one "tag"
     * predicate, so "cat dog" yields two MetadataObjects. In advanced mode the whole string is
     * sent as one search query. Returns "searchObject" on success. For each caught exception the
     * message is logged and shown as a FacesMessage, and "" keeps the current page.
     */
    public String search() {
        if (tagList != null && !"".equals(tagList)) {
            try {
                List<MetadataObject> metadataObjectList = new ArrayList<>();
                if (!advancedSearch) {
                    // split(" ") turns consecutive spaces into empty strings, so "a  b" adds an
                    // empty tag between "a" and "b".
                    String[] tagsToSearch = tagList.split(" ");
                    for (String tagToSearch : tagsToSearch) {
                        MetadataObject metaObject = new MetadataObject();
                        metaObject.setPredicate("tag");
                        metaObject.setSubject(tagToSearch);
                        metadataObjectList.add(metaObject);
                    }
                } else {
                    MetadataObject metaObj = new MetadataObject();
                    metaObj.setSearchQuery(tagList);
                    metadataObjectList.add(metaObj);
                }
                object = metaRestService.search(metadataObjectList);


                previewObjectList = new ArrayList<>();
                for (BaseObject baseObject : object.getBaseObject()) {
                    // Each entry is cast to PreviewObject, so any other BaseObject subtype in the
                    // result throws ClassCastException.
                    PreviewObject previewObject = (PreviewObject) baseObject;
                    previewObjectList.add(previewObject);
                    logger.info("searched object id: {}", previewObject.getObjectId());
                }

            } catch (RelationDefNotFoundException ex) {
                logger.error(ex.getMessage(), ex);
                FacesContext.getCurrentInstance().addMessage("", new FacesMessage(ex.getMessage()));
                return "";
            } catch (InvalidMetadataEntityException ex) {
                logger.error(ex.getMessage(), ex);
                FacesContext.getCurrentInstance().addMessage("", new FacesMessage(ex.getMessage()));
                return "";
            } catch (OperationFailedException ex) {
                logger.error(ex.getMessage(), ex);
                FacesContext.getCurrentInstance().addMessage("", new FacesMessage(ex.getMessage()));
                return "";
            } catch (WrongInputException ex) {
                logger.error(ex.getMessage(), ex);
                FacesContext.getCurrentInstance().addMessage("", new FacesMessage(ex.getMessage()));
                return "";
            }

            return "searchObject";
        } else {
            FacesContext.getCurrentInstance().addMessage("", new FacesMessage("List of tags cannot be null"));
            return "";
        }
    }

    /**
     * Wraps an uploaded file and its client-side name in a DataObject and stores it; exceptions
     * are left to uploadFile.
     */
    private void addDataObject(File f, String name) throws IOException, OperationFailedException {
        DataObject dataObject = new DataObject();
        dataObject.setFile(f);
        dataObject.setName(name);
        dataRestService.addDataObject(dataObject);
    }
    public String delete() throws OperationFailedException{
        logger.info("delete object start");
        // Both branches navigate to "index"; a null objID is only logged.
        if (objID == null) {
            logger.error("null objectID value");
            return "index";
        } else {
            // objID holds a full URI. Removing the base URI plus "<user>/" leaves the id the
            // service expects: for user u1, base + "u1/42" becomes "42". The deletion is always
            // scoped to the logged-in user.
            String oid = objID.replace(UriUtils.getUriWithoutName().append(UserUtils.getLoggedUser().getUserName()).append("/"), "");
            dataRestService.deleteData(oid, UserUtils.getLoggedUser().getUserName());
            return "index";
        }
    }
     /**
      * Returns null, so nothing is offered for download, when objID is null or empty or when the
      * stored file does not exist.
      */
     public Resource getFile() throws OperationFailedException {
         if(!isObjectValid()) return null;
          DataObject doToDownload = dataRestService.get(objID, check_a);
          if(!doToDownload.getFile().exists()) return null;
          // Sets fileName to the part before the first dot plus ".xml", so "photo.v2.jpg" gives
          // "photo.xml". Names without a dot leave fileName unchanged.
          if(doToDownload.getFile().getName().contains(".")){
             setFileName(doToDownload.getFile().getName().split("[\\.]")[0]+".xml");
          }
         return new FileResource(doToDownload.getFile());
       }
    
    public Resource getMetadata() throws OperationFailedException{
         // Serves the RDF text only when check_a is true and the stored file exists; getBytes()
         // encodes it with the platform default charset.
         if(!isObjectValid()|| !check_a) return null;
         DataObject doToDownload = dataRestService.get(objID, check_a);
         if(!doToDownload.getFile().exists()) return null;        
         return new ByteArrayResource(metaRestService.getRdf(objID).getBytes());
                
    }
    /**
     * Treats both a null and an empty objID as invalid; only the null case is logged.
     */
    public Boolean isObjectValid()throws OperationFailedException{
         logger.info("get object start");
        if (objID == null) {
            logger.error("null objectID value");
            return false;
        } else {
            if(objID.length()==0)return false;
            
            return true;
        }
    }
    /**
     * Handles an ICEfaces file-entry event. Every uploaded file that exists and is readable is
     * stored. A failure on one file is logged and the loop goes on with the rest.
     */
    public void uploadFile(FileEntryEvent event) {

        logger.info("uploadFile start");
        FileEntry fileEntry = (FileEntry) event.getSource();
        FileEntryResults results = fileEntry.getResults();
        for (FileEntryResults.FileInfo fi : results.getFiles()) {
            File file = fi.getFile();
            logger.info("file name {}", file != null ? file.getName() : null);
            if (file != null && file.exists() && file.canRead()) {
                try {
                    addDataObject(file, fi.getFileName());
                } catch (OperationFailedException ex) {
                    logger.error("Failed to add data object. Exception was: {}", ex);
                } catch (IOException ex) {
                    logger.error("Failed to add data object. Exception was: {}", ex);
                }
            } else {
                logger.error("can't read file");
                continue;
            }

        }       
       logger.info("uploadFile end");
    }

    /**
     * Rebuilds dataObj from the service, and a null result leaves an empty list. If listData
     * throws, the failure is only logged, dataObj keeps its previous contents and the page still
     * navigates to "listDataObject".
     */
    public String list() {
        try {
            Collection<DataObject> result = dataRestService.listData();
            dataObj = new ArrayList<DataObject>();
            if (result != null) {
                dataObj.addAll(result);
            }
            for (DataObject dataobj : dataObj) {
                logger.info("data obj id: {}", dataobj.getUri());
            }
            
        } catch (OperationFailedException ex) {
            logger.error("failed to list objects {}", ex);
        }
        return "listDataObject";
    }

    public DataObjectRestService getDataRestService() {
        return dataRestService;
    }

    public void setDataRestService(DataObjectRestService dataRestService) {
        this.dataRestService = dataRestService;
    }

    public MetadataObjectRestService getMetaRestService() {
        return metaRestService;
    }

    // Defers the event to the invoke application phase
    public void countryChanged(ValueChangeEvent event) {
        // Re-queuing moves the event to INVOKE_APPLICATION. The phase check stops the same event
        // being queued again when it comes back in that phase.
        if (!event.getPhaseId().equals(PhaseId.INVOKE_APPLICATION)) {
            event.setPhaseId(PhaseId.INVOKE_APPLICATION);
            event.queue();
        }
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public String getTagList() {
        return tagList;
    }

    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    public BaseObjectList getObject() {
        return object;
    }

    public void setObject(BaseObjectList object) {
        this.object = object;
    }

    public List<PreviewObject> getPreviewObjectList() {
        return previewObjectList;
    }

    public void setPreviewObjectList(List<PreviewObject> previewObjectLists) {
        this.previewObjectList = previewObjectLists;
    }

    public String getObjID() {
        return objID;
    }

    public void setObjID(String objID) {
        this.objID = objID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isAdvancedSearch() {
        return advancedSearch;
    }

    public void setAdvancedSearch(boolean advancedSearch) {
        this.advancedSearch = advancedSearch;
        // Keeps baseSearch the inverse of advancedSearch; setBaseSearch does not update
        // advancedSearch in turn.
        this.baseSearch = !advancedSearch;
    }

    public boolean isBaseSearch() {
        return baseSearch;
    }

    public void setBaseSearch(boolean baseSearch) {
        this.baseSearch = baseSearch;
    }

    public Boolean getCheck_a() {
        return check_a;
    }

    public void setCheck_a(Boolean check_a) {
        this.check_a = check_a;
    }

    public List<DataObject> getDataObj() {
        return dataObj;
    }

    public void setDataObj(List<DataObject> dataObj) {
        this.dataObj = dataObj;
    }

    public FileResource getFileResource() {
        return fileResource;
    }

    public void setFileResource(FileResource fileResource) {
        this.fileResource = fileResource;
    }
    
}
