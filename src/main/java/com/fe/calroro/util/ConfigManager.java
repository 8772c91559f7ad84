package com.fe.calroro.util;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Reads the app's remote configuration values ("hide_promo", "valid_domains"). The remote config
 * service is not part of this build, so every read reports that the values could not be fetched.
 */
public class ConfigManager {
    private static ConfigManager instance;

    public interface ConfigListener {
        void onSuccess(String rawText);

        void onFailure(Exception reason);
    }

    public interface RemoteConfigCallback {
        void onConfigLoaded(Map<String, String> config);

        void onConfigError(Exception e);
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void fetch(String key, ConfigListener listener, Context context) {
        listener.onFailure(new IllegalStateException("no remote config for " + key));
    }

    public void fetchValues(List<String> keys, RemoteConfigCallback callback, Context context) {
        callback.onConfigError(new IllegalStateException("no remote config"));
    }

    public void syncRemoteConfig(List<String> keys, RemoteConfigCallback callback, Context context) {
        fetchValues(keys, callback, context);
    }
}
