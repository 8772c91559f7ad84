/*
 * Holder for one CMS banner image. bind casts the data to CmsItemVO, loads its image through a
 * normalized https URL with a banner placeholder, and tags the view with the banner. A tap goes to
 * the item click handler with the banner when one is set, and otherwise to the plain
 * View.OnClickListener. Recycling clears any pending Glide load for the image view.
 */
package com.fe.calroro.ui.adapter;

import com.bumptech.glide.Glide;

import android.view.View;
import android.widget.ImageView;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

public class ImageBannerHolder extends BaseHolder implements View.OnClickListener {

    private final int placeholder;

    private ImageView imageView;

    private CmsItemVO banner;

    @Override
    public void bind(Object data) {
        setBanner((CmsItemVO)data);
    }

    public ImageBannerHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
        placeholder = R.drawable.ic_svg_placeholder_banner;
    }

    public ImageBannerHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
        super(itemView, listener);
        placeholder = R.drawable.ic_svg_placeholder_banner;
    }

    @Override
    public void recycle() {
        super.recycle();
        // Clearing the Glide request stops an earlier load from landing in a view that has been
        // reused for another banner.
        Glide.with(imageView).clear(imageView);
    }

    @Override
    protected void findViews() {
        imageView = itemView.findViewById(R.id.img_banner);
        // The holder is the image's own listener, so it can pick the handler and pass the banner
        // on a tap.
        imageView.setOnClickListener(this);
    }

    public void setBanner(CmsItemVO banner){
        this.banner = banner;
        // banner must be non-null here, since getImg is called on it directly.
        ImageLoader.getInstance().loadImageWithPlaceholder(UrlUtil.normalizeHttps(this.banner.getImg()), R.drawable.ic_svg_placeholder_banner, imageView);
        // The banner is also stored on the view under R.id.banner, so code that only has the view
        // can read it back.
        imageView.setTag(R.id.banner, banner);
    }

    @Override
    public void onClick(View v) {
        // The item click handler wins; the view listener is the fallback and gets the tapped view
        // instead of the banner.
        BaseRecyclerAdapter.OnItemClickListener clickHandler = getClickHandler();
        if(null != clickHandler){
            clickHandler.onItemClick(banner);
        } else {
            getClickListener().onClick(v);
        }
    }
}
