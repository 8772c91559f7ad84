/*
 * Static helper treating null and zero-length strings alike as empty.
 */
package mk.advanced.computing.text;

public class StringChecks {
    public static boolean isEmpty(String str) {
        return null == str || str.length() == 0;
    }
}
