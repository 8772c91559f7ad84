/*
 * Wraps one inflated view for holders that are not tied to a list adapter: subclasses pass the
 * root view and, optionally, an outer click listener, which they read back through getListener to
 * forward clicks. The root view also supplies the Context for the string helpers, so those need a
 * non-null root; setVisibility alone checks for null.
 */
package com.fe.calroro.ui.viewholder;

import android.content.Context;
import android.view.View;

public abstract class BaseViewHolder {
    protected View rootView;
    private Object data;

    private View.OnClickListener listener;

    public BaseViewHolder(View rootView) {
        this.rootView = rootView;
    }

    public BaseViewHolder(View rootView, View.OnClickListener listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    /**
     * Looks up the holder's views; holders with views to find override it and call it once built.
     */
    protected void initViews() {
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Context getContext(){
        return rootView.getContext();
    }

    /**
     * May be null when the one-argument constructor was used and setClickListener was never
     * called.
     */
    protected View.OnClickListener getListener() {
        return this.listener;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public View getView() {
        return rootView;
    }

    protected String getString(int resId) {
        return getContext().getString(resId);
    }

    protected String getFormattedString(int resId, Object... args) {
        return getContext().getString(resId,args);
    }

    public void setVisibility(int visibility) {
        // Skips the call when the visibility already matches, and does nothing when there is no
        // root view.
        if (rootView != null && rootView.getVisibility() != visibility)
            rootView.setVisibility(visibility);
    }
}
