/*
 * List-backed adapter for ListView-style widgets: replaceAll swaps the contents and notifies the
 * view, while clear and addAll change the list without notifying.
 */
package com.fe.calroro.ui.adapter;

import android.widget.BaseAdapter;

import com.fe.calroro.ui.adapter.holder.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ListBaseAdapter
 *
 */
abstract public class ListBaseAdapter<Data, VH extends ContextHolder>
        extends BaseAdapter {

    private final List<Data> items = new ArrayList<>();

    public ListBaseAdapter() {
    }

    public void clear() {
        items.clear();
    }

    public void addAll(List<Data> data) {
        items.addAll(data);
    }

    /**
     * A null list leaves the adapter empty instead of failing, whereas addAll(null) would throw.
     */
    public void replaceAll(List<Data> data) {
        clear();
        if (null != data) {
            addAll(data);
        }
        notifyDataSetChanged();
    }

    public Data getListItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
