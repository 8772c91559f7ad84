/*
 * Base for product card rows. findViews looks up the image, name, price, coin-rebate and
 * promotion-tag views, and subclasses fill them in bind through small setters. Any of these views
 * may be missing from a given layout, so each lookup can return null and each setter checks for
 * null before using its view. This lets one holder class serve several card layouts. Nested views
 * are looked up only inside their group, and only when that group exists. recycle cancels the
 * Glide request on the product image so a reused row does not get a stale image.
 */
package com.fe.calroro.ui.adapter.holder;

import com.bumptech.glide.Glide;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.ProductLabelFormatter;
import com.calroro.mobileapp.R;

public abstract class ProductCardHolder<Data> extends BaseHolder<Data> {

    private ImageView productImage;
    private ImageView collectionIcon;
    private TextView deliverTag;
    private TextView nameText;
    /**
     * One formatter per holder, reached by subclasses through getViewTags.
     */
    private final ProductLabelFormatter viewTags = new ProductLabelFormatter();
    private View priceLayout;
    private TextView frontPrice;
    private TextView price;
    private TextView backPrice;
    private View fcoinRebateLayout;
    private TextView fcoinRate;
    private View promotionTagLayout;
    private TextView couponTag;
    private TextView discountTag;
    private TextView buyDiscountTag;

    /**
     * The listener is stored in BaseHolder, so subclasses get it through getClickListener.
     */
    public ProductCardHolder(View view, View.OnClickListener listener) {
        super(view, listener);
    }

    @Override
    public void recycle() {
        if (productImage != null) {
            // Glide.with(view).clear(view) cancels any pending load for that view and releases its
            // resource.
            Glide.with(productImage).clear(productImage);
        }
    }

    @Override
    protected void findViews() {
        productImage = itemView.findViewById(R.id.img_product);
        collectionIcon = itemView.findViewById(R.id.view_collection);
        deliverTag = itemView.findViewById(R.id.text_deliver_tag);
        nameText = itemView.findViewById(R.id.text_name);
        priceLayout = itemView.findViewById(R.id.view_price_layout);
        // Without a price group the three price views stay null, and every price setter allows for
        // that.
        if (priceLayout != null) {
            frontPrice = priceLayout.findViewById(R.id.text_front_price);
            price = priceLayout.findViewById(R.id.text_price);
            backPrice = priceLayout.findViewById(R.id.text_back_price);
        }
        fcoinRebateLayout = itemView.findViewById(R.id.view_f_coin_rebate_layout);
        if (fcoinRebateLayout != null) {
            fcoinRate = fcoinRebateLayout.findViewById(R.id.text_fcoin_rate);
        }

        promotionTagLayout = itemView.findViewById(R.id.view_promotion_tag_layout);
        if (promotionTagLayout != null) {
            couponTag = promotionTagLayout.findViewById(R.id.text_promotion_coupon_tag);
            discountTag = promotionTagLayout.findViewById(R.id.text_promotion_discount_tag);
            buyDiscountTag = promotionTagLayout.findViewById(R.id.text_promotion_buy_discount_tag);
        }
    }

    protected void loadImage(String imageUrl) {

        // A null or empty URL leaves whatever image the view already shows; only recycle clears
        // it.
        if (productImage != null && !TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.default_ic_glide, productImage);
        }
    }

    /**
     * View.setTag(int, Object) needs an app resource id as its key, so collectionButtonId must be
     * an id like R.id.*; otherwise Android throws IllegalArgumentException.
     */
    protected void setCollectionTag(int collectionButtonId, Object tag) {

        if (collectionIcon != null) {
            collectionIcon.setTag(collectionButtonId, tag);
        }
    }

    protected void setDeliverTag(String text) {
        if (deliverTag != null) {
            deliverTag.setText(text);
        }
    }

    protected void setName(String name) {
        if (nameText != null) {
            nameText.setText(name);
        }
    }

    protected void setFrontPrice(String frontPriceText) {
        if (frontPrice != null) {
            frontPrice.setText(frontPriceText);
        }
    }

    protected void setPrice(String priceText) {
        if (price != null) {
            price.setText(priceText);
        }
    }

    protected void setBackPrice(String backPriceText) {
        if (backPrice != null) {
            backPrice.setText(backPriceText);
        }
    }

    /**
     * Resolves the color once and applies it to whichever of the three price texts exist, so they
     * always share one color; an unknown resource id throws even when no price views exist.
     */
    protected void setPriceColor(int colorResId) {

        int color = ContextCompat.getColor(itemView.getContext(), colorResId);
        if (frontPrice != null) {
            frontPrice.setTextColor(color);
        }
        if (price != null) {
            price.setTextColor(color);
        }
        if (backPrice != null) {
            backPrice.setTextColor(color);
        }
    }

    protected void setFcoinRate(String fcoinRateText) {

        // Null or empty text is ignored and the previous rate stays on screen; hiding it needs
        // setFcoinRebateVisible.
        if (fcoinRate != null && !TextUtils.isEmpty(fcoinRateText)) {
            fcoinRate.setText(fcoinRateText);
        }
    }

    // --------------------------------------
    // -- Layout Configs
    // --------------------------------------
    protected void setDeliverTagVisible(boolean visible) {
        // These visibility setters map true to VISIBLE and false to GONE, so a hidden view takes
        // no space. They call setVisibility only when the value actually changes.
        if (deliverTag != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            if (deliverTag.getVisibility() != visibility) {
                deliverTag.setVisibility(visibility);
            }
        }
    }

    protected void setFcoinRebateVisible(boolean visible) {
        if (fcoinRebateLayout != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            if (fcoinRebateLayout.getVisibility() != visibility) {
                fcoinRebateLayout.setVisibility(visibility);
            }
        }
    }

    protected void setPromotionTagVisible(boolean visible) {
        if (promotionTagLayout != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            if (promotionTagLayout.getVisibility() != visibility) {
                promotionTagLayout.setVisibility(visibility);
            }
        }
    }

    protected void setCouponTagVisible(boolean visible) {
        if (couponTag != null) {

            int visibility = visible ? View.VISIBLE : View.GONE;
            if (couponTag.getVisibility() != visibility) {
                couponTag.setVisibility(visibility);
            }
        }
    }

    protected void setDiscountTagVisible(boolean visible) {
        if (discountTag != null) {

            int visibility = visible ? View.VISIBLE : View.GONE;
            if (discountTag.getVisibility() != visibility) {
                discountTag.setVisibility(visibility);
            }
        }
    }

    protected void setBuyDiscountTagVisible(boolean visible) {
        if (buyDiscountTag != null) {

            int visibility = visible ? View.VISIBLE : View.GONE;
            if (buyDiscountTag.getVisibility() != visibility) {
                buyDiscountTag.setVisibility(visibility);
            }
        }
    }

    protected void setPriceLayoutVisible(boolean visible) {
        if (priceLayout != null) {

            int visibility = visible ? View.VISIBLE : View.GONE;
            if (priceLayout.getVisibility() != visibility) {
                priceLayout.setVisibility(visibility);
            }
        }
    }

    protected void setCollectionClickListener(View.OnClickListener listener) {
        if (collectionIcon != null) {
            collectionIcon.setOnClickListener(listener);
        }
    }

    /**
     * Unlike the other visibility setters, this one sets the value without comparing it first.
     */
    protected void setCollectionVisible(boolean visible) {
        if (collectionIcon != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            collectionIcon.setVisibility(visibility);
        }
    }

    protected final ProductLabelFormatter getViewTags() {
        return viewTags;
    }
}
