/*
 * Evaluates a boolean search expression built from query words, AND, OR and brackets, returning
 * the preview objects that match. Two stacks drive it, operator codes and result sets: each word
 * is run as a basic search through the injected MetadataObjectRestServiceImpl and its set is
 * pushed. Operators are reduced as they arrive so that AND binds tighter than OR, and a right
 * bracket reduces back to its left bracket. AND intersects the two top sets and OR unites them.
 * The stacks are never reset, so an instance is meant for a single parse call, and the service
 * must be set first.
 */
package sk.lorbetia.team17cf.stfu.service.model.impl;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.PreviewObject;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.api.model.RelationDefNotFoundException;
import sk.lorbetia.team17cf.stfu.service.metadata.validation.InvalidMetadataEntityException;
import sk.lorbetia.team17cf.stfu.utils.search.SearchQueryUtils;
import sk.lorbetia.team17cf.stfu.utils.search.WordParams;
import sk.lorbetia.team17cf.stfu.utils.search.WrongInputException;

public class SearchExpParser {

	private Logger logger = LoggerFactory.getLogger(SearchExpParser.class);
	/**
	 * Operator codes, used as values in the operators map and pushed onto operatorStack.
	 */
	public static Integer AND = 0;
	public static Integer OR = 1;
	public static Integer LEFT_BRACKET = 2;
	public static Integer RIGHT_BRACKET = 3;

	private MetadataObjectRestServiceImpl metadataService;
	/**
	 * Maps each operator token to its code. Any word not found here is treated as a query word.
	 */
	private Map<String, Integer> operators = new HashMap<String, Integer>();
	/**
	 * Holds partial results, with the right operand on top.
	 */
	private Stack<Set<PreviewObject>> valueStack = new Stack<Set<PreviewObject>>();
	private Stack<Integer> operatorStack = new Stack<Integer>();

	public SearchExpParser() {
		operators.put("AND", AND);
		operators.put("OR", OR);
		operators.put("(", LEFT_BRACKET);
		operators.put(")", RIGHT_BRACKET);
	}

	public Collection<PreviewObject> parse(String exp)
			throws OperationFailedException, WrongInputException {
		if (metadataService == null) {
			throw new IllegalStateException("MetadataService must be set");
		}

		WordFinder wordFinder = new WordFinder();
		// Tokens come from WordFinder, which is given the operator map so it can tell operators
		// apart from query words.
		wordFinder.parse(exp, operators);

		String actWord;

		while (wordFinder.hasNext()) {
			actWord = wordFinder.next();

			if (AND == operators.get(actWord)) {
				logger.info("Found AND");

				// A pending AND is evaluated first, so chained ANDs reduce left to right.
				simplifyAnd();
				operatorStack.add(AND);

			} else if (OR == operators.get(actWord)) {
				logger.info("Found OR");

				// A pending AND or OR is reduced before OR is pushed. For example, in "a AND b OR
				// c" the OR forces a∩b first, giving (a∩b)∪c.
				simplifyOr();
				operatorStack.add(OR);

			} else if (LEFT_BRACKET == operators.get(actWord)) {
				logger.info("Found LEFT_BRACKET");

				operatorStack.add(LEFT_BRACKET);
			} else if (RIGHT_BRACKET == operators.get(actWord)) {
				logger.info("Found RIGHT_BRACKET");

				simplifyRightBracket();
			} else {
				// we pressume it is metaquery

				try {
					logger.info("Found {}", actWord);

					WordParams wordParams = new WordParams();
					CmdLineParser parser = new CmdLineParser(wordParams);
					// The word is split on runs of spaces and parsed as command-line options into
					// WordParams. SearchQueryUtils then turns those options into filter objects.
					parser.parseArgument(actWord.split("[ ]+"));

					List<MetadataObject> filterList = SearchQueryUtils
							.getFilterObject(wordParams);

					for (MetadataObject mo : filterList) {
						logger.info("Filter object: {}", mo.toString());
					}

					Set<PreviewObject> poSet = new HashSet<PreviewObject>();

					// Each word's matches become one operand set, copied into a new HashSet so the
					// set operations can change it.
					poSet.addAll(metadataService.basicSearch(filterList));

					valueStack.add(poSet);

				} catch (RelationDefNotFoundException ex) {
					// Each checked failure from parsing or searching a word is reported as
					// WrongInputException.
					throw new WrongInputException(ex);
				} catch (InvalidMetadataEntityException ex) {
					throw new WrongInputException(ex);
				} catch (CmdLineException ex) {
					throw new WrongInputException(ex);
				}

			}
		}

		// evaluate the remaining operators
		while (!operatorStack.isEmpty()) {
			// Leftover operators are applied from the top. For "a OR b AND c", AND is still on
			// top, so a∪(b∩c) results. An unclosed "(" makes calculate throw.
			calculate();
		}

		// At this point exactly one set must remain. Zero sets means nothing was searched, and
		// more than one means operands were not joined by operators.
		if (valueStack.isEmpty()) {
			throw new WrongInputException("Empty query");
		} else if (valueStack.size() > 1) {
			throw new WrongInputException(
					"Entered wrong query: Missing operators");
		} else if (!operatorStack.isEmpty()) {
			throw new WrongInputException(
					"Entered wrong query: too many operators");
		}

		// get output
		return valueStack.pop();
	}

	public Map<String, Integer> getOperators() {
		return operators;
	}

	public void setOperators(Map<String, Integer> operators) {
		this.operators = operators;
	}

	public MetadataObjectRestServiceImpl getMetadataService() {
		return metadataService;
	}

	public void setMetadataService(
			MetadataObjectRestServiceImpl metadataService) {
		this.metadataService = metadataService;
	}

	/**
	 * Only an AND on top is reduced. A pending OR stays below, so a later AND binds first, as in
	 * "a OR b AND c".
	 */
	private void simplifyAnd() throws WrongInputException {

		if (operatorStack.isEmpty()) {
			return;
		} else if (operatorStack.peek() == AND) {
			calculate();

		}

		return;

	}

	private void simplifyOr() throws WrongInputException {

		if (operatorStack.isEmpty()) {
			return;
		} else if (operatorStack.peek() == AND || operatorStack.peek() == OR) {

			calculate();

		}

		return;

	}

	/**
	 * The top set is the right operand. The intersection goes into a new set and both operands are
	 * discarded.
	 */
	private void calculateAnd() throws WrongInputException {

		if (valueStack.size() < 2) {
			throw new WrongInputException("Wrong query: Missing operands");
		}

		Set<PreviewObject> operand2 = valueStack.pop();
		Set<PreviewObject> operand1 = valueStack.pop();
		Set<PreviewObject> result = new HashSet<PreviewObject>();
		// perform intersection
		for (PreviewObject po : operand1) {
			if (operand2.contains(po)) {
				result.add(po);
			}
		}

		valueStack.push(result);
	}

	/**
	 * The union is built in the left operand's set itself, which is pushed back.
	 */
	private void calculateOr() throws WrongInputException {

		if (valueStack.size() < 2) {
			throw new WrongInputException("Wrong query: Missing operands");
		}

		Set<PreviewObject> operand2 = valueStack.pop();
		Set<PreviewObject> operand1 = valueStack.pop();
		// perform union
		operand1.addAll(operand2);
		valueStack.push(operand1);
	}

	/**
	 * Applies the operator on top and pops it. A "(" on top means a bracket was left open and is
	 * reported as a wrong operator.
	 */
	private void calculate() throws WrongInputException {

		if (operatorStack.isEmpty()) {
			return;
		}

		if (operatorStack.peek() == AND) {
			calculateAnd();
			operatorStack.pop();
		} else if (operatorStack.peek() == OR) {
			calculateOr();
			operatorStack.pop();
		} else {
			throw new WrongInputException(
					"Query is containing wrong operator");
		}
	}

	/**
	 * Reduces operators until the matching "(" and then discards it. For example, "(a OR b) AND c"
	 * reduces a∪b when ")" arrives. If the stack empties first, there was no "(" to match.
	 */
	private void simplifyRightBracket() throws WrongInputException {

		if (operatorStack.isEmpty()) {
			throw new WrongInputException("Unmached brackets, missing (");
		}

		while (operatorStack.isEmpty() || operatorStack.peek() != LEFT_BRACKET) {
			if (operatorStack.isEmpty()) {
				throw new WrongInputException("Unmached brackets, missing (");
			}
			calculate();
		}
		operatorStack.pop();
	}

}
