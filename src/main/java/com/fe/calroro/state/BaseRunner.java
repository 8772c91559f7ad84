/*
 * Runs one step of a chain of actions and reports its progress to a RequestCallback. runAction
 * stores any bundle it receives, reports onWarning, and then branches. A synchronous runner
 * reports success and starts the next runner's run(), or calls onFinish at the end of the chain.
 * An asynchronous runner stops there, and its subclass continues the chain later through
 * notifyResult or notifyOutcome. A listener must be set before runAction, because it is called
 * there without a null check.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.os.Bundle;

import com.fe.calroro.App;

public abstract class BaseRunner implements ResultTask {

    //region Hooks, should override by subclass
    protected abstract boolean isAsync();
    //endregion

    //region instance data

    protected Context context;
    /**
     * The next link in the chain; null makes this runner the last one, so it ends with onFinish.
     */
    protected ResultTask nextRunner;
    protected RequestCallback listener;
    private final String logTag = BaseRunner.class.getSimpleName();
    protected String actionName;
    protected int actionId;

    /**
     * Holds the last non-null bundle passed to runAction or setBundle; a null argument never
     * clears it.
     */
    protected Bundle bundle;
    // enable or disable notification to the listener
    private boolean enabled = true;
    //endregion

    @Override
    public void accept(Object o) {
        // Entry point used by notifyResult on the next runner; any argument that is not a Bundle
        // (or null) fails the cast with ClassCastException.
        runAction((Bundle)o);
    }

    public String getActionName() {
        return actionName;
    }

    public int getActionId() {
        return actionId;
    }

    public ResultTask getNextRunner() {
        return nextRunner;
    }

    protected RequestCallback getListener() {
        return listener;
    }

    public Bundle getBundle() {
        return bundle;
    }

    //region utility methods

    public boolean isEnabled() {
        return enabled;
    }

    //endregion

    protected void notifyResult(boolean result, Bundle bundle, Exception exp) {
        RequestCallback listener = getListener();
        // Without a listener, or when disabled, nothing is reported and the next runner is not
        // started, so the chain stops silently here.
        if (listener != null && isEnabled()) {
            boolean keepRun = false;
            if (this.getNextRunner() != null) keepRun = true;

            if (result) listener.onSuccess(actionId, actionName);
            else listener.onError(actionId, actionName, exp);

            // The chain goes on only after a success. For example, a failure with a next runner
            // set gives onError followed by onFinish, and the next runner never runs.
            if (result && keepRun) getNextRunner().accept(bundle);
            else listener.onFinish();
        }
    }

    protected void notifyOutcome(boolean result, Exception exp) {
        // The null bundle reaches the next runner's runAction, which then keeps whatever bundle it
        // already stored.
        notifyResult(result, null, exp);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        runAction(null);
    }

    public final void runAction(Bundle bundle) {
        // Only a non-null bundle replaces the stored one, so run() and null calls reuse the
        // earlier bundle.
        if (bundle != null) this.setBundle(bundle);

        App.logDebug(logTag, "run() for " + this.getActionId() + " on " + this.getActionName());
        getListener().onWarning(this.getActionId(), this.getActionName());
        try {
            // Async runners return after the warning; the chain resumes only when the subclass
            // calls notifyResult or notifyOutcome.
            if (isAsync()) {
                App.logDebug(logTag, "Async-Action, wait for process finish");
            } else {
                App.logDebug(logTag, "Sync-Action, go next Runner");
                getListener().onSuccess(this.getActionId(), this.getActionName());
                ResultTask next = this.getNextRunner();
                // The sync path calls run(), not accept, so no bundle is handed on; the next
                // runner works with its own stored bundle.
                if (next != null) next.run();
                else {
                    getListener().onFinish();
                    App.logDebug(logTag, "No more next Runner!");
                }
            }
        } catch (Exception e) {
            // Any exception inside the try, including one thrown by a listener callback, is
            // reported as onError under this runner's id and ends the chain with onFinish.
            e.printStackTrace();
            getListener().onError(this.getActionId(), this.getActionName(), e);
            getListener().onFinish();
        }
    }

    public void setAction(int actionId, String actionName) {
        this.actionId = actionId;
        this.actionName = actionName;
    }

    public void setNextRunner(ResultTask nextRunner) {
        this.nextRunner = nextRunner;
    }

    public void setListener(RequestCallback listener) {
        this.listener = listener;
    }
}
