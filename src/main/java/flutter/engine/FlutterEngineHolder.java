/*
 * Holds a process-wide Flutter loader, JNI factory and worker thread pool. getInstance builds the
 * single instance on its first call through the nested builder, which fills in defaults. The
 * defaults are a new JNI factory, a cached thread pool with named threads, and a FlutterLoader
 * built from the factory's JNI and that pool. Later calls return the same instance.
 */
package flutter.engine;

import config.PlatformConfig;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.loader.FlutterLoader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class FlutterEngineHolder {
    private FlutterLoader dispatcher;
    private FlutterJNI.Factory jniSettings;

    private ExecutorService executor;

    private static FlutterEngineHolder instance;
    private static boolean initialized;


    /**
     * The builder is given no custom parts here, so the instance always holds the defaults.
     */
    public static FlutterEngineHolder getInstance() {
        initialized = true;

        if (instance == null) {
            instance = new FlutterEngineBuilder()
                    .build();
        }

        return instance;
    }

    private FlutterEngineHolder(FlutterLoader dispatcher, PlatformConfig platformConfig, FlutterJNI.Factory jniSettings, ExecutorService executor) {
        this.dispatcher = dispatcher;
        this.jniSettings = jniSettings;
        this.executor = executor;

    }

    public PlatformConfig getPlatformConfig() {
        return null;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public FlutterLoader getDispatcher() {
        return dispatcher;
    }

    public FlutterJNI.Factory getJniSettings() {
        return jniSettings;
    }

    public static final class FlutterEngineBuilder {
        private FlutterJNI.Factory jniSettings;

        private FlutterLoader dispatcher;

        private ExecutorService executor;


        public FlutterEngineBuilder() {

        }

        public FlutterEngineHolder build() {
            ensureDefaults();


            return new FlutterEngineHolder(dispatcher, null, jniSettings, executor);
        }

        /**
         * Order matters here. The loader is built from the JNI factory and the executor, so both
         * are set before it.
         */
        private void ensureDefaults() {

            if (jniSettings == null) {
                jniSettings = new FlutterJNI.Factory();
            }

            if (executor == null) {
                // A cached pool creates threads on demand and reuses idle ones, so it has no fixed
                // size.
                executor = Executors.newCachedThreadPool(new NamedThreadFactory());
            }

            if (dispatcher == null) {
                dispatcher = new FlutterLoader(jniSettings.provideFlutterJNI(), executor);
            }
        }


        private class NamedThreadFactory implements ThreadFactory {
            private int threadCount = 0;

            @Override
            public Thread newThread(Runnable runnable) {
                final Thread thread = new Thread(runnable);
                // Names run flutter-worker-0, flutter-worker-1 and so on, counted per factory.
                thread.setName("flutter-worker-" + threadCount++);

                return thread;
            }
        }
    }
}
