/*
 * Shows one banner image read from a Bundle under "key_banner_single" and passes that CmsItemVO to
 * the click handler when the row is tapped. Unlike the gallery holder, taps here are not gated by
 * UiHelper.isClickAllowed.
 */
package com.fe.calroro.ui.adapter.holder;

import com.bumptech.glide.Glide;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.calroro.mobileapp.R;

public class BannerHolder extends BaseHolder implements View.OnClickListener {

    public ImageView bannerImage;
    private CmsItemVO bannerItem;

    @Override
    public void bind(Object data) {
        bindBanner((Bundle) data);
    }

    public BannerHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener clickHandler) {
        super(itemView, clickHandler);
    }

    /**
     * Clears the Glide request on the banner image so that a reused row does not show the previous
     * banner.
     */
    @Override
    public void recycle() {
        super.recycle();
        Glide.with(bannerImage).clear(bannerImage);
    }

    @Override
    protected void findViews() {
        bannerImage = itemView.findViewById(R.id.img_banner);

        itemView.setOnClickListener(this);
    }

    /**
     * The Bundle must hold a CmsItemVO under this key. A missing entry yields null, and getImg
     * then throws.
     */
    public void bindBanner(Bundle bundle) {
        bannerItem = (CmsItemVO) bundle.getSerializable("key_banner_single");

        String imageUrl = bannerItem.getImg();

        ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.default_banner_placeholder, bannerImage);
    }

    @Override
    public void onClick(View v) {
        BaseRecyclerAdapter.OnItemClickListener handler = getClickHandler();

        if (null != handler) {
            handler.onItemClick(bannerItem);
        }
    }
}
