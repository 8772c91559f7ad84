/*
 * Turns an ApiList of FilterItem into drawer rows showing a name, optionally with its count,
 * behind an indent spacer chosen by the item's level. The list may be null or swapped through
 * setFilterList, and getCount then reports zero for a null or empty list. Row views are reused
 * through a holder kept in the row tag.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.FilterItem;
import com.calroro.mobileapp.R;

import java.util.Locale;

public class FilterAdapter extends BaseAdapter
{
    private Context context = null;
    private ApiList<FilterItem> filterList = null;
    /**
     * Captured once when the class loads and used to format the count text.
     */
    private static final Locale locale = Locale.getDefault();

    @Override
    public Object getItem(int position)
    {
        return getFilterItem(position);
    }

    private static class FilterViewHolder
    {
        public final TextView nameView;
        public final TextView spaceView;

        public FilterViewHolder(TextView nameView, TextView spaceView)
        {
            this.nameView = nameView;
            this.spaceView = spaceView;
        }
    }

    public FilterAdapter(Context context, ApiList<FilterItem> filterList)
    {
        this.context = context;
        this.filterList = filterList;
    }

    public void setFilterList(ApiList<FilterItem> filterList)
    {
        this.filterList = filterList;
    }

    @Override
    public int getCount()
    {
        // Yields 0 for both a null list and an empty one.
        if (null != this.filterList && 0 != this.filterList.getCount())
        {
            return this.filterList.getCount();
        }
        else
        {
            return 0;
        }
    }

    public FilterItem getFilterItem(int position)
    {
        // Returns null when no list is set. getView dereferences the result directly, so it is
        // only safe for positions below getCount.
        return null == this.filterList ? null : this.filterList.getList(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    private FilterViewHolder createHolder(View item)
    {
        return new FilterViewHolder(
                item.findViewById(R.id.tvName),
                item.findViewById(R.id.tvSpace)
        );
    }

    @Override
    public View getView(int position, View item, ViewGroup parent)
    {
        FilterViewHolder holder;
        if (item != null)
        {
            holder = (FilterViewHolder) item.getTag();

            // A reused row without a holder tag gets a holder built from its existing views.
            if (holder == null)
            {
                holder = createHolder(item);
            }
        }
        else
        {
            item = View.inflate(this.context, R.layout.item_productlist_drawer, null);
            holder = createHolder(item);
        }

        FilterItem data = this.getFilterItem(position);
        // Level 0 removes the spacer, so there is no indent, and level 1 keeps its space while
        // hiding it, which indents the name. Other levels leave the spacer as the previous binding
        // set it.
        switch (data.getLevel())
        {
            case 0:
                holder.spaceView.setVisibility(View.GONE);
                break;
            case 1:
                holder.spaceView.setVisibility(View.INVISIBLE);
                break;
            default:
        }

        final int count = data.getCount();
        final String name = data.getName();
        // A positive count is appended, for example name "Shoes" with count 12 shows "Shoes(12)".
        // A count of zero or below shows the name alone.
        if (count > 0)
        {
            holder.nameView.setText(String.format(locale, "%s(%d)", name, count));
        }
        else
        {
            holder.nameView.setText(name);
        }

        item.setTag(holder);
        return item;
    }
}
