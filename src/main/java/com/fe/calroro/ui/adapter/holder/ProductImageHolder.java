/*
 * Shows a CMS item as a single product image, after passing its URL through
 * UrlUtil.normalizeHttps. Tapping the image sends the bound CmsItemVO to the click handler, and
 * recycle cancels the image's Glide load.
 */
package com.fe.calroro.ui.adapter.holder;

import com.bumptech.glide.Glide;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

public class ProductImageHolder extends BaseHolder implements View.OnClickListener {


    private ImageView productImage;
    private CmsItemVO item;

    @Override
    public void bind(Object data) {
        bindProduct((CmsItemVO) data);
    }

    public ProductImageHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener clickHandler) {
        super(itemView, clickHandler);
    }

    @Override
    protected void findViews() {
        productImage = itemView.findViewById(R.id.img_product);
    }

    /**
     * The listener is set or cleared on every bind because holders are reused. A null or empty
     * normalized URL removes it, so an earlier item's listener does not carry over to an item
     * without an image.
     */
    public void bindProduct(CmsItemVO item) {
        this.item = item;
        String imageUrl = UrlUtil.normalizeHttps(this.item.getImg());
        boolean isClickable = !TextUtils.isEmpty(imageUrl);
        productImage.setOnClickListener(isClickable ? this : null);
        ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.default_ic_glide, productImage);
    }

    @Override
    public void onClick(View v) {
        BaseRecyclerAdapter.OnItemClickListener clickHandler = getClickHandler();
        if (clickHandler != null) {
            clickHandler.onItemClick(item);
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        if (productImage != null) {
            Glide.with(productImage).clear(productImage);
        }
    }

}
