/*
 * Recycler adapter that keeps one BankInfoListener, given at construction, for subclasses to hand
 * to the holders they create.
 */
package com.fe.calroro.ui.adapter;

import com.fe.calroro.ui.adapter.holder.BaseHolder;

/**
 * CallbackAdapter
 *
 */
abstract public class CallbackAdapter<Data, VH extends BaseHolder<Data>>
    extends BaseRecyclerAdapter<Data, VH> {

    private BankInfoListener callback;

    public CallbackAdapter(BankInfoListener callback) {
        this.callback = callback;
    }

    protected BankInfoListener getCallback() { return callback; }
}
