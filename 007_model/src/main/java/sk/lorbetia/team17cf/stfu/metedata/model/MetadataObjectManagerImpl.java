/*
 * Stores RDF triples in a Jena model loaded from a repository and answers queries on them: adding,
 * deleting, listing, fetching, RDF export, tag statistics and multi-filter search. A
 * MetadataObject is read as a triple, with getObject as the RDF subject, getPredicate as the
 * property and getSubject as the value. Most public operations get the model from
 * metadataRepository, run a SPARQL query or a direct statement call, then call destroy to close
 * the model and the connection. Search runs over a rule-based inference model, so tag links also
 * reach tags through subtag and synonym relations. Relation definitions are passed through to
 * RelationManager.
 */
package sk.lorbetia.team17cf.stfu.metedata.model;

import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryException;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.QuerySolutionMap;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.query.Syntax;
import com.hp.hpl.jena.rdf.model.InfModel;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.rdf.model.impl.PropertyImpl;
import com.hp.hpl.jena.rdf.model.impl.ResourceImpl;
import com.hp.hpl.jena.reasoner.Reasoner;
import com.hp.hpl.jena.reasoner.rulesys.GenericRuleReasoner;
import com.hp.hpl.jena.reasoner.rulesys.Rule;
import com.hp.hpl.jena.sparql.util.FmtUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.resource.spi.UnavailableException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.PreviewObject;
import sk.lorbetia.team17cf.stfu.api.data.RelationType;
import sk.lorbetia.team17cf.stfu.api.data.TagCount;
import sk.lorbetia.team17cf.stfu.api.model.MetadataObjectManager;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.api.model.RelationDefNotFoundException;
import sk.lorbetia.team17cf.stfu.utils.data.MetadataUtils;
import sk.lorbetia.team17cf.stfu.utils.data.UriUtils;

/**
 * Registered as a Spring bean under an explicit name, so it can be looked up by that name rather
 * than by the default derived from the class.
 */
@Controller("metadataObjectManagerImpl")
public class MetadataObjectManagerImpl implements MetadataObjectManager {

	Logger logger = LoggerFactory.getLogger(MetadataObjectManagerImpl.class);
	/**
	 * Every model this class works on comes from this one instance. Its connection is closed after
	 * most operations, and later calls go back through it.
	 */
	private MetadataRepository metadataRepository = new MetadataRepository();
	/**
	 * Used only by getRelationDefs and getRelationDef, which pass their calls straight to it.
	 */
	private RelationManager relMan = new RelationManager();

	/**
	 * Nothing is cached here, so each call asks the repository for the model again.
	 */
	private Model getModel() throws UnavailableException {
		
		return metadataRepository.loadModel();

	}
	
	/**
	 * Builds three forward rules. If A is tagged B and B has subtag C, then A is also tagged C.
	 * The same holds when B has synonym C. Any triple from A to C is mirrored back from C to A
	 * when A is a synonym of C. Example: photo tag cat and cat subtag animal give photo tag
	 * animal. Inferred triples can fire the rules again, so chains of subtags are followed.
	 */
	private Model getReasonedModel() throws UnavailableException {
        
        String rules =
        "[subtagRule: (?A " + UriUtils.getUri("tag", MetadataObject.RELATION_TYPE) + " ?B)," +
                " (?B " + UriUtils.getUri("subtag", MetadataObject.RELATION_TYPE) + " ?C) -> (?A " + UriUtils.getUri("tag", MetadataObject.RELATION_TYPE) + " ?C)]" +

        "[synonymRule: (?A " + UriUtils.getUri("tag", MetadataObject.RELATION_TYPE) + " ?B)," +
                " (?B " + UriUtils.getUri("synonym", MetadataObject.RELATION_TYPE) + " ?C) -> (?A " + UriUtils.getUri("tag", MetadataObject.RELATION_TYPE) + " ?C)]" +
        
        " [symmetricSynonymRule: (?A "+UriUtils.getUri("synonym", MetadataObject.RELATION_TYPE)+" ?C), (?A ?B ?C) -> (?C ?B ?A) ]";
        
        // Rule.parseRules turns the rule text into Rule objects. It fails if a URI from UriUtils
        // breaks the rule syntax.
        Reasoner reasoner = new GenericRuleReasoner(Rule.parseRules(rules));
        
        
        // Queries on the returned model see the stored triples plus the inferred ones, without
        // writing the inferred triples back to storage.
        InfModel inf = ModelFactory.createInfModel(reasoner, metadataRepository.loadModel());
        return inf;
    }
				
	/**
	 * Removing a model's statements from itself empties it, because every statement it holds is
	 * listed for removal.
	 */
	public void removeAll() throws OperationFailedException {
		try {
			Model model = getModel();
			model.remove(model);
			metadataRepository.closeConnection();
		} catch (UnavailableException ex) {
			logger.error("Failed to connect database", ex);
			throw new OperationFailedException("Remove all metadata operation failed", ex);
		}
	}

	/**
	 * A failure to load the model is swallowed, so closeConnection still runs. Most operations
	 * call this after their work, and finalize calls it too.
	 */
	public void destroy(){
		try {
			getModel().close();
		} catch (UnavailableException ex) {
		}
		metadataRepository.closeConnection();
		logger.debug("Destroing conection");
	}

	/**
	 * Counts are taken on the stored model without inference, so tags reached only through subtag
	 * or synonym rules are not counted.
	 */
	public Collection<TagCount> mostUsedTags(int count) throws OperationFailedException {
		try {
			logger.info("Most used tags");
			Model model = getModel();
			Collection<TagCount> resultCollection = mostUsedTagsHelper(count, model);
			destroy();
			return resultCollection;
		} catch (UnavailableException ex) {
			logger.error("Failed to load database", ex);
			throw new OperationFailedException("Search metadata operation failed", ex);
		}
	}

	/**
	 * Groups every triple whose value (?subj) starts with the value-type URI prefix and counts the
	 * triples per value, highest first, keeping at most count rows. Example: count 2, with v1 in
	 * three triples, v2 in one and v3 in two, gives [(v1,3),(v3,2)]. A count of zero or less
	 * returns an empty list without querying.
	 */
	private Collection<TagCount> mostUsedTagsHelper(int count, Model model) {
		logger.info("Most used tags helper");
		if(model == null){
			throw new IllegalArgumentException("Model cannot be null");
		}
		if (count <= 0) {
			return new ArrayList<TagCount>();
		}
		
		StringBuilder queryString = new StringBuilder(100);
		// The predicate is left as a variable, so a value is counted under every relation that
		// points to it, not only tag.
		queryString.append("SELECT ?subj (count(?subj) AS ?count)" + 
				"{ ?obj ?pred ?subj ."
					+ "FILTER regex(str(?subj), \"^" + UriUtils.getUri("", MetadataObject.VALUE_TYPE) + "\") . "
					+ " }" + "GROUP BY ?subj " + "ORDER BY DESC(?count) " + "LIMIT " + count);
		logger.info("Sparql query string: " + queryString);
		Query query = QueryFactory.create(queryString.toString(),  Syntax.syntaxARQ);
		QueryExecution qe = QueryExecutionFactory.create(query, model);
		try {
			ResultSet results = qe.execSelect();
					
			Collection<TagCount> resultCollection = new ArrayList<TagCount>();
			while (results.hasNext()) {
				QuerySolution querySolution = results.next();
				logger.debug("querySolution: {}", querySolution.toString());
				// If a row has ?subj unbound, collecting stops and the rows gathered so far are
				// returned.
				if(querySolution.get("subj") == null){
					return resultCollection;
				}
				String tag = querySolution.get("subj").toString();
				// The aggregate comes back as a numeric literal. getInt reads it as a Java int.
				int actCount = querySolution.getLiteral("count").getInt();
				logger.info("selected: " + tag + " count: " + actCount);

				resultCollection.add(new TagCount(tag, actCount));
			}

			return resultCollection;
		} finally {
			qe.close();
		}
	}

	/**
	 * A CONSTRUCT of every triple yields a separate in-memory model. mostCoveringTags can then
	 * delete from the copy without touching the stored data.
	 */
	private Model copyModel(Model model) {
		logger.info("Creating model copy");
		StringBuilder queryString = new StringBuilder(100);
		queryString.append("CONSTRUCT   { ?obj ?pred ?subj }" + "WHERE       { ?obj ?pred ?subj }");
		logger.debug("Sparql query string: " + queryString);
		Query query = QueryFactory.create(queryString.toString(), Syntax.syntaxARQ);
		QueryExecution qe = QueryExecutionFactory.create(query, model);
		try {
			Model resultModel = qe.execConstruct();
			return resultModel;
		} finally {
			qe.close();
		}
	}

	/**
	 * Finds each distinct resource with at least one triple matching the pattern, then removes
	 * every triple of that resource, not just the matching one. Null pattern parts stay unbound
	 * and act as wildcards. Example: pattern (null, null, tagX) deletes every triple of every
	 * object tagged tagX.
	 */
	private void deleteMatchingObjects(MetadataObject patternMo, Model model) {
		

		StringBuilder queryString = new StringBuilder(100);
		queryString.append("SELECT distinct(?obj) { " 
				+ "?obj ?pred ?subj . }");
		
		logger.info("Sparql query string: " + queryString);
		logger.info("Pattern: {}", patternMo.toString());
		logger.info("Deleting from model: {}", model.toString());
		
		// Initial bindings fix the pattern's known parts, so the query text itself never holds
		// user values.
		QuerySolutionMap qsMap = new QuerySolutionMap();
		if (patternMo.getObject() != null){
			qsMap.add("obj", new ResourceImpl(patternMo.getObject()));
		}
		if (patternMo.getPredicate() != null){
			qsMap.add("pred", new ResourceImpl(patternMo.getPredicate()));
		}
		if (patternMo.getSubject() != null){
			qsMap.add("subj", new ResourceImpl(patternMo.getSubject()));
		}
		

		Query query = QueryFactory.create(queryString.toString(), Syntax.syntaxARQ);
		QueryExecution qe = QueryExecutionFactory.create(query, model, qsMap);
		List<Resource> objectsList = new ArrayList<Resource>();
		try {
			ResultSet results = qe.execSelect();
			while (results.hasNext()) {
				QuerySolution querySolution = results.next();
				logger.info("selected: " + querySolution.toString());
				// The selected expression has no AS name, so ARQ exposes it under the generated
				// variable name .0.
				objectsList.add(querySolution.getResource(".0"));
			}
			
		} finally {
			qe.close();
			destroy();
		}
		// Removal waits until the query is closed, so the model is not changed while its result
		// iterator is still reading it. A null predicate and value in removeAll match any
		// predicate and any value.
		for(Resource objectRes: objectsList){
			logger.info("Removing: {}", objectRes);
			model.removeAll(objectRes, null, null);
		}
		logger.info("Model after deleting: {}", model.toString());
	}

	/**
	 * Greedy cover. Each round takes the single most counted value in the copy, records it, then
	 * deletes every object carrying it, so the next round counts only objects not yet covered.
	 * Example: A{x,y}, B{x}, C{x}, D{y,z}, E{z} with count 2. Round one picks x with 3 and removes
	 * A, B and C. Round two sees y=1 and z=2 and picks z. Result [(x,3),(z,2)].
	 */
	public Collection<TagCount> mostCoveringTags(int count) throws OperationFailedException {
		Collection<TagCount> resultCollection = new ArrayList<TagCount>();
		try {
			logger.info("Most covering tags");
			if (count <= 0) {
				return new ArrayList<TagCount>();
			}
			Model model = getModel();
			Model tempModel = copyModel(model);

			for (int i = 0; i < count; i++) {
				Collection<TagCount> tcCollection = mostUsedTagsHelper(1, tempModel);
				// No values left to count, so fewer than count entries are returned.
				if (tcCollection.isEmpty()) {
					destroy();
					return resultCollection;
				}
				TagCount tc = tcCollection.iterator().next();
				resultCollection.add(tc);
				deleteMatchingObjects(new MetadataObject(null, null, tc.getTag()), tempModel);
			}
			return resultCollection;
		} catch (UnavailableException ex) {
			logger.error("Failed to load database", ex);
			throw new OperationFailedException("Search metadata operation failed", ex);
		}
	}

	
	/**
	 * Predicate names and values become full URIs through UriUtils, using the relation and value
	 * types. The object is copied unchanged. A missing predicate becomes the tag relation URI. A
	 * missing value stays null.
	 */
	private MetadataObject convertToUris(MetadataObject metadataObject) {
		MetadataObject retVal = new MetadataObject();
		if (metadataObject.getObject() != null){
			retVal.setObject(metadataObject.getObject());
		}
		if (metadataObject.getPredicate() != null){
			retVal.setPredicate(UriUtils.getUri(metadataObject.getPredicate(), MetadataObject.RELATION_TYPE));
		} else {
			retVal.setPredicate(UriUtils.getUri("tag", MetadataObject.RELATION_TYPE));
		}
		if (metadataObject.getSubject() != null){
			retVal.setSubject(UriUtils.getUri(metadataObject.getSubject(), MetadataObject.VALUE_TYPE));
		}
		return retVal;
	}

	/**
	 * Builds one SELECT DISTINCT over the reasoned model with one fragment per filter. Each
	 * fragment gets its own numbered ?p and ?s variables but shares ?o, so an object is returned
	 * only if it meets every filter. Example: two filters give patterns ?o ?p0 ?s0 and ?o ?p1 ?s1
	 * in the same block. A null or empty list is rejected before any model is loaded.
	 */
	public Collection<PreviewObject> search(List<MetadataObject> metadataObjectList) throws OperationFailedException {
		if (metadataObjectList == null) {
			throw new IllegalArgumentException("Search filter cannot be null");
		}
		if (metadataObjectList.isEmpty()) {
			throw new IllegalArgumentException("Filter cannot be empty");
		}
		try {
			List<PreviewObject> objectList = new ArrayList<PreviewObject>();
			Model model = getReasonedModel();
			
			StringBuilder queryString = new StringBuilder(100);
			queryString.append("SELECT distinct(?o) " + "WHERE { ");
			int cnt = 0;
			for (MetadataObject mo : metadataObjectList) {
				if (mo.getSubjectType() == MetadataObject.INTERVAL) {
					queryString.append(getIntervalQuery(mo, cnt));
				} else if (mo.getSubject() != null && (!mo.getSubject().startsWith("http://"))){
					queryString.append(getLiteralQuery(mo, cnt));
				}
				else{
					queryString.append(getRegexpQuery(mo, cnt));
				}
				cnt++;
			}
			queryString.append("}");
			logger.info("Sparql query string: " + queryString.toString());
			Query query = QueryFactory.create(queryString.toString(), Syntax.syntaxARQ);

			
			QueryExecution qe = QueryExecutionFactory.create(query, model);
			try {
				ResultSet results = qe.execSelect();

				while (results.hasNext()) {
					QuerySolution querySolution = results.next();
					PreviewObject previewObj = new PreviewObject();
					// The same generated .0 variable as in deleteMatchingObjects, because
					// distinct(?o) has no AS name.
					previewObj.setObjectId(querySolution.getResource(".0").toString());
					objectList.add(previewObj);
					logger.info("found: " + querySolution.getResource(".0").toString());
				}
			} finally {
				qe.close();
				destroy();
			}
			return objectList;
		} catch (UnavailableException ex) {

			logger.error("Failed to load database", ex);
			throw new OperationFailedException("Search metadata operation failed", ex);
		} catch (QueryException ex) {

			throw new OperationFailedException("Search metadata operation failed", ex);
		}

	}

	/**
	 * Both bounds are required. They are appended as their string form, so they must print as
	 * valid SPARQL terms, for example numbers. Example: cnt 1, lower 10, upper 20 adds FILTER (?s1
	 * >= 10) and FILTER (?s1 <= 20). Object and predicate must equal the given strings through
	 * anchored regexes.
	 */
	private String getIntervalQuery(MetadataObject mo, int cnt) throws UnavailableException {
		logger.info("Model - {}", getModel());
		if(mo.getSubjectLowerBound() == null){
			throw new IllegalArgumentException("Interval lower bound cannot be null");
		}
		if(mo.getSubjectUpperBound() == null){
			throw new IllegalArgumentException("Interval upper bound cannot be null");
		}
		StringBuilder queryString = new StringBuilder(100);
		queryString.append("?o ?p" + cnt + " ?s" + cnt + " . ");
		if (mo.getObject() != null) {
			queryString.append("FILTER regex(str(?o), \"^" + FmtUtils.stringEsc(mo.getObject(), true) + "$\") . ");
		}
		if (mo.getPredicate() != null) {
			queryString.append("FILTER regex(str(?p" + cnt + "), \"^" + FmtUtils.stringEsc(mo.getPredicate(), true) + "$\") .");
		}
		queryString.append("FILTER (?s" + cnt + " >= " + mo.getSubjectLowerBound() + ") . ");
		queryString.append("FILTER (?s" + cnt + " <= " + mo.getSubjectUpperBound() + ") . ");
		// Limits ?o to URIs under the object prefix from UriUtils, so values and relation nodes
		// that carry triples, such as synonym links, are never returned.
		queryString.append("FILTER regex(str(?o), \"^" + UriUtils.getObjectUri() + "\") . ");

		return queryString.toString();
	}
	
	/**
	 * The value is written into the triple pattern as an exact literal term rather than as a
	 * filter. A typed value becomes "lex"^^<type>; an untyped one becomes a plain string literal.
	 * Only triples holding that same literal term match.
	 */
	private String getLiteralQuery(MetadataObject mo, int cnt) throws UnavailableException {
		logger.info("Model - {}", getModel());
		
		StringBuilder queryString = new StringBuilder(100);
		if(MetadataUtils.isTypedLiteral(mo.getSubject())){
			String lexicalForm = MetadataUtils.getLiteralLexForm(mo.getSubject());
			String literalType = MetadataUtils.getLiteralType(mo.getSubject());
			 // iriRef checks the datatype before it is placed inside angle brackets in the query.
			 queryString.append("?o ?p" + cnt + " \"" + FmtUtils.stringEsc(lexicalForm, true) + "\"^^" + iriRef(literalType) + " . ");
		}else{
			queryString.append("?o ?p" + cnt + " \"" + FmtUtils.stringEsc(MetadataUtils.getLiteralLexForm(mo.getSubject()), true) + "\" . ");
		}
		
		if (mo.getObject() != null) {
			queryString.append("FILTER regex(str(?o), \"^" + FmtUtils.stringEsc(mo.getObject(), true) + "$\") . ");
		}
		if (mo.getPredicate() != null) {
			queryString.append("FILTER regex(str(?p" + cnt + "), \"^" + FmtUtils.stringEsc(mo.getPredicate(), true) + "$\") .");
		}
		queryString.append("FILTER regex(str(?o), \"^" + UriUtils.getObjectUri() + "\") . ");

		return queryString.toString();
	}

	/**
	 * Each non-null part becomes a regex anchored with ^ and $ on the string form of its variable.
	 * A null value leaves ?s unconstrained, so the filter only needs some triple from the object
	 * with that predicate.
	 */
	private String getRegexpQuery(MetadataObject mo, int cnt) {
		StringBuilder queryString = new StringBuilder(100);

		queryString.append("?o ?p" + cnt + " ?s" + cnt + " . ");
		if (mo.getObject() != null) {
			queryString.append("FILTER regex(str(?o), \"^" + FmtUtils.stringEsc(mo.getObject(), true) + "$\") . ");

		}
		if (mo.getPredicate() != null) {
			queryString.append("FILTER regex(str(?p" + cnt + "), \"^" + FmtUtils.stringEsc(mo.getPredicate(), true) + "$\") .");
		}
		if (mo.getSubject() != null) {
			queryString.append("FILTER regex(str(?s" + cnt + "), \"^" + FmtUtils.stringEsc(mo.getSubject(), true) + "$\") . ");
		}
		queryString.append("FILTER regex(str(?o), \"^" + UriUtils.getObjectUri() + "\") . ");

		return queryString.toString();
	}

	/**
	 * Rejects characters that SPARQL does not allow inside an IRI reference, namely control
	 * characters, space and <>"{}|^`\. The type therefore cannot end the bracketed IRI early.
	 * Example: a type containing a space throws; a valid one comes back wrapped as <type>.
	 */
	private static String iriRef(String iri) {
		for (char c : iri.toCharArray()) {
			if (c <= ' ' || "<>\"{}|^`\\".indexOf(c) >= 0) {
				throw new IllegalArgumentException("Invalid datatype IRI: " + iri);
			}
		}
		return "<" + iri + ">";
	}

	/**
	 * Writes one pattern per filter with its own ?o, ?r and ?s variables, then binds the known
	 * parts as initial bindings after convertToUris. The patterns share no variables. The caller
	 * must execute the returned execution and close it.
	 */
	private QueryExecution createFilterQuery(List<MetadataObject> metadataObjectList)
			throws OperationFailedException {
		try {
			logger.info("Creating filter query");
			Model model = getModel();
			StringBuilder queryString = new StringBuilder(100);
			queryString.append("SELECT * " + "WHERE {");
			for (int i = 0; i < metadataObjectList.size(); i++) {
				queryString.append("?o" + i + " ?r" + i + " ?s" + i + ". ");
			}
			queryString.append("}");
			logger.info("Sparql query string: " + queryString);
			Query query = QueryFactory.create(queryString.toString());

			QuerySolutionMap qsMap = new QuerySolutionMap();
			logger.info("Vars in query:");
			for (int i = 0; i < metadataObjectList.size(); i++) {
				MetadataObject mo = convertToUris(metadataObjectList.get(i));
				if (mo.getObject() != null) {
					qsMap.add("o" + i, new ResourceImpl(mo.getObject()));
					logger.info("o" + i + " = " + mo.getObject());
				}

				// The unconverted predicate is tested here, so a missing predicate leaves ?r
				// unbound and matches any relation, instead of the tag default that convertToUris
				// supplies.
				if (metadataObjectList.get(i).getPredicate() != null) {
					qsMap.add("r" + i, new PropertyImpl(mo.getPredicate()));
					logger.info("r" + i + " = " + mo.getPredicate());
				}

				if (mo.getSubject() != null) {
					qsMap.add("s" + i, new ResourceImpl(mo.getSubject()));
					logger.info("s" + i + " = " + mo.getSubject());
				}

			}

			QueryExecution qe = QueryExecutionFactory.create(query, model, qsMap);
			logger.info("End - creating filter query");
			return qe;
		} catch (UnavailableException ex) {
			logger.error("Failed to load database", ex);
			throw new OperationFailedException("Search metadata operation failed", ex);
		}
	}

	public int getObjectCount(List<MetadataObject> baseObjectList) throws OperationFailedException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * All three parts must be non-null and pass UriUtils.containsOnlyUris. The object id is
	 * returned so callers can refer to the stored object.
	 */
	@Override
	public String add(MetadataObject metadataObject) throws OperationFailedException {

		if (metadataObject == null || metadataObject.getObject() == null || metadataObject.getPredicate() == null
				|| metadataObject.getSubject() == null) {
			throw new IllegalArgumentException("metaobject or its part cannot be null");
		}

		if (!UriUtils.containsOnlyUris(metadataObject)) {
			throw new OperationFailedException("Parts of triplets mus be uris");
		}

		try {
			logger.info("adding metadata object");
			Model model = getModel();
			logger.info("Metadata adding to database: obj - " + metadataObject.getObject() + " pred - "
					+ metadataObject.getPredicate() + " subj - " + metadataObject.getSubject());
			// getResource and createProperty create the nodes if needed. The triple is written
			// only by addProperty below.
			Resource object = model.getResource(metadataObject.getObject());

			Property property = model.createProperty(metadataObject.getPredicate());

			// use resource if subject starts with http
			if (metadataObject.getSubject().startsWith("http://")) {
				Resource subjectRes = model.getResource(metadataObject.getSubject());
				object.addProperty(property, subjectRes);
				
			} else {
				Literal subjectLit = createLiteral(metadataObject, model);
				logger.info("Adding literal {} of type: {}", subjectLit.getLexicalForm(), subjectLit.getDatatypeURI());
				object.addProperty(property, subjectLit);
			}

			logger.info("Model - {}", model.toString());
			destroy();
			logger.info("adding metadata successful");
			return metadataObject.getObject();
		} catch (UnavailableException ex) {
			logger.error("Failed to load database", ex);
			throw new OperationFailedException("Add metadata operation failed", ex);
		}
	}

	/**
	 * Lists every stored triple without inference. Object and predicate are read as resources. The
	 * value is read with get because it may be a literal or a resource, and toString gives Jena's
	 * text form of it.
	 */
	public Collection<MetadataObject> list() throws OperationFailedException {
		try {
			logger.info("Listing metadata entered");
			List<MetadataObject> moList = new ArrayList<MetadataObject>();
			Model model = getModel();

			String queryString = "SELECT * WHERE {?o ?p ?s}";
			Query query = QueryFactory.create(queryString);
			QueryExecution qe = QueryExecutionFactory.create(query, model);
			try {
				ResultSet results = qe.execSelect();

				logger.info("Listing all metadata");
				while (results.hasNext()) {
					MetadataObject metadataObject = new MetadataObject();
					QuerySolution querySolution = results.next();
					metadataObject.setObject(querySolution.getResource("o").toString());
					metadataObject.setPredicate(querySolution.getResource("p").toString());
					metadataObject.setSubject(querySolution.get("s").toString());
					moList.add(metadataObject);
					logger.info("listing: " + metadataObject.toString());
				}
			} finally {
				qe.close();
				destroy();
			}

			return moList;

		} catch (UnavailableException ex) {

			logger.error("Failed to load database", ex);
			throw new OperationFailedException("List metadata operation failed", ex);
		}
	}

	@Override
	public String modify(MetadataObject baseObject) throws OperationFailedException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Only the object is set in the filter, so predicate and value stay unbound and every triple
	 * whose subject is objectId is removed. An id with no triples removes nothing.
	 */
	public void delete(String objectId) throws OperationFailedException {
		if (objectId == null) {
			throw new IllegalArgumentException("ObjectId cannot null");
		}

		QueryExecution queryExecution = null;
		try {
			Model model = getModel();
			MetadataObject metadataObject = new MetadataObject();
			metadataObject.setObject(objectId);
			List<MetadataObject> moList = new ArrayList<MetadataObject>(1);
			moList.add(metadataObject);
			queryExecution = createFilterQuery(moList);

			ResultSet resultSet = queryExecution.execSelect();
			while (resultSet.hasNext()) {
				QuerySolution querySolution = resultSet.next();
				logger.info("deleting: " + querySolution.getResource("o0") + " " + querySolution.getResource("r0")
						+ " " + querySolution.get("s0"));
				Property property = model.getProperty(querySolution.getResource("r0").toString());

				// Resolving the predicate aborts the whole deletion at the first unresolvable one,
				// leaving later triples in place.
				if (property == null) {
					logger.error("Predicate: " + querySolution.getResource("r0") + " is not property");
					return;
				}

				model.remove(querySolution.getResource("o0"), property, querySolution.get("s0"));
				logger.info("deleted successfully");

			}

		} catch (UnavailableException ex) {
			logger.error("Failed to load database", ex);
			throw new OperationFailedException("List metadata operation failed", ex);
		} finally {
			// Cleanup runs only if a query execution was created. If loading the model failed
			// first, destroy is not called here.
			if (queryExecution != null) {

				queryExecution.close();
				destroy();
			}
		}

	}
	
	/**
	 * Runs destroy when the instance is garbage collected.
	 */
	@Override
	public void finalize(){
		destroy();
	}

	public void delete(MetadataObject metaObject) throws OperationFailedException {
		if (metaObject == null) {
			throw new IllegalArgumentException("Metaobject cannot be null");
		}
		if (metaObject.getObject() == null || metaObject.getPredicate() == null || metaObject.getSubject() == null) {
			throw new IllegalArgumentException("Metaobject - " + metaObject.toString() + " contains null entity");
		}

		if (!UriUtils.containsOnlyUris(metaObject)) {
			throw new OperationFailedException("Parts of triplets mus be uris");
		}

		logger.info("delete metadataObject start {}", metaObject.toString());
		try {

			Model model = getModel();
			logger.debug("model before {}", model);
			if (metaObject.getSubject().startsWith("http://")) {
				model.remove(model.getResource(metaObject.getObject()),
						model.getProperty(metaObject.getPredicate()),
						model.getResource(metaObject.getSubject()));
			} else {
				model.remove(model.getResource(metaObject.getObject()),
						model.getProperty(metaObject.getPredicate()),
						createLiteral(metaObject, model));
			}
			logger.debug("model after {}", model);
			destroy();
			logger.info("delete metadataObject end");
		} catch (UnavailableException ex) {
			logger.error("Failed to load database", ex);
			throw new OperationFailedException("List metadata operation failed", ex);
		}

	}

	/**
	 * The id must parse as a java.net.URL, which also requires a protocol Java knows. Every stored
	 * statement with that subject is returned as a MetadataObject, in the same field order as add
	 * uses.
	 */
	@Override
	public List<MetadataObject> get(String oid) throws OperationFailedException {
		if (oid == null) {
			throw new IllegalArgumentException("Object id cannot be null");
		}
		try {
			new URL(oid);
		} catch (MalformedURLException ex) {
			throw new IllegalArgumentException("Object id must be url", ex);
		}

		try {
			Model model = getModel();
			// Casting null to String picks the overload where a null object means any value.
			StmtIterator it = model.listStatements(model.getResource(oid), null, (String) null);
			List<MetadataObject> resultList = new ArrayList<MetadataObject>();
			while (it.hasNext()) {
				MetadataObject mo = new MetadataObject();
				Statement statement = it.nextStatement();
				mo.setObject(statement.getSubject().toString());
				mo.setPredicate(statement.getPredicate().toString());
				mo.setSubject(statement.getObject().toString());
				resultList.add(mo);
			}
			it.close();
			destroy();

			return resultList;

		} catch (UnavailableException ex) {
			logger.error("Failed to load database", ex);
			throw new OperationFailedException("List metadata operation failed");
		}
	}

	/**
	 * Copies the object's statements into a fresh in-memory model and serializes it with
	 * Model.write, whose default is RDF/XML, after an XML declaration written first. An unknown
	 * charset name raises an IOException, which is only logged.
	 */
	public String getRdf(String objectId) throws OperationFailedException {
		if (objectId == null) {
			throw new IllegalArgumentException("Object id cannot be null");
		}
		try {
			new URL(objectId);
		} catch (MalformedURLException ex) {
			throw new IllegalArgumentException("Object id must be url", ex);
		}

		try {
			Model model = getModel();
			StmtIterator it = model.listStatements(model.getResource(objectId), null, (String) null);
			Model resultModel = ModelFactory.createDefaultModel();
			while (it.hasNext()) {
				resultModel.add(it.nextStatement());
			}
			it.close();
			destroy();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				baos.write("<?xml version=\"1.0\"?>".getBytes("utf8"));
			} catch (IOException ex) {
				logger.debug("Wrong encoding");
			}
			resultModel.write(baos);
			logger.debug("RDF stream {}", baos.toString());
			// ByteArrayOutputStream.toString decodes with the platform default charset.
			return baos.toString();

		} catch (UnavailableException ex) {
			logger.error("Failed to load database", ex);
			throw new OperationFailedException("List metadata operation failed");
		}
	}

	/**
	 * Passes the call straight to RelationManager.
	 */
	public Collection<RelationType> getRelationDefs() {
		return relMan.getRelationDefs();
	}

	/**
	 * Passes the call straight to RelationManager, which may throw RelationDefNotFoundException.
	 */
	public RelationType getRelationDef(MetadataObject mo) throws RelationDefNotFoundException {
		return relMan.getRelationDef(mo);
	}

	/**
	 * Builds the literal for a value. If MetadataUtils sees a typed form, the XSD simple types are
	 * registered with the TypeMapper so the type name can be resolved. The lexical form is then
	 * checked against that datatype before a typed literal is made. Otherwise a plain literal of
	 * the lexical form is made.
	 */
	private Literal createLiteral(MetadataObject metadataObject, Model model) throws OperationFailedException {
		Literal subjectLit;

		
		if (MetadataUtils.isTypedLiteral(metadataObject.getSubject())) {
			XSDDatatype.loadXSDSimpleTypes(TypeMapper.getInstance());
			RDFDatatype dataType = TypeMapper.getInstance().getTypeByName(
					MetadataUtils.getLiteralType(metadataObject.getSubject()));
			
			if (!dataType.isValid(MetadataUtils.getLiteralLexForm(metadataObject.getSubject()))){
				throw new OperationFailedException(metadataObject.getSubject()+ " is not well formed literal");
			}
			
			subjectLit = model.createTypedLiteral(MetadataUtils.getLiteralLexForm(metadataObject.getSubject()),
					MetadataUtils.getLiteralType(metadataObject.getSubject()));
		} else {

			subjectLit = model.createLiteral(MetadataUtils.getLiteralLexForm(metadataObject.getSubject()));
		}
		logger.debug("Created literal - {}", subjectLit.toString());
		return subjectLit;
	}


}
