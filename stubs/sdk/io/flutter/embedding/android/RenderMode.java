// Stand-in for the Flutter embedding's RenderMode (io.flutter:flutter_embedding_release, not served
// here).
package io.flutter.embedding.android;

public enum RenderMode {
    surface, texture, image
}
