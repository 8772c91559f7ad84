/*
 * Normalizes cart type values to their numeric string codes.
 */
package com.fe.calroro.api;

import com.fe.calroro.App;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class CartTypes {
    private static final String logTag = "c";

    /**
     * Holds codes 1 to 3 only; toCartTypeCode also accepts 4 and 9.
     */
    public static final ArrayList cartTypes = new ArrayList(Arrays.asList("1", "2", "3"));

    /**
     * Maps a cart type code or caption to its code; null when unknown.
     */
    public static String toCartTypeCode(String value) {
        final String code;

        // Matching is exact and case-sensitive: "EXPRESS" and "3" give "3", while "express" or
        // null is logged and gives null.
        if ("1".equals(value) || "DOOR_TO_DOOR".equals(value)) {
            code = "1";

        } else if ("2".equals(value) || "DOOR_TO_STORE".equals(value)) {
            code = "2";

        } else if ("3".equals(value) || "EXPRESS".equals(value)) {
            code = "3";

        } else if ("4".equals(value) || "DKS".equals(value)) {
            code = "4";

        } else if ("9".equals(value) || "REWARD_POINT".equals(value)) {
            code = "9";

        } else {
            App.logVerbose(logTag, "getCartTypeValueOf >> Error: " + value);
            code = null;
        }
        return code;
    }
}
