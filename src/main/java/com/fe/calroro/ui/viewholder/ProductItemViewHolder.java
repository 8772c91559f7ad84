/*
 * Binds one product card in a list. bind casts to Products and calls setProduct, which loads the
 * image with a placeholder, sets the name and price, and toggles the fast icon, replenishment
 * text, promotion tag, discount icon and fcoin icon and rate. The store logo is handled too when
 * requested at construction. ProductHelper makes each show-or-hide decision. priceHidden is read
 * once from AppConfigManager in findViews, so it is fixed for the holder's lifetime.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.Products;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.state.AppConfigManager;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.fe.calroro.ui.adapter.holder.ProductListHolder;
import com.fe.calroro.util.TrackerHelper;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class ProductItemViewHolder extends BaseHolder {

    /**
     * Used as the screen name when an empty price is reported.
     */
    private static final String TAG = ProductItemViewHolder.class.getSimpleName();

    private final ProductHelper priceHelper = new ProductHelper();

    private ImageView productImage;
    private TextView nameText;
    private TextView priceText;
    private ImageView storeIcon;
    private ImageView fastIcon;
    private TextView priceSymbol;
    private TextView replenishmentText;
    private TextView promotionText;
    private TextView discountText;
    private ImageView fcoinIcon;
    private TextView fcoinRate;

    private Products products;
    /**
     * Copied from AppConfigManager.isInActivePeriod; in this class it only suppresses the
     * promotion tag.
     */
    private boolean priceHidden;
    private boolean showStoreIcon;
    private ProductListHolder.ProductListClickListener itemListener;

    /**
     * Reads the products field at click time, so it reports the product bound most recently. Taps
     * pass to the listener only when UiHelper.isClickAllowed agrees.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UiHelper.isClickAllowed()) {
                itemListener.onProductClick(products);
            }
        }
    };

    @Override
    public void bind(Object data) {
        setProduct((Products) data);
    }

    /**
     * showStoreIcon is fixed per holder. When it is false, setProduct never touches the store
     * icon, which keeps its layout default.
     */
    public ProductItemViewHolder(View itemView, boolean showStoreIcon, ProductListHolder.ProductListClickListener listener) {
        super(itemView);
        this.showStoreIcon = showStoreIcon;
        this.itemListener = listener;
        findViews();
    }

    @Override
    protected void findViews() {
        productImage = itemView.findViewById(R.id.product_image);
        nameText = itemView.findViewById(R.id.tv_name);
        priceText = itemView.findViewById(R.id.tv_price);
        priceSymbol = itemView.findViewById(R.id.price_symbol);
        fastIcon = itemView.findViewById(R.id.img_fast_icon);
        storeIcon = itemView.findViewById(R.id.img_store);
        replenishmentText = itemView.findViewById(R.id.replenishment);
        promotionText = itemView.findViewById(R.id.tv_promotion);
        discountText = itemView.findViewById(R.id.tv_discount_icon);
        fcoinIcon = itemView.findViewById(R.id.img_fcoin_icon);
        fcoinRate = itemView.findViewById(R.id.text_fcoin_rate);
        priceHidden = AppConfigManager.getInstance().isInActivePeriod();
    }

    /**
     * The product must be non-null. Each call rebinds every view except the store icon when
     * showStoreIcon is false, and resets the click listener each time.
     */
    public void setProduct(Products products) {
        this.products = products;
        itemView.setOnClickListener(itemClickListener);
        ImageLoader.getInstance().loadImageWithPlaceholder(products.getImageUrl(), R.drawable.default_ic_glide, productImage);
        nameText.setText(products.getName());
        setPriceText(priceSymbol, priceText, products);
        setFastIconVisibility(fastIcon, products);
        setReplenishmentVisibility(replenishmentText, products);
        setPromotionText(promotionText, products.getPromotion());
        setPriceVisibility(discountText, products);
        setFcoinVisibility(fcoinIcon, fcoinRate, products);
        if (showStoreIcon) {
            setStoreIcon(storeIcon, products.getStoreType());
        }
    }

    /**
     * A missing logo is set to INVISIBLE rather than GONE, so the card keeps the icon's space.
     * Visibility depends only on res differing from -1, while the image is set only when
     * UiHelper.isValidId accepts res.
     */
    private void setStoreIcon(ImageView storeIcon, String type) {
        int res = UiHelper.getStoreLogoRes(type);
        boolean hasLogo = -1 != res;
        int visibility = hasLogo ? View.VISIBLE : View.INVISIBLE;
        if (UiHelper.isValidId(res)) {
            storeIcon.setImageResource(res);
        }
        storeIcon.setVisibility(visibility);
    }

    /**
     * The tag is shown only when it is non-empty and priceHidden is false. Otherwise the view is
     * GONE and keeps its old text.
     */
    private void setPromotionText(TextView promotionText, String tag) {
        boolean shouldShow = !TextUtils.isEmpty(tag) && !priceHidden;
        int visibility = shouldShow ? View.VISIBLE : View.GONE;
        if (shouldShow) promotionText.setText(tag);
        promotionText.setVisibility(visibility);
    }

    /**
     * Shows the discount icon when ProductHelper.isDiscounted is true; otherwise it is INVISIBLE,
     * keeping its space.
     */
    private void setPriceVisibility(TextView discountText, Products products) {
        boolean visible = priceHelper.isDiscounted(products);
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        discountText.setVisibility(visibility);
    }

    private void setFastIconVisibility(ImageView fastIcon, Products products) {
        boolean visible = priceHelper.isSpecialCartType(products);
        int visibility = visible ? View.VISIBLE : View.GONE;
        fastIcon.setVisibility(visibility);
    }

    private void setReplenishmentVisibility(TextView replenishmentText, Products products) {
        boolean visible = priceHelper.isSellable(products);
        int visibility = visible ? View.VISIBLE : View.GONE;
        replenishmentText.setVisibility(visibility);
    }

    /**
     * The icon and the rate share one visibility. The rate text is updated only when both are
     * shown.
     */
    private void setFcoinVisibility(ImageView fcoinIcon, TextView fcoinRate, Products products) {
        boolean visible = priceHelper.isFcoinAvailable(products);
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (visible) fcoinRate.setText(products.getFcoin());
        fcoinIcon.setVisibility(visibility);
        fcoinRate.setVisibility(visibility);
    }

    /**
     * For a product with a cash pay method, the special price is shown with the symbol. Otherwise
     * ProductHelper.getPriceText supplies the text at 14sp and the symbol is hidden. An empty
     * result, or one that trims to "0", hides both views and reports an abnormal case with the
     * product's pid through TrackerHelper. For example, a special price of 0 becomes "0", so it is
     * hidden and reported.
     */
    private void setPriceText(TextView priceSymbol, TextView priceText, Products products) {
        int symbolVisibility = View.VISIBLE;
        int priceVisibility = View.VISIBLE;
        String price;
        if (priceHelper.hasCashPayMethod(products)) {
            price = String.valueOf(products.getSpecialPrice());
        } else {
            symbolVisibility = View.GONE;
            priceText.setTextSize(14.0F);
            price = priceHelper.getPriceText(getContext(), products);
        }
        if (!TextUtils.isEmpty(price) && !"0".equals(price.trim())) {
            priceText.setText(price);
        } else {
            symbolVisibility = View.GONE;
            priceVisibility = View.GONE;
            String message = getContext().getString(R.string.tracking_exception_price_empty, String.valueOf(products.getPid()));
            TrackerHelper.trackAbnormalCaseWithScreen(TAG, "query_error", message);
        }
        priceText.setVisibility(priceVisibility);
        priceSymbol.setVisibility(symbolVisibility);
    }

}
