/*
 * Saves objects as UTF-8 JSON files through one shared instance, and hands saved files back as
 * readers wrapped in an RxJava Observable. save writes synchronously under the instance lock. read
 * opens the file only when the Observable is subscribed, so a missing file reaches the subscriber
 * as an error.
 */
package com.fe.calroro.function;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Keeps API replies as JSON files: save writes an object as JSON, read emits a reader of a saved
 * file (and fails when there is none).
 */
public class FileCacheManager {
    private static FileCacheManager instance;
    private final Gson gson = new Gson();

    /**
     * The lock makes sure two threads calling this for the first time cannot each create an
     * instance.
     */
    public static synchronized FileCacheManager getInstance() {
        if (instance == null) {
            instance = new FileCacheManager();
        }
        return instance;
    }

    public Observable<Reader> read(final File file) {
        return Observable.fromCallable(new Callable<Reader>() {
            @Override
            public Reader call() throws Exception {
                // The caller gets an open reader and is responsible for closing it.
                return new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
            }
        });
    }

    public synchronized void save(Object value, File file) {
        if (value == null || file == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Any exception from opening or serializing is printed and swallowed, so save returns
        // normally either way.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(value, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
