// Stand-in for the Flutter embedding's FlutterJNI (io.flutter:flutter_embedding_release, not served
// here). It binds no native code.
package io.flutter.embedding.engine;

public class FlutterJNI {

    public static class Factory {
        public FlutterJNI provideFlutterJNI() {
            return new FlutterJNI();
        }
    }
}
