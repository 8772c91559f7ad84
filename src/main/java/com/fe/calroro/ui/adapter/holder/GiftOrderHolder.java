/*
 * Shows one gift line of an order, with its name and quantity only. A tap on the detail layout
 * sends the gift to the ProductListener, but only after setClickListener has been called; the
 * holder never makes that call itself.
 */
package com.fe.calroro.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model2.Product;
import com.fe.calroro.ui.adapter.ProductAdapter2;
import com.calroro.mobileapp.R;

public class GiftOrderHolder extends BaseHolder implements View.OnClickListener {

    private ProductAdapter2.ProductListener productListener;

    private View detailLayout;
    private TextView nameView, amountView;
    /**
     * The gift from the latest bind; it stays null until then, so taps before the first bind are
     * ignored.
     */
    private Product gift;

    public GiftOrderHolder(View itemView, ProductAdapter2.ProductListener listener) {
        super(itemView);
        productListener = listener;
    }

    @Override
    public void bind(Object object) {
        bindGift((Product) object);
    }

    @Override
    protected void findViews() {
        detailLayout = itemView.findViewById(R.id.giftOrderDetailLayout);
        nameView = itemView.findViewById(R.id.productName);
        amountView = itemView.findViewById(R.id.amountText);
    }

    public void bindGift(Product gift) {
        Context context = itemView.getContext();
        this.gift = gift;

        nameView.setText(gift.getName());
        // The gift quantity uses the same order_quantity_format string as other order rows.
        amountView.setText(context.getString(R.string.order_quantity_format, gift.getQty()));
    }

    @Override
    public void onClick(View v) {
        if (gift != null) {
            productListener.onProductClick(gift);
        }
    }

    /**
     * Needs the detailLayout that findViews sets; calling it earlier throws a
     * NullPointerException.
     */
    public void setClickListener() {
        detailLayout.setOnClickListener(this);
    }
}
