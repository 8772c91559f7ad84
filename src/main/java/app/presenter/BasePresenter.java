/*
 * Base for page presenters. It holds a page host weakly and an opaque payload, passes events on to
 * the host, and declares the lifecycle callbacks each subclass must implement.
 */
package app.presenter;

import android.content.Context;

import com.fe.calroro.ui.PageHost;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * This class who need to cooperate with {@linkplain PageHost PageHost}.
 */
public abstract class BasePresenter {

    private Object payload;
    /**
     * The reference is weak, so the presenter does not keep the page alive. Once the page is
     * collected, getUi and getContext return null.
     */
    private WeakReference uiRef;

    /**
     * A null host fails at once with NullPointerException, so no presenter exists that could never
     * deliver events.
     */
    protected BasePresenter(PageHost ui, Object payload) {
        if (ui == null) {
            throw new NullPointerException("ui reference shouldn't be null when initial presenter");
        } else {
            uiRef = new WeakReference(ui);
        }
        this.payload = payload;
    }

    protected Object getPayload() {
        return payload;
    }

    public Context getContext() {
        PageHost ui = getUi();
        return ui == null ? null : ui.getPageContext();
    }

    public PageHost getUi() {
        Reference ref = uiRef;
        return ref == null ? null : (PageHost)ref.get();
    }

    protected void sendEvent(int event) {
        sendEventData(event, null);
    }

    /**
     * Events sent after the host is gone are dropped without error.
     */
    protected void sendEventData(int event, Object data) {
        PageHost ui = getUi();
        if (ui != null) ui.onPageEvent(event, data);
    }

    public abstract void onCreate();

    public abstract void onDestroy();

    /**
     * Called when the page's view is destroyed; a presenter holding views lets go of them here.
     */
    public void onDestroyView() {
    }

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

}
