package com.fe.calroro.util;

import java.util.Map;

/**
 * Null-safe reads from maps: a value as text, or as a long.
 */
public final class MapUtils {
    private MapUtils() {
    }

    /**
     * The value's text, or null when the map or the key is missing.
     */
    public static String getString6(Map<String, ?> map, String key) {
        if (map == null) {
            return null;
        }
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * The value as a long, or 0 when the map or the key is missing.
     */
    public static long getLongValue(Map<String, ? extends Number> map, String key) {
        if (map == null) {
            return 0L;
        }
        Number value = map.get(key);
        return value == null ? 0L : value.longValue();
    }
}
