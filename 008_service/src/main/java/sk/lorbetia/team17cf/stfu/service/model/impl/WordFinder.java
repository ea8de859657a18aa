/*
 * Splits an expression into tokens, treating the keys of an operator map as separators that are
 * themselves returned as tokens. parse() stores the text and the map, then callers alternate
 * hasNext() and next(), each call consuming one token from remainExp. Both of those methods throw
 * IllegalStateException until parse() has been called.
 */
package sk.lorbetia.team17cf.stfu.service.model.impl;

import java.util.Map;

class WordFinder {

    String exp = null;
    String remainExp;
    Map<String, Integer> operators;

    void parse(String exp, Map<String, Integer> operators) {
        if (exp == null) {
            throw new IllegalArgumentException("Expresion cannot be null.");
        }
        if (operators == null) {
            throw new IllegalArgumentException("Operators cannot be null.");
        }
        this.exp = exp;
        this.remainExp = exp;
        this.operators = operators;
    }

    public boolean hasNext() {
        if (this.remainExp == null) {
            throw new IllegalStateException("Expresion must be set. Use parse().");
        }
        return this.remainExp.trim().length() > 0;
    }

    // Returns the operator at the start of the remaining expression,
    // otherwise the text up to the nearest operator.
    public String next() {
        if (this.remainExp == null) {
            throw new IllegalStateException("Expresion must be set. Use parse().");
        }
        this.remainExp = this.remainExp.trim();
        String result = null;
        if (this.remainExp.length() <= 0) {
            return null;
        }
        // minIndex starts at the text length, so text with no operator comes back whole. For "a
        // AND b" with key "AND", the calls return "a", then "AND", then "b".
        int minIndex = this.remainExp.length();
        for (String op : this.operators.keySet()) {
            int index = this.remainExp.indexOf(op);
            if (index != -1 && index < minIndex) {
                minIndex = index;
            }
            // When several keys match at position 0, the one reached first in the map's iteration
            // order is returned.
            if (minIndex == 0) {
                result = op;
                break;
            }
        }
        if (result == null) {
            result = this.remainExp.substring(0, minIndex).trim();
        }
        // Only the returned token's length is cut off; whitespace left at the front is trimmed on
        // the next call.
        this.remainExp = this.remainExp.substring(result.length());
        return result;
    }
}
