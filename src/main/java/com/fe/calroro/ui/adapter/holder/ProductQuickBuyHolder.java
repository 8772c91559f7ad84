/*
 * Deprecated base for product rows with quick-buy controls: image, name, price, promotion text,
 * replenishment labels, a spec button and a multi-quantity button. findViews stores the views, and
 * subclasses drive them through setters that take View visibility constants directly. Most setters
 * use their view without a null check; only the spec and quantity buttons are checked, so those
 * are the only two a layout may leave out. ProductHelper decides the fast and discount icons, and
 * promotionHidden, first read from AppConfigManager, can suppress the promotion text.
 */
package com.fe.calroro.ui.adapter.holder;

import com.bumptech.glide.Glide;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.helper.ShoppingCartHelper;
import com.fe.calroro.model.Products;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.state.AppConfigManager;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter.OnItemClickListener;
import com.fe.calroro.ui.customview.MultiQuantityButton;
import com.calroro.mobileapp.R;

@Deprecated
public abstract class ProductQuickBuyHolder<Data> extends BaseHolder<Data> {

    // -------------------------
    // Views
    // -------------------------
    private ImageView productImage;
    private ImageView fastIcon;
    private TextView promotionText;
    private TextView productName;
    private TextView replenishment;
    private TextView replenishmentText;
    private TextView price;
    private TextView priceSymbol;
    private TextView addToCartMark;
    private TextView discountIcon;
    private View specButton;
    private MultiQuantityButton quantityButton;

    /**
     * These initializers run after the base constructor's findViews call but before the second
     * findViews call in the constructor below.
     */
    protected final ProductHelper productFlagHelper = new ProductHelper();
    protected final ShoppingCartHelper priceHelper = new ShoppingCartHelper();
    /**
     * Read once when the holder is built: promotion text starts hidden whenever isInActivePeriod
     * returns true, until setPromotionHidden changes it.
     */
    private boolean promotionHidden = AppConfigManager.getInstance().isInActivePeriod();

    public void setPromotionHidden(boolean promotionHidden) {

        this.promotionHidden = promotionHidden;
    }

    public ProductQuickBuyHolder(View view, OnItemClickListener clickHandler) {

        super(view, clickHandler);
        // Second findViews call, since the base constructor already ran it; both calls assign the
        // same views.
        findViews();
    }

    @Override
    public void recycle() {

        // Cancels any pending Glide load on the image so a recycled row does not show the previous
        // product.
        if (productImage != null) {
            Glide.with(productImage).clear(productImage);
        }
    }

    @Override
    protected void findViews() {

        fastIcon = itemView.findViewById(R.id.iv_fast_icon);
        replenishment = itemView.findViewById(R.id.replenishment);
        replenishmentText = itemView.findViewById(R.id.replenishment_text);
        // This image id comes from a library's R class, not the app's own R.
        productImage = itemView.findViewById(com.facebook.R.id.image);
        productName = itemView.findViewById(R.id.product_name);
        promotionText = itemView.findViewById(R.id.promotion_text);

        price = itemView.findViewById(R.id.price);
        priceSymbol = itemView.findViewById(R.id.price_symbol);
        discountIcon = itemView.findViewById(R.id.tv_discount_icon);
        addToCartMark = itemView.findViewById(R.id.tv_add_to_cart_mark);
        specButton = itemView.findViewById(R.id.spec_button);
        quantityButton = itemView.findViewById(R.id.multi_quantity_button);
    }

    protected void updateFastIcon(Products products) {

        // Visible only for products the helper reports as a special cart type; otherwise GONE, so
        // the icon takes no space.
        int fastIconVisibility = (productFlagHelper.isSpecialCartType(products)) ? View.VISIBLE : View.GONE;
        fastIcon.setVisibility(fastIconVisibility);
    }

    protected void updatePromotionText(String promotion) {

        // Shown only when the text is non-empty and promotions are not hidden; for example, any
        // text with promotionHidden true gives GONE. While hidden, the view keeps its old text.
        boolean show = !TextUtils.isEmpty(promotion) && !promotionHidden;
        int promotionVisibility = (show) ? View.VISIBLE : View.GONE;

        if (show) {
            promotionText.setText(promotion);
        }
        promotionText.setVisibility(promotionVisibility);
    }

    protected void updateDiscountIcon(Products products) {

        int discountVisibility = (productFlagHelper.isDiscounted(products)) ? View.VISIBLE : View.GONE;
        discountIcon.setVisibility(discountVisibility);
    }

    protected void loadImage(String imageUrl) {

        // There is no empty check here: the URL goes straight to ImageLoader with the default
        // placeholder.
        ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.default_ic_glide, productImage);
    }

    protected void setProductName(String text) {

        productName.setText(text);
    }

    protected void setPrice(String price) {

        this.price.setText(price);
    }

    /**
     * Takes a View constant such as VISIBLE, INVISIBLE or GONE, and overrides whatever
     * updateFastIcon set.
     */
    protected void setFastIconVisible(int visibility) {

        fastIcon.setVisibility(visibility);
    }

    protected void setDiscountIconVisible(int visibility) {

        discountIcon.setVisibility(visibility);
    }

    protected void setReplenishmentVisible(int visibility) {

        replenishment.setVisibility(visibility);
    }

    protected void setReplenishmentTextVisible(int visibility) {

        replenishmentText.setVisibility(visibility);
    }

    protected void setPriceVisible(int visibility) {

        price.setVisibility(visibility);
    }

    protected void setPriceSymbolVisible(int visibility) {

        priceSymbol.setVisibility(visibility);
    }

    /**
     * resId is a string resource id, resolved by TextView.setText.
     */
    protected void setAddToCartText(int resId) {

        addToCartMark.setText(resId);
    }

    protected void setAddToCartVisible(int visibility) {

        addToCartMark.setVisibility(visibility);
    }

    /**
     * Null-checked because some layouts have no spec button.
     */
    protected void setSpecButtonVisible(int visibility) {

        if (specButton != null) {
            specButton.setVisibility(visibility);
        }
    }

    protected void setQuantityButtonVisible(int visibility) {

        if (quantityButton != null) {
            quantityButton.setVisibility(visibility);
        }
    }

    protected void setSpecButtonClickListener(View.OnClickListener listener) {

        if (specButton != null) {
            specButton.setOnClickListener(listener);
        }
    }

    /**
     * May be null when the layout has no quantity button.
     */
    protected MultiQuantityButton getQuantityButton() {
        return quantityButton;
    }
}
