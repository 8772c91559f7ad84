package com.fe.calroro.util;

import android.text.TextUtils;

import java.util.List;

/**
 * Turns a list into text for a message, one item a line; a null list gives "".
 */
public final class ListFormatter {
    private ListFormatter() {
    }

    public static String join(List<?> items) {
        return items == null ? "" : TextUtils.join("\n", items);
    }
}
