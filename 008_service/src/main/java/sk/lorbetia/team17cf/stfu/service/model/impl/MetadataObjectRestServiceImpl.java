/*
 * Implements the metadata REST operations on top of a MetadataObjectManager. Each triple passes
 * through a MetadataObjectWrapper built from its relation definition. Incoming triples are wrapped
 * and validated before they are stored, deleted or used as search filters. Stored triples are
 * unwrapped on the way out. Search either runs a list of filters directly, or hands a single query
 * string to SearchExpParser, which calls back into basicSearch for each word. It then turns the
 * matched ids into preview objects with a name, an author and a preview URI. The manager must be
 * injected before use.
 */
package sk.lorbetia.team17cf.stfu.service.model.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.data.BaseObjectList;
import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.PreviewObject;
import sk.lorbetia.team17cf.stfu.api.data.RelationType;
import sk.lorbetia.team17cf.stfu.api.data.TagCount;
import sk.lorbetia.team17cf.stfu.api.model.MetadataObjectManager;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.api.model.RelationDefNotFoundException;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.MetadataObjectWrapper;
import sk.lorbetia.team17cf.stfu.service.model.DataObjectRestService;
import sk.lorbetia.team17cf.stfu.service.model.MetadataObjectRestService;
import sk.lorbetia.team17cf.stfu.utils.data.UriUtils;
import sk.lorbetia.team17cf.stfu.utils.search.WrongInputException;

public class MetadataObjectRestServiceImpl implements MetadataObjectRestService, Serializable {

	/**
	 * Backing store and source of relation definitions; every service method dereferences it.
	 */
	private MetadataObjectManager metadataManager;

	private DataObjectRestService dataRestService;

	Logger logger = LoggerFactory.getLogger(MetadataObjectRestServiceImpl.class);

	/**
	 * method for adding Metadata object to database using REST
	 */
	@Override
	public String addMetdataObject(MetadataObject metadataObject)
			throws OperationFailedException, InvalidMetadataEntityException, RelationDefNotFoundException {
		// Null is rejected with an unchecked exception, while an incomplete triple gets the
		// checked OperationFailedException below.
		if (metadataObject == null) {
			throw new IllegalArgumentException("MetadataObject cannot be null");
		}
		logger.debug("meta obj {}", metadataObject.getObject());
		logger.debug("meta predicate {}", metadataObject.getPredicate());
		logger.debug("meta subj {}", metadataObject.getSubject());
		if (!metadataObject.isComplete()) {
			throw new OperationFailedException("MetadataObject must be complete");
		}

		MetadataObjectWrapper metadataObjectWrapper = new MetadataObjectWrapper();

		// The relation definition is looked up first, and a RelationDefNotFoundException from it
		// reaches the caller unchanged. Wrapping happens before validation, so validation sees the
		// stored form.
		metadataObjectWrapper.initialize(metadataObject, metadataManager.getRelationDef(metadataObject));
		metadataObjectWrapper.wrap();
		metadataObjectWrapper.validate();

		// The wrapped form is what gets stored, and the manager's result string is returned as is.
		String result = this.metadataManager.add(metadataObjectWrapper.asMetadataObject());
		return result;
	}

	/**
	 * method for list Metadata object from database using REST
	 */
	@Override
	public Collection<MetadataObject> listMetadata() throws OperationFailedException {
		logger.info("list meta object start");
		// Everything the manager holds is read and then filtered and converted in memory.
		Collection<MetadataObject> moList = this.metadataManager.list();
		Collection<MetadataObject> resultCol = new ArrayList<MetadataObject>();
		MetadataObjectWrapper moWrapper;
		// Stored triples that fail validation or use an unknown relation are logged and skipped,
		// so the result may be shorter than the stored list; so are other users' triples.
		for (MetadataObject mo : moList) {
			if (!mo.getObject().startsWith(UriUtils.getObjectUri())) {
				continue;
			}

			try {
				moWrapper = new MetadataObjectWrapper();
				moWrapper.initialize(mo, metadataManager.getRelationDef(mo));
				// Listing runs validate before unwrap, the reverse of add: the triple is checked
				// in its stored form and then converted back to its outward form.
				moWrapper.validate();
				moWrapper.unwrap();
				resultCol.add(moWrapper.asMetadataObject());
			} catch (InvalidMetadataEntityException ex) {
				logger.warn("Metadata database contains invalid tripplets - {}", mo);
			} catch (RelationDefNotFoundException ex) {
				logger.warn("Found unknown relation - {}", mo.getPredicate());
			}

		}
		logger.info("list meta object end");
		return resultCol;
	}

	/**
	 * method for deleting Metadata object from database using REST
	 */
	@Override
	public void deleteMetadata(MetadataObject metadataObject) throws OperationFailedException {

		// Runs the same checks and wrapping as addMetdataObject, so the triple to delete matches
		// its stored form. Validation and unknown-relation failures are converted to
		// OperationFailedException here. The IllegalArgumentException for null is not caught by
		// these handlers and escapes unchanged.
		try {
			if (metadataObject == null) {
				throw new IllegalArgumentException("MetadataObject cannot be null");
			}
			logger.debug("meta obj {}", metadataObject.getObject());
			logger.debug("meta predicate {}", metadataObject.getPredicate());
			logger.debug("meta subj {}", metadataObject.getSubject());
			if (!metadataObject.isComplete()) {
				throw new OperationFailedException("MetadataObject must be complete");
			}

			MetadataObjectWrapper metadataObjectWrapper = new MetadataObjectWrapper();

			metadataObjectWrapper.initialize(metadataObject, metadataManager.getRelationDef(metadataObject));
			metadataObjectWrapper.wrap();
			metadataObjectWrapper.validate();

			this.metadataManager.delete(metadataObjectWrapper.asMetadataObject());
		} catch (InvalidMetadataEntityException ex) {

			throw new OperationFailedException(ex);

		} catch (RelationDefNotFoundException ex) {
			throw new OperationFailedException(ex);
		}
	}

	/**
	 * method for deleting Metadata object from database using REST
	 */
	@Override
	public void deleteMetadata(String objectId) throws OperationFailedException {
		logger.debug("oid: {}", objectId);
		// Deletes by object id directly, with no wrapping or validation.
		this.metadataManager.delete(objectId);

	}

	/**
	 * method for search Metadata object from database using REST
	 */
	@Override
	public BaseObjectList search(List<MetadataObject> metadataObjectList)
			throws OperationFailedException, RelationDefNotFoundException, InvalidMetadataEntityException, WrongInputException {
		Collection<PreviewObject> idCollection;

		if (metadataObjectList == null) {
			throw new OperationFailedException("Passed null list");
		}

		// A one-element list whose element carries a search query goes to the expression parser.
		// Any other list, including an empty one, is treated as plain filters.
		if (metadataObjectList.size() == 1) {
			if (metadataObjectList.get(0).getSearchQuery() != null) {
				idCollection = advancedSearch(metadataObjectList.get(0).getSearchQuery());
			} else {
				idCollection = basicSearch(metadataObjectList);
			}
		} else {
			idCollection = basicSearch(metadataObjectList);
		}
		// The HashSet drops previews that are equal, so duplicate matches appear once.
		Set<PreviewObject> previewObjectList = new HashSet<PreviewObject>();
		Set<String> objectNames = new HashSet<String>();

		BaseObjectList result;

		// A null search result gives an empty BaseObjectList rather than an error.
		if (idCollection != null) {
			logger.info("not null");
			logger.debug("size {}", idCollection.size());
			logger.debug("empty? {}", idCollection.isEmpty());

			for (PreviewObject po : idCollection) {
				// The preview URI and the file name are built from the last path segment, e.g.
				// "a/b/name" gives "name"; the owner is the segment before it.
				String[] objectNameAsArray = po.getObjectId().split("/");
				if (objectNameAsArray.length > 0) {
					String objectName = objectNameAsArray[objectNameAsArray.length - 1];
					String previewObjectUri = UriUtils.getPreviewObjectId(objectName);
					po.setUri(previewObjectUri);
					po.setName(objectName);
					po.setAutor(objectNameAsArray[objectNameAsArray.length - 2]);
					logger.debug("preview object uri: {}", previewObjectUri);
					previewObjectList.add(po);
				}
			}

		}

		result = new BaseObjectList();

		logger.info("search end");

		// Previews come out of a HashSet, so their order in the result is not defined.
		result.getBaseObject().addAll(previewObjectList);
		return result;
	}

	/**
	 * A new parser is built for every query and given this service, so each word in the expression
	 * is resolved through basicSearch.
	 */
	Collection<PreviewObject> advancedSearch(String seachQuery) throws OperationFailedException, WrongInputException {
		logger.info("advanced search start");
		if (seachQuery == null) {
			throw new IllegalArgumentException("Passed null query");
		}
		SearchExpParser sep = new SearchExpParser();
		sep.setMetadataService(this);
		return sep.parse(seachQuery);
	}

	/**
	 * Every filter is wrapped and validated before the search. The first invalid filter or unknown
	 * relation stops the whole search with an exception. The manager receives all the wrapped
	 * filters in a single call.
	 */
	Collection<PreviewObject> basicSearch(List<MetadataObject> metadataObjectList)
			throws OperationFailedException, RelationDefNotFoundException, InvalidMetadataEntityException {
		Collection<PreviewObject> idCollection;
		logger.info("basic search start");
		if (metadataObjectList == null) {
			throw new IllegalArgumentException("Passed null list");
		}
		MetadataObjectWrapper metadataObjectWrapper;
		List<MetadataObject> validMoList = new ArrayList<MetadataObject>();

		for (MetadataObject mo : metadataObjectList) {

			metadataObjectWrapper = new MetadataObjectWrapper();
			metadataObjectWrapper.initialize(mo, metadataManager.getRelationDef(mo));
			metadataObjectWrapper.wrap();
			metadataObjectWrapper.validate();
			validMoList.add(metadataObjectWrapper.asMetadataObject());

		}

		idCollection = this.metadataManager.search(validMoList);

		logger.info("basic search end");

		return idCollection;
	}

	/**
	 * 
	 * @return {@link sk.lorbetia.team17cf.stfu.service.model.DataObjectRestService}
	 */
	public DataObjectRestService getDataRestService() {
		return dataRestService;
	}

	public void setDataRestService(DataObjectRestService dataRestService) {
		this.dataRestService = dataRestService;
	}

	/**
	 * 
	 * @return {@link sk.lorbetia.team17cf.stfu.api.model.MetadataObjectManager}
	 */
	public MetadataObjectManager getMetadataManager() {
		return metadataManager;
	}

	public void setMetadataManager(MetadataObjectManager metadataManager) {
		this.metadataManager = metadataManager;
	}

	/**
	 * method for get Metadata object from database using REST
	 */
	@Override
	public List<MetadataObject> get(String objectId) throws OperationFailedException {

		// A null collection from the manager gives an empty list.
		Collection<MetadataObject> metadataObjCollection = this.metadataManager.get(objectId);
		List<MetadataObject> metadataObjList = new ArrayList<MetadataObject>();

		if (metadataObjCollection != null) {
			for (MetadataObject metaObj : metadataObjCollection) {
				try {
					MetadataObjectWrapper metadataObjectWrapper = new MetadataObjectWrapper();
					metadataObjectWrapper.initialize(metaObj, metadataManager.getRelationDef(metaObj));
					// Unlike listing, these triples are unwrapped without validation. Only an
					// unknown relation makes one be logged and left out.
					metadataObjectWrapper.unwrap();
					metadataObjList.add(metadataObjectWrapper.asMetadataObject());
				} catch (RelationDefNotFoundException ex) {
					logger.error("Failed to unwrap metadata object. Excpetion was: {}", ex);

				}
			}
		}

		return metadataObjList;
	}

	/**
	 * method for getting Rdf format of Metadata object from database using
	 * REST
	 */
	@Override
	public String getRdf(String objectId) throws OperationFailedException {
		// Returns the manager's RDF text unchanged.
		String result = this.metadataManager.getRdf(objectId);
		return result;
	}

	/**
	 * method for getting most used tags using REST
	 */
	@Override
	public Set<TagCount> mostUsedTags(int count) throws OperationFailedException {
		Set<TagCount> mostUsedTags = new HashSet<TagCount>();
		// A null result becomes OperationFailedException. Each TagCount has its prefix removed
		// before it goes into the set, so entries that become equal collapse into one.
		Collection<TagCount> tagCounts = this.metadataManager.mostUsedTags(count);
		if (tagCounts == null)
			throw new OperationFailedException("returned null tagCount");

		for (TagCount tc : tagCounts) {
			mostUsedTags.add(UriUtils.removePrefix(tc));
		}

		return mostUsedTags;
	}

	/**
	 * method for getting most cover tags using REST
	 */
	@Override
	public Set<TagCount> mostCoveringTags(int count) throws OperationFailedException {
		Set<TagCount> mostCoveringTags = new HashSet<TagCount>();
		// Same handling as mostUsedTags: null is an error, prefixes are stripped, and the results
		// are collected into a set.
		Collection<TagCount> tagCounts = this.metadataManager.mostCoveringTags(count);
		if (tagCounts == null)
			throw new OperationFailedException("returned null tagCount");

		for (TagCount tc : tagCounts) {
			mostCoveringTags.add(UriUtils.removePrefix(tc));
		}
		return mostCoveringTags;
	}

	@Override
	public List<RelationType> getRelationDefinitions() {
		// The definitions are copied into a new list, and null from the manager gives an empty
		// list.
		Collection<RelationType> relationTypes = metadataManager.getRelationDefs();

		List<RelationType> relations = new ArrayList<RelationType>();

		if (relationTypes != null) {
			for (RelationType relationType : relationTypes) {
				relations.add(relationType);
			}
		}

		return relations;
	}

}
