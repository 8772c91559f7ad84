/*
 * Shows product info rows and three indicator views for a product detail. initViews wires the
 * transport, detail and shop rows to this holder, and onClick forwards those clicks to the
 * listener setClickListener stored last, doing nothing if none is set. bindProductDetail stores
 * the detail, then the fast and discount icons follow the ProductHelper checks and the pre-order
 * pair follows the pre-order text. The detail must be non-null, since updatePreOrder calls it
 * directly.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.ProductDetail;
import com.calroro.mobileapp.R;

public class ProductInfoViewHolder extends BaseViewHolder implements View.OnClickListener {
    private TextView transportView;
    private TextView descDetailView;
    private TextView descShopView;
    private TextView preOrderTextView;
    private ImageView preOrderIconView;
    private View fastIconView;
    private View discountIconView;
    private ProductDetail productDetail;
    /**
     * Set through setClickListener rather than the constructor, so clicks made before that call
     * are dropped.
     */
    private View.OnClickListener clickListener;
    /**
     * One helper per holder supplies the special cart type and discount checks.
     */
    private final ProductHelper helper = new ProductHelper();

    public ProductInfoViewHolder(View itemView) {
        super(itemView);
        initViews();
    }
    @Override
    public void setClickListener(View.OnClickListener listener){
        clickListener = listener;
    }

    @Override
    protected void initViews() {
        View root = getView();
        transportView = root.findViewById(R.id.tvTransport);
        descDetailView = root.findViewById(R.id.tvDescDetail);
        descShopView = root.findViewById(R.id.tvDescShop);
        fastIconView = root.findViewById(R.id.tv_fast_icon);
        discountIconView = root.findViewById(R.id.tv_click_more_discount_icon);

        preOrderIconView = getView().findViewById(R.id.ivPreOrder);
        preOrderTextView = getView().findViewById(R.id.tvPreOrder);

        transportView.setOnClickListener(this);
        descDetailView.setOnClickListener(this);
        descShopView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(clickListener != null){
            clickListener.onClick(v);
        }
    }

    public void bindProductDetail(ProductDetail detail){
        productDetail = detail;
        updateFastIcon();
        updateDiscountIcon();
        updatePreOrder();
    }
    private void updateFastIcon() {
        // Starts as GONE, so a product that fails the helper check always hides the icon, even if
        // an earlier bind showed it.
        int visibility = View.GONE;
        if (helper.isSpecialCartType(getProductDetail())) {
            visibility = View.VISIBLE;
        }
        fastIconView.setVisibility(visibility);
    }
    private void updateDiscountIcon() {
        int visibility = View.GONE;
        if (helper.isDiscounted(getProductDetail())) {
            visibility = View.VISIBLE;
        }
        discountIconView.setVisibility(visibility);
    }
    private void updatePreOrder() {
        String str = getProductDetail().getPreOrderInfo();
        // Text and icon share one visibility; a null or empty pre-order string hides both and
        // leaves the old text in place.
        int visibility = TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE;
        preOrderTextView.setVisibility(visibility);
        preOrderIconView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // The pre-order string is inserted into the preorder_prefix format.
            preOrderTextView.setText(getFormattedString(R.string.preorder_prefix, str));
        }
    }
    private ProductDetail getProductDetail() {
        return productDetail;
    }
}
