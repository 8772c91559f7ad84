/*
 * Renders a list of string maps as transport rows, where "type" chooses the form and "data" holds
 * the text. Type 0 shows a title and type 1 shows the text in a CheckBoxView. Rows come from
 * setRows, and a null list counts as zero rows.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fe.calroro.ui.customview.CheckBoxView;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TransportAdapter extends BaseAdapter
{
    private ArrayList<HashMap<String, String>> rows = null;

    @Override
    public Object getItem(int position)
    {
        return getRow(position);
    }

    private static class TransportViewHolder
    {
        public TextView titleView;
        public CheckBoxView contentView;
    }

    public void setRows(ArrayList<HashMap<String, String>> rows)
    {
        this.rows = rows;
    }

    @Override
    public int getCount()
    {
        // A null list reports zero rows, so getView is never asked for a position.
        return null == this.rows ? 0 : this.rows.size();
    }

    public HashMap<String, String> getRow(int position)
    {
        // Returns null for a missing list or an out-of-range position instead of throwing.
        return null == this.rows || position >= this.rows.size() ? null : this.rows.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View item, ViewGroup parent)
    {
        TransportViewHolder holder;
        // "type" must hold an integer string; a missing or non-numeric value makes parseInt throw.
        Map<String, String> row = this.rows.get(position);
        int row_type = Integer.parseInt(row.get("type"));

        if (null == item)
        {
            holder = new TransportViewHolder();
            // Inflates against the parent with attachToRoot false, so the layout params apply
            // without adding the view twice.
            item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_transport, parent, false);
            holder.titleView = item.findViewById(R.id.tvTitle);
            holder.contentView = item.findViewById(R.id.tvContent);

            item.setTag(holder);
        }
        else
        {
            holder = (TransportViewHolder) item.getTag();
        }

        // Type 0 shows only the title and type 1 shows only the content. Other types leave both
        // views as the previous binding set them.
        switch (row_type)
        {
            case 0:
                holder.titleView.setVisibility(View.VISIBLE);
                holder.contentView.setVisibility(View.GONE);
                holder.titleView.setText(row.get("data"));
                break;

            case 1:
                holder.titleView.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setContentDescriptionValue(row.get("data"));
                break;

            default:
                break;
        }

        return item;
    }
}
