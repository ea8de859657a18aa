/*
 * Handles literals written as lexical^^type: it reads the lexical form and the type, checks the
 * parts and joins them back, and wraps the logged user as an authorization triple. Each reader
 * splits on the literal "^^" and rejects text where it occurs more than once.
 */
package sk.lorbetia.team17cf.stfu.utils.data;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;

public class MetadataUtils {

    public static String getLiteralLexForm(String literalNTriple) {
        // String.split drops trailing empty pieces, so "5^^" gives ["5"] and counts as an untyped
        // literal.
        String[] strs = literalNTriple.split("\\^\\^");
        if (strs.length > 2) {
            throw new IllegalArgumentException("NTriple contains ^^ more than once");
        }
        return strs[0];
    }

    public static String getLiteralType(String literalNTriple) {
        String[] strs = literalNTriple.split("\\^\\^");
        if (strs.length > 2) {
            throw new IllegalArgumentException("NTriple contains ^^ more than once");
        }
        // One piece means no "^^" was found or nothing followed it, so there is no type.
        if (strs.length <= 1) {
            return null;
        }
        return strs[1];
    }

    public static boolean isTypedLiteral(String literalNTriple) {
        String[] strs = literalNTriple.split("\\^\\^");
        if (strs.length > 2) {
            throw new IllegalArgumentException("NTriple contains ^^ more than once");
        }
        return strs.length > 1;
    }

    public static boolean isValidNTriple(String literalNTriple) {
        String[] strs = literalNTriple.split("\\^\\^");
        return strs.length <= 2;
    }

    /**
     * Both parts are checked for "^^" before joining; a null type returns the literal unchanged,
     * while ("5","int") gives "5^^int".
     */
    public static String getLiteralNTriple(String literal, String literalType) {
        if (!isValidLiteral(literal)) {
            throw new IllegalArgumentException("Literal - " + literal + "is not valid");
        }
        String result = literal;
        if (literalType != null) {
            if (!isValidLiteralType(literalType)) {
                throw new IllegalArgumentException("LiteralType - " + literalType + "is not valid");
            }
            result += "^^" + literalType;
        }
        return result;
    }

    public static boolean isValidLiteral(String literal) {
        return !literal.contains("^^");
    }

    public static boolean isValidLiteralType(String literalType) {
        return !literalType.contains("^^");
    }

    /**
     * Pairs the given id with the relation URI for "autorized" and the value URI of the current
     * user's name, so it reads the security context and, for the value URI, the properties file.
     */
    public static MetadataObject getAutorizedTrippletWrapped(String objectId) {
        return new MetadataObject(
                objectId,
                UriUtils.getUri("autorized", MetadataObject.RELATION_TYPE),
                UriUtils.getUri(UserUtils.getLoggedUser().getUserName(), MetadataObject.VALUE_TYPE));
    }
    
    
}
