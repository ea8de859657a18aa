/*
 * Splits command-line style text into tokens for the search query builders. The quote-aware
 * overload cuts at quote marks first, so quoted pieces stay whole and unquoted pieces are split
 * and cleared of empty tokens.
 */
package sk.lorbetia.team17cf.stfu.utils.data;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.utils.search.WrongInputException;

public class CliUtils {

    private static Logger logger = LoggerFactory.getLogger(CliUtils.class);

    /**
     * Rozdeli string str do array of string na zaklade delimiters.
     * @param str
     * @param spl
     * @param space
     * @return
     */
    public static String[] splitString(String str, String spl, String space) {
        // The appended separator is dropped again by split as a trailing empty piece, so "a-b"
        // with "-" and "[-]+" becomes "a-b-" and yields ["a","b"].
        str += spl;
        return str.split(space);
    }

    public static String[] splitString(String str, String spl, String space, String quotes) {
        logger.debug("Spliting string: {}", str);
        // Limit -1 keeps trailing empty pieces so their count follows the quote marks: "a-'b-c'"
        // gives ["a-","b-c",""].
        String[] quotesStrs = str.split(quotes, -1);
        // An even piece count means an unmatched quote; this is only logged and splitting goes on.
        if (quotesStrs.length % 2 != 1) {
            try {
                throw new WrongInputException("Quetes are not paired corectly");
            }
            catch (WrongInputException ex) {
                logger.error(ex.getMessage());
            }
        }
        List<String> resultList = new ArrayList<String>();
        for (int i = 0; i < quotesStrs.length; i++) {
            // Even indexes lie outside quotes and are split; odd indexes lie inside and stay one
            // token, so the example yields ["a","b-c"].
            if (i % 2 == 0) {
                String[] separatorStrs = quotesStrs[i].split(space);
                for (String separatorStr : separatorStrs) {
                    if (!separatorStr.isEmpty()) {
                        resultList.add(separatorStr);
                    }
                }
            }
            else {
                resultList.add(quotesStrs[i]);
            }
        }

        logger.debug("Method result is folowing: ");
        for (String it : resultList) {
            logger.debug(it);
        }

        return (String[]) resultList.toArray(new String[0]);
    }
}
