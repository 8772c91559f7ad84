/*
 * A CMS product card. bindCmsItem fills an optional tag, a promo label, the description, a price
 * with a dollar prefix and an image, then makes the row clickable. A tap sends the bound item to
 * the click handler if one is set. recycle clears the Glide request on the image view when the
 * holder is recycled.
 */
package com.fe.calroro.ui.adapter.holder;

import com.bumptech.glide.Glide;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.util.UiHelper;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

public class CmsItemHolder extends BaseHolder<CmsItemVO> implements View.OnClickListener {

    private TextView tagView, promoView, nameView, priceView;
    private ImageView imageView;

    /**
     * The item from the latest bind, which onClick passes to the handler.
     */
    private CmsItemVO cmsItem;

    public CmsItemHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener onItemClickHandler) {
        super(itemView, onItemClickHandler);
    }

    @Override
    protected void findViews() {
        tagView = itemView.findViewById(R.id.text_tag);
        imageView = itemView.findViewById(R.id.img_product);
        promoView = itemView.findViewById(R.id.text_promo);
        nameView = itemView.findViewById(R.id.text_name);
        priceView = itemView.findViewById(R.id.text_price);
    }

    @Override
    public void bind(CmsItemVO object) {
        bindCmsItem(object);
    }

    public void bindCmsItem(CmsItemVO cmsItem) {
        this.cmsItem = cmsItem;

        // The image address goes through UrlUtil.normalizeHttps before it is given to the image
        // loader.
        String src = UrlUtil.normalizeHttps(this.cmsItem.getImg());

        bindTag(this.cmsItem);
        bindPrice(this.cmsItem);

        promoView.setText(this.cmsItem.getLabelFront());
        nameView.setText(this.cmsItem.getDescription());

        // default_ic_glide is shown as the placeholder while the image loads.
        ImageLoader.getInstance().loadImageWithPlaceholder(src, R.drawable.default_ic_glide, imageView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        BaseRecyclerAdapter.OnItemClickListener handler = getClickHandler();

        if (handler != null) {
            handler.onItemClick(this.cmsItem);
        }
    }

    /**
     * After the base recycle, Glide clears the image view. This cancels any load still running, so
     * a finished download cannot land on the view after it is bound to another item.
     */
    @Override
    public void recycle() {
        super.recycle();

        if (imageView != null) {
            Glide.with(imageView).clear(imageView);
        }
    }

    private void bindTag(CmsItemVO cmsItem) {
        String tag = cmsItem.getTag();
        // A null or empty tag hides the tag view. The text is only set when the tag is shown, so a
        // hidden view keeps its old text.
        int visibility = TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE;

        if (visibility == View.VISIBLE) {
            tagView.setText(tag);
        }
        tagView.setVisibility(visibility);
    }

    private void bindPrice(CmsItemVO cmsItem) {
        // The sale description gets a dollar prefix from UiHelper.prefixDollar and is shown as the
        // price without further formatting.
        String priceText = UiHelper.prefixDollar(cmsItem.getSaleDesc());

        priceView.setText(priceText);
    }
}
