/*
 * Shows interest tags in a RecyclerView and supports reordering by swapping entries in the base
 * adapter's list.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.UserInterests;
import com.fe.calroro.ui.adapter.holder.TagViewHolder;
import com.calroro.mobileapp.R;

import java.util.Collections;

public class InterestTagAdapter extends BaseRecyclerAdapter<UserInterests.TagVO, TagViewHolder> {

    private static final String TAG = InterestTagAdapter.class.getSimpleName();

    public void moveItem(int fromPos, int toPos) {
        try {
            // Collections.swap exchanges just the two entries, which equals a move when the
            // positions are adjacent, as in step-by-step drag moves.
            Collections.swap(getItems(), fromPos, toPos);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // The move is announced even when the swap threw; that exception is only printed.
        notifyItemMoved(fromPos, toPos);
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interest_info, parent, false);
        return new TagViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int pos) {
        holder.bindTag(getItem(pos));
    }
}
