/*
 * Shows one add-on product in an order, with image, tagged name, price, spec and quantity.
 * bindProduct fills the views that findViews located and remembers the product for clicks. Taps on
 * the detail layout reach the ProductListener only after setClickListener has been called; the
 * holder never makes that call itself.
 */
package com.fe.calroro.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model2.Product;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.ProductAdapter2;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class AdditionalOrderHolder extends BaseHolder implements View.OnClickListener {

    private ProductAdapter2.ProductListener productListener;

    private View detailLayout;
    private ImageView imageView;
    private TextView nameView, priceView, specView, amountView;
    /**
     * The most recently bound product. It is null until the first bind, and clicks are ignored
     * until then.
     */
    private Product product;

    public AdditionalOrderHolder(View itemView, ProductAdapter2.ProductListener listener) {
        super(itemView);
        productListener = listener;
    }

    @Override
    public void bind(Object object) {
        bindProduct((Product) object);
    }

    @Override
    protected void findViews() {
        detailLayout = itemView.findViewById(R.id.additionalOrderDetailLayout);
        imageView = itemView.findViewById(R.id.imageView);
        nameView = itemView.findViewById(R.id.productName);
        priceView = itemView.findViewById(R.id.price);
        specView = itemView.findViewById(R.id.specText);
        amountView = itemView.findViewById(R.id.amountText);
    }

    public void bindProduct(Product product) {
        Context context = itemView.getContext();
        this.product = product;

        // The image load shows default_ic_glide as its placeholder.
        ImageLoader.getInstance().loadImageWithPlaceholder(product.getImageUrl(),
                R.drawable.default_ic_glide, imageView);
        // The name goes through UiHelper.buildAddOnTag instead of being set as plain text.
        nameView.setText(UiHelper.buildAddOnTag(product.getName()));
        // Casting to long drops any fractional part of the price, so a price of 99.9 is formatted
        // as 99.
        priceView.setText(UiHelper.formatPrice((long) product.getPrice()));
        specView.setText(product.getSpecName());
        // The quantity is placed into the order_quantity_format string.
        amountView.setText(context.getString(R.string.order_quantity_format, product.getQty()));
    }

    @Override
    public void onClick(View v) {
        if (product != null) {
            productListener.onProductClick(product);
        }
    }

    /**
     * Must be called after findViews has set detailLayout, otherwise it throws a
     * NullPointerException.
     */
    public void setClickListener() {
        detailLayout.setOnClickListener(this);
    }
}
