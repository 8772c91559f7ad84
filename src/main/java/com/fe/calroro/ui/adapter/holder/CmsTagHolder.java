/*
 * Binds a CMS item into a card. The card has an optional tag label, a promo line from
 * getLabelFront, a name line from getDescription, and a product image loaded from the item's URL
 * after UrlUtil.normalizeHttps. Tapping anywhere on the row sends the bound CmsItemVO to the click
 * handler if one was given, and recycle clears the image load so reused rows start empty.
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
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

public class CmsTagHolder extends BaseHolder implements View.OnClickListener {

    private TextView tagText;
    private ImageView productImage;
    private TextView promoText;
    private TextView nameText;

    private CmsItemVO item;

    @Override
    public void bind(Object data) {
        bindItem((CmsItemVO) data);
    }

    public CmsTagHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener clickHandler) {
        super(itemView, clickHandler);
    }

    @Override
    protected void findViews() {
        tagText = itemView.findViewById(R.id.text_tag);
        productImage = itemView.findViewById(R.id.img_product);
        promoText = itemView.findViewById(R.id.text_promo);
        nameText = itemView.findViewById(R.id.text_name);
    }

    /**
     * The click listener is attached on every bind rather than in findViews. It always points to
     * this holder, which reads the current item field at tap time.
     */
    public void bindItem(CmsItemVO item) {
        this.item = item;
        String imageUrl = UrlUtil.normalizeHttps(this.item.getImg());
        bindTag(this.item);
        promoText.setText(this.item.getLabelFront());
        nameText.setText(this.item.getDescription());

        ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.default_ic_glide, productImage);

        itemView.setOnClickListener(this);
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

    /**
     * A null or empty tag hides the label with GONE and leaves its old text as it was. For
     * example, tag "Sale" sets the text and shows it, while tag "" only hides the label.
     */
    private void bindTag(CmsItemVO item) {
        String tagTitle = item.getTag();
        boolean isTagVibiable = !TextUtils.isEmpty(tagTitle);
        int iconVisibility = isTagVibiable ? View.VISIBLE : View.GONE;

        if (isTagVibiable) {
            tagText.setText(tagTitle);
        }

        tagText.setVisibility(iconVisibility);
    }
}
