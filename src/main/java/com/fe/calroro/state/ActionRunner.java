/*
 * Runs one step of an action chain and reports to a Callback2. execute stores any given Bundle and
 * calls the subclass's runAction2. On true it waits for the subclass to call finish later; on
 * false it moves on at once to the next DataCallback, or ends the chain with onSuccess. finish
 * hands its Bundle to the next runner's onData, which calls execute again, so the chain is driven
 * from runner to runner through these entry points.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.os.Bundle;

import com.fe.calroro.App;
import com.fe.calroro.state.AsyncCallback.Callback2;

public abstract class ActionRunner implements DataCallback {

    private final String logTag = ActionRunner.class.getSimpleName();

    protected int code;
    protected String message;

    protected Callback2 callback;
    protected Bundle arguments;
    protected Context context;
    protected DataCallback nextRunner;

    /**
     * When false, finish reports nothing and does not advance the chain.
     */
    private boolean enabled = true;

    /**
     * Return true when the work completes later and finish must then be called; return false when
     * it completed inside this call.
     */
    protected abstract boolean runAction2();

    public int getCode() { return code; }
    public String getMessage() { return message; }

    public void setResult(int code, String message) { this.code = code; this.message = message; }

    public void setArguments(Bundle arguments) { this.arguments = arguments; }
    public Bundle getArguments() { return arguments; }

    public void setNextRunner(DataCallback runner) { nextRunner = runner; }
    public void setCallback(Callback2 callback) { this.callback = callback; }

    public DataCallback getNextRunner() { return nextRunner; }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    @Override
    public void onData(Object args) {
        execute((Bundle)args);
    }

    public final void execute(Bundle args) {
        // A null Bundle, as passed by onComplete, keeps the arguments set earlier.
        if (args != null) {
            setArguments(args);
        }

        App.logInfo(logTag, "run() for " + getCode() + " on " + getMessage());
        getCallback().onFailure(getCode(), getMessage());

        try {
            if (runAction2()) {
                App.logInfo(logTag, "Async-Action, wait for process finish");
            } else {
                App.logInfo(logTag, "Sync-Action, go next Runner");

                getCallback().onCancel(getCode(), getMessage());

                // The next runner is started through onComplete, so it runs with its own stored
                // arguments rather than receiving any from this one.
                DataCallback nextRunner = getNextRunner();
                // has next runner
                if (nextRunner != null) {
                    nextRunner.onComplete();
                } else {
                    getCallback().onSuccess();
                    App.logInfo(logTag, "No more next Runner!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            // A thrown exception is reported and the chain is ended here; the next runner is not
            // started.
            getCallback().onError(getCode(), getMessage(), e);
            getCallback().onSuccess();
        }
    }

    // next runner
    @Override
    public final void onComplete() {
        execute(null);
    }

    protected Callback2 getCallback() {
        return callback;
    }

    protected void finish(boolean isOK, Exception e) {
        finish(isOK, null, e);
    }

    protected void finish(boolean isOK, Bundle args, Exception e) {
        Callback2 callback = getCallback();
        if (callback != null && isEnabled()) {
            boolean next = (getNextRunner() != null);
            if (isOK) {
                callback.onCancel(code, message);
            } else {
                callback.onError(code, message, e);
            }

            // is next runner exists
            if (isOK && next) {
                getNextRunner().onData(args);
            } else {
                callback.onSuccess();
            }
        }
    }
}
