/*
 * Shows hot-word suggestions, one SearchHotWord per row. getView inflates the row once, keeps a
 * SearchHotWordViewHolder in the view tag for reuse, and binds the word at the position. getItem
 * returns the same SearchHotWord object.
 */
package com.fe.calroro.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.SearchHotWord;
import com.fe.calroro.ui.viewholder.SearchHotWordViewHolder;
import com.calroro.mobileapp.R;

public class SearchHotWordAdapter extends ListBaseAdapter<SearchHotWord, SearchHotWordViewHolder> {

    @Override
    public Object getItem(int position) {
        return getHotWord(position);
    }

    public SearchHotWord getHotWord(int position) {
        return getListItem(position);
    }

    /**
     * The position serves as the id, so ids move when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SearchHotWordViewHolder holder;
        if (null == view) {
            view = View.inflate(parent.getContext(), R.layout.item_searchautocomplete, null);
            holder = new SearchHotWordViewHolder(view);
            view.setTag(holder);

        } else {
            holder = (SearchHotWordViewHolder) view.getTag();
        }

        holder.bind(getHotWord(position));
        return view;
    }
}
