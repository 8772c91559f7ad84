/*
 * Base for the app's fragments, giving subclasses a fixed setup sequence, a lifecycle check and
 * shared cleanup. A subclass calls initAll, which runs the abstract initController, initData and
 * initView in that order. The protected context, rootView, pageName and paymentInterrupted fields
 * are shared state for subclasses. On destroy, messages queued on the internal handler under keys
 * in pendingMessages are removed. On stop, the add-to-cart tracking state is cleared. Back presses
 * are not consumed by default.
 */
package com.fe.calroro.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fe.calroro.App;
import com.fe.calroro.util.TrackingEvents;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import callback.BackPressHandler;

public abstract class BaseFragment extends Fragment implements BackPressHandler {
    private final String logTag = BaseFragment.class.getSimpleName();
    protected Context context;
    protected View rootView;
    protected String pageName;
    protected Boolean paymentInterrupted = Boolean.FALSE;
    /**
     * Keys are Message.what codes; clearPendingMessages casts each key to Integer, so any other
     * key type would make that cast fail.
     */
    private HashMap pendingMessages = new HashMap();
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            App.logDebug(BaseFragment.this.logTag, Thread.currentThread().getName() + " handleEventMessage() what [" + message.what + "]");
            EventMessageHandler handler = (EventMessageHandler) BaseFragment.this.pendingMessages.get(message.what);
            App.logDebug(BaseFragment.this.logTag, "No matched EventMessageHandler");
            App.logError(BaseFragment.this.logTag, "No available EventMessageHandler, skip");
        }
    };

    public interface EventMessageHandler {
    }

    /**
     * Removes queued messages from messageHandler for every key, then empties the map so no stale
     * codes remain.
     */
    private void clearPendingMessages() {
        for (Map.Entry entry : (Set<Map.Entry>) this.pendingMessages.entrySet()) {
            this.messageHandler.removeMessages(((Integer) entry.getKey()).intValue());
            App.logDebug(this.logTag, "remove Handler.Message for key " + entry.getKey());
        }
        this.pendingMessages.clear();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Runs setup in a fixed order so initView can rely on fields that initData has already loaded.
     */
    protected void initAll() {
        initController();
        initData();
        initView();
    }

    public abstract void initController();

    public abstract void initData();

    public abstract void initView();

    /**
     * Active means neither being removed nor detached; visibility is only logged, so a hidden but
     * attached fragment still counts as active.
     */
    protected boolean isFragmentActive() {
        App.logDebug(this.logTag, "isFragmentActive()");
        App.logDebug(this.logTag, String.format("removing:%s, visible:%s, detached:%s ", Boolean.valueOf(isRemoving()), Boolean.valueOf(isVisible()), Boolean.valueOf(isDetached())));
        return (isRemoving() || isDetached()) ? false : true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown so no queued message reaches a destroyed fragment.
        clearPendingMessages();
    }

    @Override
    public void onStop() {
        super.onStop();
        TrackingEvents.clearAddToCartState();
    }
}
