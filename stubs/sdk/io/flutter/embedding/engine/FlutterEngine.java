// Stand-in for the Flutter embedding's FlutterEngine (io.flutter:flutter_embedding_release, not
// served here). The engine runs no Dart code; its DartExecutor carries the app's method channels.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
