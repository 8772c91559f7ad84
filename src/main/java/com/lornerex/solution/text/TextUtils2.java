package com.lornerex.solution.text;

import com.lornerex.solution.cortex.CorpusBase;

import mk.advanced.computing.text.StringChecks;

/**
 * Static string helpers built on the library's string checks. tokenize replaces every CorpusBase
 * punctuation character with the replacement, then splits on it. replaceSeparators and replaceEach
 * swap each listed string for a replacement in list order. collapseRepeats rebuilds text around a
 * separator. Each helper returns a new string and leaves its input unchanged.
 */
public class TextUtils2 extends StringChecks {

    public static final String SEPARATORS[] = {
            "!", "#", "$", "&",
            "\'", "*", "+", ",", ":",
            ";", "<", "=", ">", "?", "^", "{",
            "}", "|", "~", "_", ".", ",",
            "-", "[", "]", "(", ")"};

    /**
     * True for null, for a zero-length string and for one of whitespace only.
     */
    public static boolean isBlank(String text) {
        return isEmpty(text) || text.trim().isEmpty();
    }

    public static String[] tokenize(String text) {
        return tokenize(text, " ");
    }

    public static String[] tokenize(String text, String replacement) {

        for (int i=0; i < CorpusBase.punctuationChars.length; i++) {
            text = text.replace(CorpusBase.punctuationChars[i], replacement);
        }

        // split reads the replacement as a regular expression. Two replaced characters in a row
        // leave an empty token between them, and split drops trailing empty tokens.
        return  text.split(replacement);
    }

    public static String replaceSeparators(String text) {
        return replaceEach(text, SEPARATORS, " ");
    }

    public static String replaceEach(String text, String[] searchList, String replacement) {
        // A null or empty list returns the text unchanged. Replacements run in list order, so
        // later entries see the output of earlier ones.
        if (searchList != null && searchList.length > 0) {
            for (String searchable : searchList) {
                text = text.replace(searchable, replacement);
            }
        }
        return text;
    }

    public static String collapseRepeats(String text, String separator) {

        // Text without the separator comes back unchanged. Otherwise the separator is appended
        // after each token and outer whitespace is trimmed: "a b" split on " " becomes "a b " and
        // then "a b".
        if (text.contains(separator)) {
            String[] tokens = text.split(separator);
            StringBuilder nonRepeat = new StringBuilder();
            String last = "";

            for (String token : tokens) {
                if (separator.equals(token) && token.equals(last)) {
                    continue;
                }

                nonRepeat.append(token).append(separator);
                last = token;
            }

            text = nonRepeat.toString().trim();
        }

        return text;
    }

    private static final int PADDING_LENGTH = "00000000000000".length();
}
