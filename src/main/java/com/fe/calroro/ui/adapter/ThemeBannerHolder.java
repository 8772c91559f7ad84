/*
 * Holder for a theme banner. bind casts the data to CmsItemVO, and setBanner loads the image only
 * when its URL is non-empty. setBanner also stores the banner as a tag on the whole row, which is
 * clickable through the listener obtained from BaseHolder. Recycling clears any Glide load, but
 * only when the image view was found.
 */
package com.fe.calroro.ui.adapter;

import com.bumptech.glide.Glide;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.calroro.mobileapp.R;

/**
 * Theme Banner.
 */

public class ThemeBannerHolder extends BaseHolder<Object> {

    private ImageView imageView;

    private CmsItemVO banner;

    @Override
    public void bind(Object data) {
        setBanner((CmsItemVO) data);
    }

    public ThemeBannerHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void findViews() {
        imageView = itemView.findViewById(R.id.img);
        // The whole row is clickable, and the listener can read the banner from the
        // R.id.theme_banner tag.
        itemView.setOnClickListener(getClickListener());
    }

    @Override
    public void recycle() {
        super.recycle();
        // This null check keeps recycle from failing when findViews has not set imageView.
        if (imageView != null) {
            Glide.with(imageView).clear(imageView);
        }
    }

    public void setBanner(CmsItemVO banner) {
        this.banner = banner;
        // A null banner is stored, but the view's image and tag are left as they were.
        if (banner != null) {
            String image = this.banner.getImg();
            // An empty or null URL skips loading, so no request is made for that banner.
            if(!TextUtils.isEmpty(image)) {
                ImageLoader.getInstance().loadImageWithPlaceholder(image, R.drawable.default_home_theme_banner, imageView);
            }
            itemView.setTag(R.id.theme_banner, banner);
        }
    }
}
