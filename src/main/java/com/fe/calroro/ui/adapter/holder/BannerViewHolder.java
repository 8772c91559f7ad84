/*
 * Binds a banner row by showing the title from the base holder and loading the first CMS item's
 * image into the banner view, whose taps go to the shared click listener. The Glide request on
 * that image is cleared on recycle, so a reused row does not keep an earlier banner.
 */
package com.fe.calroro.ui.adapter.holder;

import com.bumptech.glide.Glide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.BundleViewHolder;
import com.calroro.mobileapp.R;

import java.util.List;

public class BannerViewHolder extends BundleViewHolder {

    private TextView titleView;
    private ImageView bannerImage;

    @Override
    public void bind(Object data) {
        bindArguments((Bundle) data);
    }

    public BannerViewHolder(View view, View.OnClickListener listener) {
        super(view, listener);
    }

    @Override
    protected void findViews() {
        titleView = itemView.findViewById(R.id.text_title);
        bannerImage = itemView.findViewById(R.id.img_banner);
        // Stores the image view under its own R.id.sign_in tag, so the shared click listener gets
        // that key on the tapped view.
        bannerImage.setTag(R.id.sign_in, bannerImage);
        bannerImage.setOnClickListener(getClickListener());
    }

    @Override
    public void recycle() {
        super.recycle();
        if (bannerImage != null) {
            Glide.with(bannerImage).clear(bannerImage);
        }
    }

    @Override
    public void bindArguments(Bundle args) {
        super.bindArguments(args);
        titleView.setText(getTitle());

        List<CmsItemVO> cmsItemVOS = (List<CmsItemVO>) args.getSerializable("data");

        // Only the first item of the "data" list is used. A null or empty list, a null first item
        // or an empty image URL makes no load call, so the banner image stays as it was.
        if (cmsItemVOS != null && !cmsItemVOS.isEmpty()) {
            CmsItemVO vo = cmsItemVOS.get(0);
            if (vo != null) {
                String url = vo.getImg();
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().loadImageWithPlaceholder(url, R.drawable.ic_svg_placeholder_banner, bannerImage);
                }
            }
        }
    }
}
