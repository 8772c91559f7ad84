package dispatch;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.concurrent.ExecutorService;

/**
 * Runs the Flutter engine's work: the JNI it talks to and the executor its tasks run on.
 */
public class EngineDispatcher {
    private final FlutterJNI flutterJNI;
    private final ExecutorService executor;

    public EngineDispatcher(FlutterJNI flutterJNI, ExecutorService executor) {
        this.flutterJNI = flutterJNI;
        this.executor = executor;
    }
}
