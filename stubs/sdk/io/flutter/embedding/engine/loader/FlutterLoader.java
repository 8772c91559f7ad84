// Stand-in for the Flutter embedding's FlutterLoader (io.flutter:flutter_embedding_release, not
// served here). It loads no native library; it only records that initialization was started.
package io.flutter.embedding.engine.loader;

import android.content.Context;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.concurrent.ExecutorService;

public class FlutterLoader {

    private boolean initialized;

    public FlutterLoader() {
    }

    public FlutterLoader(FlutterJNI flutterJNI, ExecutorService executorService) {
    }

    public void startInitialization(Context applicationContext) {
        initialized = true;
    }

    public boolean initialized() {
        return initialized;
    }

    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
