package com.fe.calroro.util;

import com.fe.calroro.helper.GsonHolder;

/**
 * JSON helpers over the shared Gson instance.
 */
public class GsonUtils {

    public static String toJson(Object value) {
        return GsonHolder.getGson().toJson(value);
    }

    /**
     * Copies one object into another type by way of its JSON tree, matching fields by name.
     */
    public static <T> T convert(Object value, Class<T> type) {
        return GsonHolder.getGson().fromJson(GsonHolder.getGson().toJsonTree(value), type);
    }
}
