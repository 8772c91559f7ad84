/*
 * Base holder for items carried as a Bundle: binding copies the "url", "title" and "dataSource"
 * strings into fields that subclasses read through the getters.
 */
package com.fe.calroro.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.fe.calroro.ui.adapter.holder.BaseHolder;

/**
 * BundleViewHolder
 *
 */
abstract public class BundleViewHolder<Data extends Bundle> extends BaseHolder<Data> {

    private String url;
    private String title;
    private String dataSource;

    public BundleViewHolder(View v, View.OnClickListener listener) {
        super(v, listener);
    }

    @Override
    public void bind(Data args) {
        bindArguments(args);
    }

    /**
     * A key missing from args leaves its field null; args itself must not be null.
     */
    public void bindArguments(Bundle args) {
        url = args.getString("url");
        title = args.getString("title");
        dataSource = args.getString("dataSource");
    }

    protected String getTitle() { return title; }
    protected String getDataSource() { return dataSource; }
}
