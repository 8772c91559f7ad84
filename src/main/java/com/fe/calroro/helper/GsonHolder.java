/*
 * Holds one Gson instance, which is thread-safe to reuse.
 */
package com.fe.calroro.helper;

import com.google.gson.Gson;

public abstract class GsonHolder {
    public static final Gson gson = new Gson();

    public static final Gson getGson() {
        return gson;
    }
}
