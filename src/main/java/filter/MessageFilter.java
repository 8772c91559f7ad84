package filter;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the error codes (a capital letter and four digits, such as D1016) that server messages
 * carry, and matches them against lists of code names.
 */
public class MessageFilter {

    private static final Pattern ERROR_CODE = Pattern.compile("[A-Z][0-9]{4}");

    /**
     * True when the text holds any of the names; an empty text holds none.
     */
    public static boolean containsName(String text, String[] names) {
        if (TextUtils.isEmpty(text) || names == null) {
            return false;
        }
        for (String name : names) {
            if (!TextUtils.isEmpty(name) && text.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the message carries at least one error code.
     */
    public static boolean isFilterable(String message) {
        return !TextUtils.isEmpty(message) && ERROR_CODE.matcher(message).find();
    }

    /**
     * True when the message carries error codes and every one of them is among the names.
     */
    public static boolean filter(String message, String[] names) {
        if (!isFilterable(message)) {
            return false;
        }
        List<String> allowed = Arrays.asList(names);
        Matcher matcher = ERROR_CODE.matcher(message);
        while (matcher.find()) {
            if (!allowed.contains(matcher.group())) {
                return false;
            }
        }
        return true;
    }
}
