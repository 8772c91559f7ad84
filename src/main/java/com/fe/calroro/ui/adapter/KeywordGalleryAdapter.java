/*
 * Shows CmsItemVO entries with PromoEventViewHolder2, all in one layout given to the constructor
 * and all of a single view type. Rows with neither an image nor a URL are left unbound and
 * unclickable. Every other row is bound and shares one click listener, which can find the item
 * under the R.id.img tag.
 */
package com.fe.calroro.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.holder.PromoEventViewHolder2;
import com.calroro.mobileapp.R;

/**
 * Adapter for CMS items.
 */
public class KeywordGalleryAdapter extends BaseRecyclerAdapter<CmsItemVO, PromoEventViewHolder2> {
    private int layoutRes;
    private View.OnClickListener clickListener;

    public KeywordGalleryAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int section) {
        return 0;
    }

    @Override
    public PromoEventViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int layout = layoutRes;

        View root = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        return new PromoEventViewHolder2(root);
    }

    @Override
    public void onBindViewHolder(PromoEventViewHolder2 holder, int position) {
        CmsItemVO cmsItem = this.getItem(position);
        // Writes the row position into the item itself, so the item object is changed each time it
        // is bound.
        cmsItem.setIndex(position);
        // When both image and URL are empty, only the listener is cleared; the tag and bindPromo
        // are skipped.
        if (TextUtils.isEmpty(cmsItem.getImg()) && TextUtils.isEmpty(cmsItem.getUrl())) {
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(clickListener);
            holder.itemView.setTag(R.id.img, cmsItem);
            holder.bindPromo(cmsItem);
        }
    }
}
