/*
 * Helper for holders that are not RecyclerView holders: it keeps the view's Context, then calls
 * bindViews from the constructor before any subclass fields are initialized. getColor and
 * getDrawable resolve resource ids through ContextCompat against that Context.
 */
package com.fe.calroro.ui.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.view.View;

public abstract class ContextHolder<Data> {

    private Context context;

    public ContextHolder(View view) {
        context = view.getContext();
        bindViews(view);
    }

    protected abstract void bindViews(final View view);

    protected int getColor(final int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    protected Drawable getDrawable(final int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    protected Context getContext() {
        return context;
    }
}
