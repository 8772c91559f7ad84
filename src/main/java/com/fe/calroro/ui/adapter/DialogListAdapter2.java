/*
 * Shows a list of strings as title rows in a dialog, all sharing one click listener that finds the
 * row from its tag.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.ui.adapter.holder.TitleHolder;
import com.calroro.mobileapp.R;

public class DialogListAdapter2 extends BaseRecyclerAdapter<String, TitleHolder> {

    private View.OnClickListener clickListener;

    public DialogListAdapter2(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialoglist1, parent, false);
        // The listener is attached once, when the view is created, and is reused across binds.
        v.setOnClickListener(clickListener);
        return new TitleHolder(parent.getContext(), v);
    }

    @Override
    public void onBindViewHolder(TitleHolder holder, int pos) {
        // The position tag is reset on every bind, so the shared listener reads the row's current
        // position.
        holder.itemView.setTag(pos);
        holder.bindTitle(getItem(pos));
    }
}
