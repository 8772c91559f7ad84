package com.fe.calroro.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple adapter for displaying list of data items.
 *
 * Data is stored in an {@link ArrayList}.
 *
 * @param <Data>    Type of the data
 * @param <VH>      Type of corresponding view holder
 */
public abstract class DataListAdapter<Data, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH>
{

    private final ArrayList<Data> items = new ArrayList<>();
    /** ==============================================================================
     *  Getters
     *  ============================================================================== */
    @Override public int getItemCount()
    {
        return items.size();
    }
    /**
     * Throws for a position outside the list.
     */
    public Data getItem(int position)
    {
        return items.get(position);
    }
    /**
     * Returns the live backing list, not a copy. Changing it changes the adapter without any
     * notify call.
     */
    public List<Data> getItems()
    {
        return items;
    }
    /** ==============================================================================
     *  Adding/removing items
     * ============================================================================== */
    public void clear()
    {
        items.clear();
    }
    /**
     * removeAt, removeItem and addAllItems do not notify the RecyclerView. The caller must do
     * that.
     */
    public void removeAt(int i)
    {
        items.remove(i);
    }
    public void removeItem(Data item)
    {
        items.remove(item);
    }
    public void addAllItems(List<Data> moreItems)
    {
        items.addAll(moreItems);
    }
    /**
     * A null list simply clears the adapter. This is the only mutator here that notifies.
     */
    public void replaceAll(List<Data> moreItems)
    {
        clear();
        if (moreItems != null)
        {
            addAllItems(moreItems);
        }

        notifyDataSetChanged();
    }

}
