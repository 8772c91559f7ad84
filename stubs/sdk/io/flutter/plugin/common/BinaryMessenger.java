// Stand-in for the Flutter embedding's BinaryMessenger (io.flutter:flutter_embedding_release, not
// served here). Messages are method calls as objects; no codec runs.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
