/*
 * Lays out CmsItemVO entries as shortcut cells with one view type and a layout chosen at
 * construction. Each bind writes the item's position into it, and a single shared click listener
 * is attached only to cells that have an image or a name.
 */
package com.fe.calroro.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.holder.ShortcutViewHolder;

public class CmsLayoutAdapter extends BaseRecyclerAdapter<CmsItemVO, ShortcutViewHolder> {

    private View.OnClickListener clickListener;
    private int layoutResId;

    public CmsLayoutAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every cell uses layoutResId.
        return 0;
    }

    @Override
    public ShortcutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new ShortcutViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ShortcutViewHolder holder, int pos) {
        CmsItemVO vo = getItem(pos);
        // The position is written into the item on every bind, so whatever later holds the item
        // also sees its current index.
        vo.setIndex(pos);
        // A cell with neither an image nor a name is not clickable. The listener is cleared
        // because a recycled holder may still carry one.
        if (TextUtils.isEmpty(vo.getImg()) && TextUtils.isEmpty(vo.getItemName())) {
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(clickListener);
        }
        holder.bindShortcut(vo);
    }
}
