/*
 * Shows one banner image whose URL string arrives through bind. The URL is passed through
 * UrlUtil.normalizeHttps before loading with a placeholder. The raw URL is kept under the banner
 * tag key so the click listener handed to the constructor can read it, and recycle clears the
 * drawable.
 */
package com.fe.calroro.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

public class BannerViewHolder extends BaseHolder
{
    private ImageView bannerImage;
    private final int placeholderResId = R.drawable.ic_svg_placeholder_banner;

    @Override
    public void bind(Object itemData)
    {
        String url = (String) itemData;
        loadBanner(url);
    }

    public BannerViewHolder(View view, View.OnClickListener clickListener)
    {
        super(view, clickListener);
    }


    @Override
    public void recycle()
    {
        super.recycle();
        bannerImage.setImageDrawable(null);
    }

    @Override
    protected void findViews()
    {
        bannerImage = itemView.findViewById(R.id.img_banner);
        bannerImage.setOnClickListener(getClickListener());
    }

    public void loadBanner(String url)
    {
        ImageLoader.getInstance().loadImageWithPlaceholder(UrlUtil.normalizeHttps(url), placeholderResId, bannerImage);
        // Stores the URL as given, not the normalized one.
        bannerImage.setTag(R.id.banner, url);
    }
}
