/*
 * Binds CmsItemVO entries into CmsItemHolder cells for a horizontal grid, using the layout id and
 * click listener given to the constructor.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.holder.CmsItemHolder;

public class CmsItemAdapter extends HorizontalGridAdapter<CmsItemVO, CmsItemHolder> {

    public CmsItemAdapter(int layoutId, BaseRecyclerAdapter.OnItemClickListener clickListener) {
        super(layoutId, clickListener);
    }

    @Override
    public CmsItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the view itself, while the parent still
        // supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
        // The click listener is handed to each holder once, when the holder is created.
        return new CmsItemHolder(v, getItemClickListener());
    }

    @Override
    public void onBindViewHolder(CmsItemHolder holder, int pos) {
        holder.bindCmsItem((CmsItemVO) getItem(pos));
    }
}
