/*
 * Abstract base for controllers that wrap a typed view holder. The constructor stores the holder,
 * and subclasses reach it through the package-visible field or the getter.
 */
package com.fe.calroro.ui.view_controller;

import android.content.Context;

import com.fe.calroro.ui.viewholder.BaseViewHolder;

public abstract class BaseViewController<VH extends BaseViewHolder> {
    VH viewHolder;

    public BaseViewController(VH aViewHolder) {
        setViewHolder(aViewHolder);
    }

    public void setViewHolder(VH aViewHolder) {
        this.viewHolder = aViewHolder;
    }

    public VH getViewHolder() {
        return viewHolder;
    }

    /**
     * Binds the controller to its data; controllers that show data override it.
     */
    public void bindData(Object data) {
    }

    /**
     * Resolves the string through the holder's context, so a view holder must be set before this
     * is called.
     */
    protected String getString(int resId) {
        Context context = viewHolder.getContext();
        return context.getString(resId);
    }
}
