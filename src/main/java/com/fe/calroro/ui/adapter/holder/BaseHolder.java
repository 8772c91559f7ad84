/*
 * Base for RecyclerView holders that look up their child views once in findViews and fill them in
 * bind(Data); recycle is an empty hook for releasing resources. Every constructor calls findViews
 * from inside the base constructor, so a subclass's field initializers and constructor body run
 * after it. Fields that have initializers are overwritten afterwards, and fields set only in the
 * subclass constructor are still unset while findViews runs.
 */
package com.fe.calroro.ui.adapter.holder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.ui.adapter.BaseRecyclerAdapter.OnItemClickListener;

public abstract class BaseHolder<Data> extends RecyclerView.ViewHolder {

    private OnItemClickListener clickHandler;
    private View.OnClickListener clickListener;

    public BaseHolder(View view) {
        super(view);
        findViews();
    }

    public BaseHolder(View view, View.OnClickListener listener) {
        super(view);
        clickListener = listener;
        findViews();
    }

    public BaseHolder(View view, OnItemClickListener clickHandler) {
        super(view);
        this.clickHandler = clickHandler;
        findViews();
    }

    protected abstract void findViews();

    public abstract void bind(Data data);

    public void recycle() {
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    protected OnItemClickListener getClickHandler() {
        return clickHandler;
    }

    protected final View.OnClickListener getClickListener() {
        return clickListener;
    }
}
