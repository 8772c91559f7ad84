package com.fe.calroro.ui.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * WheelListAdapter
 */
abstract public class WheelListAdapter<Data> extends AbstractWheelTextAdapter {

    private final List<Data> items = new ArrayList<>();

    /**
     * Takes a copy of the given list; a null list leaves the wheel empty.
     */
    public WheelListAdapter(Context context, List<Data> items) {
        super(context);
        setItems(items);
    }

    public Data getItem(int index) {
        return items.get(index);
    }

    /**
     * The item count the wheel sees is the size of the copied list.
     */
    @Override
    public int getItemsCount() {
        return items.size();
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
