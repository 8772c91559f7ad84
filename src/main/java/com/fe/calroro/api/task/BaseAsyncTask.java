/*
 * Runs a request through an AsyncTask and reports its outcome to a caller's ResultCallback. start
 * calls execute; onPreExecute sends onStart; doInBackground sends onProcess and calls the
 * subclass's executeRequest, which hands resultCallback to a service. When that inner callback
 * fires, it records success or failure with its data, sets state to 2 and calls onTaskFinished.
 * onTaskFinished then dispatches onSuccess or onFailure, using the request payload as the type
 * key. onStart and onProcess reach the caller only if it implements ProgressCallback.
 */
package com.fe.calroro.api.task;

import android.os.AsyncTask;

import com.fe.calroro.api.handler.ResultCallback;

public abstract class BaseAsyncTask<T> extends AsyncTask<Void, Integer, Integer> {

    // -1: idle, 0: pre-execute, 1: running, 2: finished
    private int state = -1;
    private TaskRequest<T> request;
    private ResultCallback<T> callback;
    private String successFlag = "0";
    private Object failureData;
    private Object successData;
    /**
     * This inner callback is the only place that sets successFlag to "1" or stores result data.
     */
    protected final ResultCallback resultCallback = new ResultCallback<T>() {
        @Override
        public void onSuccess(T type, Object object) {
            state = 2;
            successFlag = "1";
            successData = object;
            onTaskFinished(2);
        }

        @Override
        public void onFailure(T type, Object object) {
            state = 2;
            successFlag = "0";
            failureData = object;
            onTaskFinished(2);
        }
    };

    /**
     * The request is required, but the callback may be null because every dispatch checks it
     * first.
     */
    public BaseAsyncTask(TaskRequest<T> request, ResultCallback callback) {
        if (request == null) throw new IllegalArgumentException(
                "TaskRequest should not be null.");
        this.request = request;
        this.callback = callback;
    }

    public void start() {
        // AsyncTask allows execute only once per instance, so a second start throws
        // IllegalStateException.
        execute();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        state = 0;
        dispatchStart();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return runTask(params);
    }

    protected Integer runTask(Void... params) {
        state = 1;
        dispatchProcess();
        executeRequest();
        // If executeRequest finished synchronously, state is already 2 and onPostExecute
        // dispatches. If it is still 1, onPostExecute does nothing and dispatch waits for
        // resultCallback.
        return state;
    }

    abstract void executeRequest();

    @Override
    protected void onPostExecute(Integer integer) {
        onTaskFinished(integer);
    }

    protected void onTaskFinished(Integer integer) {
        super.onPostExecute(integer);
        // Only state 2 dispatches. Success needs successFlag "1"; its default "0" means failure.
        if (2 == integer) {
            if ("1".equals(successFlag)) {
                dispatchSuccess();
            }
            else {
                dispatchFailure();
            }
        }
    }

    /**
     * The request payload also serves as the type key passed to every callback method.
     */
    protected T getPayload() {
        return request.getPayload();
    }

    protected Object getRequestExtra() {
        return request.getExtra();
    }

    protected void dispatchStart() {
        if (callback instanceof ResultCallback.ProgressCallback) {
            ((ResultCallback.ProgressCallback) callback).onStart(getPayload());
        }
    }

    protected void dispatchProcess() {
        if (callback instanceof ResultCallback.ProgressCallback) {
            ((ResultCallback.ProgressCallback) callback).onProcess(getPayload());
        }
    }

    protected void dispatchSuccess() {
        if (callback != null) {
            callback.onSuccess(getPayload(), successData);
        }
    }

    protected void dispatchFailure() {
        if (callback != null) {
            callback.onFailure(getPayload(), failureData);
        }
    }
}
