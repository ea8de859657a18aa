/*
 * Declares the REST-facing operations on metadata objects. It covers adding, listing and deleting
 * metadata, either one object at a time or everything for an object id. It also declares search
 * over a list of metadata criteria, fetching an object's metadata as objects or as RDF text, and
 * tag statistics limited by a count. The add and search signatures also carry validation and
 * relation-lookup exceptions.
 */
package sk.lorbetia.team17cf.stfu.service.model;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import sk.lorbetia.team17cf.stfu.api.data.BaseObjectList;
import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.RelationType;
import sk.lorbetia.team17cf.stfu.api.data.TagCount;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.api.model.RelationDefNotFoundException;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;
import sk.lorbetia.team17cf.stfu.utils.search.WrongInputException;

public interface MetadataObjectRestService {

	String addMetdataObject(MetadataObject metadataObject)
			throws InvalidMetadataEntityException, OperationFailedException, RelationDefNotFoundException;

	Collection<MetadataObject> listMetadata() throws OperationFailedException;

	void deleteMetadata(MetadataObject metadataObject) throws OperationFailedException;

	/**
	 * Each element of the list is a search criterion, and the matches come back wrapped in a
	 * BaseObjectList.
	 */
	BaseObjectList search(List<MetadataObject> metadataObjectList)
			throws OperationFailedException, RelationDefNotFoundException, InvalidMetadataEntityException, WrongInputException;

	List<MetadataObject> get(String objectId) throws OperationFailedException;

	void deleteMetadata(String objectid) throws OperationFailedException;

	String getRdf(String objectId) throws OperationFailedException;
	
	/**
	 * The count argument is passed through as the limit on how many tag statistics are asked for.
	 */
	Set<TagCount> mostUsedTags(int count) throws OperationFailedException;
	
	Set<TagCount> mostCoveringTags(int count) throws OperationFailedException;

	List<RelationType> getRelationDefinitions();

}
