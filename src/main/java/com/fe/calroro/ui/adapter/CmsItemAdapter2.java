/*
 * Shows CmsItemVO entries in a horizontal grid, each one bound to a CmsImageHolder. The item click
 * listener passed to the constructor goes to the base class and is handed to every holder when it
 * is created, so no click handling is set at bind time.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.holder.CmsImageHolder;

public class CmsItemAdapter2 extends HorizontalGridAdapter<Object, CmsImageHolder> {

    public CmsItemAdapter2(int layoutResId, BaseRecyclerAdapter.OnItemClickListener listener) {
        super(layoutResId, listener);
    }

    @Override
    public CmsImageHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates the layout id given to the constructor without attaching it, so the
        // RecyclerView can attach the row itself.
        View root = LayoutInflater.from(viewGroup.getContext())
                .inflate(getLayoutResId(), viewGroup, false);
        return new CmsImageHolder(root,getItemClickListener());
    }

    @Override
    public void onBindViewHolder(CmsImageHolder holder, int index) {
        // Items are stored as Object, so each one must be a CmsItemVO or this cast throws
        // ClassCastException.
        holder.bindCmsItem((CmsItemVO)this.getItem(index));
    }
}
