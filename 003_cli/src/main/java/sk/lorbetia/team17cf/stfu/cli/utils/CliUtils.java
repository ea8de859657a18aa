/*
 * Splits CLI input into tokens; the quote-aware overload keeps quoted text as one token and splits
 * only the rest on the delimiter regex.
 */
package sk.lorbetia.team17cf.stfu.cli.utils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @class CliUtils
 *        Simple utility class for CLI operations
 */
public class CliUtils {
    private static Logger logger = LoggerFactory.getLogger(CliUtils.class);

    /**
     * @param input
     *            String that will be splited
     * @param delimiter
     *            Delimiter (regExp)
     * @return Returns array of splited strings
     * 
     * splits string and returns array of splitted substrings
     */
    public static String[] splitString(String input, String separator, String delimiter) {
        // String.split drops trailing empty strings, so with a space as separator and delimiter,
        // "a b" becomes "a b " and yields [a, b].
        input += separator;
        return input.split(delimiter);
    }

    public static String[] splitString(String input, String separator, String delimiter, String quoteRegex) {
        logger.debug("Spliting string: {}", input);

        // Limit -1 keeps trailing empty pieces; balanced quotes give an odd count, e.g. a "b c" d
        // gives three pieces.
        String[] quotesStrs = input.split(quoteRegex, -1);

        // An even count is only logged; splitting still continues.
        if (quotesStrs.length % 2 != 1) {
            try {
                throw new WrongInputException("Quetes are not paired corectly");
            } catch (WrongInputException ex) {
                logger.error(ex.getMessage());
            }
        }

        List<String> resultList = new ArrayList<String>();
        for (int i = 0; i < quotesStrs.length; i++) {
            // Even pieces lie outside quotes and are split further, dropping empties; odd pieces
            // are quoted text, added whole even if empty.
            if (i % 2 == 0) {
                String[] separatorStrs = quotesStrs[i].split(delimiter);
                for (String separatorStr : separatorStrs) {
                    if (!separatorStr.isEmpty()) {
                        resultList.add(separatorStr);
                    }
                }
            } else {
                resultList.add(quotesStrs[i]);
            }
        }

        // just logging
        logger.debug("Method result is folowing: ");
        for (String it : resultList) {
            logger.debug(it);
        }

        return resultList.toArray(new String[0]);
    }
}
