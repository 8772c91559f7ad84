/*
 * A CMS tile with a caption and an image. bindCmsItem shows the item's description and image, and
 * a tap sends the last bound CmsItemVO to the click handler.
 */
package com.fe.calroro.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.util.UiHelper;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

public class CmsImageHolder extends BaseHolder<Object> implements View.OnClickListener {

    private TextView nameView;
    private ImageView imageView;

    /**
     * The item from the latest bind; onClick reports this one.
     */
    private CmsItemVO cmsItem;

    public CmsImageHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener onItemClickHandler) {
        super(itemView, onItemClickHandler);
    }

    @Override
    protected void findViews() {
        nameView = itemView.findViewById(R.id.tv_name);
        imageView = itemView.findViewById(R.id.img_product);
    }

    @Override
    public void bind(Object object) {
        bindCmsItem((CmsItemVO) object);
    }

    public void bindCmsItem(CmsItemVO cmsItem) {
        this.cmsItem = cmsItem;

        // The image address goes through UrlUtil.normalizeHttps before loading, and
        // default_category is shown while it loads.
        String src = UrlUtil.normalizeHttps(this.cmsItem.getImg());

        nameView.setText(cmsItem.getDescription());

        ImageLoader.getInstance().loadImageWithPlaceholder(src, R.drawable.default_category, imageView);
        // The whole row becomes clickable only once it has been bound, so taps before the first
        // bind do nothing.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap is forwarded only when UiHelper.isClickAllowed returns true and a click handler
        // exists; otherwise it is dropped without any effect.
        if (UiHelper.isClickAllowed() && getClickHandler() != null) {
            getClickHandler().onItemClick(cmsItem);
        }
    }
}
