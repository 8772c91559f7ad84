/*
 * Text adapter for a wheel picker that serves items from its own list; subclasses decide how each
 * item is shown.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * WheelListAdapter
 */
abstract public class WheelListAdapter<Data> extends AbstractWheelTextAdapter {

    private final List<Data> items = new ArrayList<>();

    private int textPadding;

    public WheelListAdapter(Context context, List<Data> items) {
        super(context);
        // Copies the given elements into the adapter's own list, so later changes to the caller's
        // list do not show in the wheel; a null list leaves it empty.
        setItems(items);
    }

    public Data getItem(int index) {
        return items.get(index);
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        // Only vertical padding is applied, the same amount above and below; it is zero until
        // setTextPadding is called.
        view.setPadding(0, textPadding, 0, textPadding);
    }

    protected Context getWheelContext() {
        return context;
    }

    protected List<Data> getItems() {
        return items;
    }

    private void clear() {
        items.clear();
    }

    private void setItems(List<Data> items) {
        clear();
        if (null != items) {
            this.items.addAll(items);
        }
    }
}
