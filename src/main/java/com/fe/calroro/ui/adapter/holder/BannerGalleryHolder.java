/*
 * Shows the first banner of a gallery list as a single tappable image, and bind expects a Bundle
 * holding the list under "bannerGallery". A tap sends the bound CmsItemVO to the click handler,
 * but only when UiHelper.isClickAllowed() returns true and a handler exists.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.List;

public class BannerGalleryHolder extends BaseHolder implements View.OnClickListener {

    private ImageView bannerImage;
    private CmsItemVO bannerItem;

    @Override
    public void bind(Object data) {
        bindBanner((Bundle) data);
    }

    public BannerGalleryHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener clickHandler) {
        super(itemView, clickHandler);
    }

    @Override
    protected void findViews() {
        bannerImage = itemView.findViewById(R.id.img_banner);

        itemView.setOnClickListener(this);
    }

    /**
     * Only element 0 is used. A null or empty list leaves the image and bannerItem as an earlier
     * bind set them, so a tap may then report that earlier item, or null if nothing was bound
     * before.
     */
    public void bindBanner(Bundle data) {
        // This is an unchecked cast: the Bundle entry must be a List of CmsItemVO.
        List<CmsItemVO> bannerList = (List<CmsItemVO>) data.getSerializable("bannerGallery");
        if (bannerList != null && !bannerList.isEmpty()) {
            bannerItem = bannerList.get(0);

            String imageUrl = bannerItem.getImg();

            // An empty URL falls back to the bundled default banner.
            if (TextUtils.isEmpty(imageUrl)) {
                // load local resource image
                ImageLoader.getInstance().loadImageNoCache(R.drawable.default_banner, bannerImage);
            } else {
                // load online image
                ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.default_banner, bannerImage);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (UiHelper.isClickAllowed()) {
            if (null != getClickHandler()) {
                getClickHandler().onItemClick(bannerItem);
            }
        }
    }
}
