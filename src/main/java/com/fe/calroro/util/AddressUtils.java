/*
 * Static string checks: a road-address test that looks for any of four marker characters, three
 * identical non-empty tests, and length-range validators that isValidName combines.
 */
package com.fe.calroro.util;

import android.text.TextUtils;

public abstract class AddressUtils {

    public static boolean isRoadAddress(String address) {

        if (TextUtils.isEmpty(address)) {
            return false;
        }

        // Plain substring search, so one marker character anywhere in the text is enough, whatever
        // its position.
        return address.contains("道") ||
                address.contains("街") ||
                address.contains("路") ||
                address.contains("號");

    }

    /**
     * Validate the input string
     */
    public static boolean isNonEmpty(String string) {
        return !TextUtils.isEmpty(string);
    }

    /**
     * Validate the input string. Valid while string is not empty.
     */
    public static boolean isPresent(String string) {
        return !TextUtils.isEmpty(string);
    }

    public static boolean hasText(String string) {
        return !TextUtils.isEmpty(string);
    }

    public static boolean isValidShortName(String value) {
        // Accepts lengths 2 to 6 inclusive; for example "ab" passes and "abcdefg" (7 characters)
        // fails.
        if (TextUtils.isEmpty(value) || value.length() < 2 || 6 < value.length())
            return false;
        else
            return true;
    }

    public static boolean isEightDigitCode(String target) {
        // Only the length is checked: any 8-character string passes, while null and empty fail.
        if (null == target || target.isEmpty() || 8 != target.length()) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isValidUsername(String emailAddress) {
        if (TextUtils.isEmpty(emailAddress))
            return false;
        else {
            // Accepts lengths 2 to 16 inclusive, whatever the characters are.
            if (emailAddress.length() < 2 || 16 < emailAddress.length()) {
                return false;
            }
        }

        return true;
    }

    public static boolean isValidName(String emailAddress) {

        if (TextUtils.isEmpty(emailAddress)) return false;

        boolean isPresent = isPresent(emailAddress);
        boolean isUsernameValid = false;
        boolean hasText = hasText(emailAddress);

        if (isPresent) isUsernameValid = isValidShortName(emailAddress);

        boolean isNameValid = false;
        if (hasText) isNameValid = isValidUsername(emailAddress);

        // Since 2..6 lies inside 2..16, the result is true exactly for lengths 2 to 16;
        // "abcdefghij" (10) fails the short check but passes the longer one.
        if ((isPresent && isUsernameValid) || (hasText && isNameValid))
            return true;

        return false;
    }

}
