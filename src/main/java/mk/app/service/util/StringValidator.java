/*
 * Static checks where a string is valid only when non-null and at least one character long.
 */
package mk.app.service.util;

public class StringValidator {
    public static boolean isValid(String s) {
        return isNonEmpty(s);
    }

    public static boolean isNonEmpty(String s) {
        return null != s && s.length() >= 1;
    }
}
