package com.fe.calroro.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A background task in the manner of AsyncTask: doInBackground runs on the default executor, which
 * runs tasks in parallel unless another executor is set, and onPostExecute runs on the main thread.
 */
public abstract class ConcurrentAsyncTask<Params, Progress, Result> {

    public static final Executor PARALLEL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10));

    private static volatile Executor defaultExecutor = PARALLEL_EXECUTOR;

    private static Handler mainHandler;

    /**
     * Binds the result handler to the main looper; call it once from the main thread.
     */
    public static void init() {
        getMainHandler();
    }

    public static void setDefaultExecutor(Executor executor) {
        defaultExecutor = executor;
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    private volatile boolean cancelled;

    /**
     * Marks the task cancelled so its result is not delivered to onPostExecute; a running
     * doInBackground is not interrupted. Returns false when it was already cancelled.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        boolean wasCancelled = cancelled;
        cancelled = true;
        return !wasCancelled;
    }

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final ConcurrentAsyncTask<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        defaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }
}
