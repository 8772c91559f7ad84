/*
 * Keeps a weak reference to the page host and forwards integer-coded events to it, so a presenter
 * that outlives its page stops delivering events and does not keep the page from being garbage
 * collected. Subclasses implement initialize, and the lifecycle hooks are empty defaults they may
 * override.
 */
package com.fe.calroro.presenter;

import android.content.Context;

import com.fe.calroro.ui.PageHost;

import java.lang.ref.WeakReference;

public abstract class BasePresenter extends app.presenter.BasePresenter {

    /**
     * Weak so the presenter never holds the page alive; get() returns null once the page is
     * collected, and every accessor below handles that.
     */
    private WeakReference<PageHost> uiReference;
    private Object presenterData;

    protected BasePresenter(PageHost ui) {
        this(ui,null);
    }

    /**
     * Throws NullPointerException for a null ui; the superclass constructor runs first because
     * Java requires super to come first.
     */
    protected BasePresenter(PageHost ui, Object data) {
        super(ui, data);
        if (ui == null) {
            throw new NullPointerException("ui reference shouldn't be null when initial presenter");
        }
        this.uiReference = new WeakReference<PageHost>(ui);
        this.presenterData = data;
    }

    public PageHost getUi() {
        PageHost ui = uiReference == null ? null : uiReference.get();
        return ui;
    }

    public Context getPageContext() {
        PageHost ui = getUi();
        return ui == null ? null : ui.getPageContext();
    }

    protected void sendEvent(int action) {
        sendEventWithData(action, null);
    }

    /**
     * Drops the event when the page is gone, so late asynchronous callbacks do nothing.
     */
    protected void sendEventWithData(int action, Object data) {
        PageHost ui = getUi();
        if (ui != null) {
            ui.onPageEvent(action, data);
        }
    }

    public abstract void initialize();

    protected Object getData() {
        return presenterData;
    }

    /**
     * The page lifecycle as the activity base reports it; a presenter takes the steps it needs.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }
}
