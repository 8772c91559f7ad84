/*
 * Keeps an in-memory list of items for a RecyclerView and supplies the shared plumbing its
 * subclasses build on: item access, bulk replacement, a recycling hook and two optional click
 * listeners. Subclasses create and bind the holders, and replaceAll is the only method here that
 * changes the items and also tells the view to redraw.
 */
package com.fe.calroro.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.ui.adapter.holder.BaseHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseRecyclerAdapter
 *
 */
abstract public class BaseRecyclerAdapter<Data, VH extends BaseHolder<Data>>
    extends RecyclerView.Adapter<VH> {

    private View.OnClickListener clickListener;
    private OnItemClickListener itemClickListener;
    /**
     * Backing list; getItems hands out this same instance, so changes made through it reach the
     * adapter without any notification.
     */
    private final ArrayList<Data> items = new ArrayList<>();

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public Data getItem(int position) {
        return items.get(position);
    }

    public void clear() {
        items.clear();
    }

    public List<Data> getItems() {
        return items;
    }

    /**
     * Does not notify the view; a null list makes ArrayList.addAll throw.
     */
    public void addAll(List<Data> data) {
        items.addAll(data);
    }

    public void replaceAll(List<Data> data) {
        clear();
        if (null != data) {
            addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        // Lets each holder release what it holds once RecyclerView recycles it.
        holder.recycle();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected final View.OnClickListener getClickListener() {
        return clickListener;
    }

    final protected OnItemClickListener<Data> getItemClickListener() {
        return itemClickListener;
    }

    public interface OnItemClickListener<Data> {
        void onItemClick(Data data);
    }
}
