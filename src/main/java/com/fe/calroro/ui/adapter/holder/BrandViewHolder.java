/*
 * Shows one brand logo as a list row and reports taps on it. bind casts the generic data to
 * CmsItemVO and hands it to bindItem, which stores the item, loads its image through
 * UrlUtil.normalizeHttps with the default brand logo as placeholder, and makes this holder the
 * row's click listener. onClick then passes the stored item to the click handler.
 */
package com.fe.calroro.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.util.UiHelper;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

public class BrandViewHolder extends BaseHolder<Object> implements View.OnClickListener {

    private ImageView imageView;

    private CmsItemVO item;

    @Override
    public void bind(Object data) {
        // The cast throws ClassCastException if the adapter passes anything other than a
        // CmsItemVO.
        bindItem((CmsItemVO) data);
    }

    public BrandViewHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener clickHandler) {
        super(itemView, clickHandler);
    }

    @Override
    protected void findViews() {
        imageView = itemView.findViewById(R.id.img_product);
    }

    public void bindItem(CmsItemVO item) {
        // The item is kept so that onClick reports the item from the latest bind, because a holder
        // is reused for other rows.
        this.item = item;
        String imageUrl = UrlUtil.normalizeHttps(this.item.getImg());

        ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.default_brand_logo, imageView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap is dropped when UiHelper.isClickAllowed returns false or when no handler is set.
        if (UiHelper.isClickAllowed() && null != getClickHandler()) {
            getClickHandler().onItemClick(item);
        }
    }

}
