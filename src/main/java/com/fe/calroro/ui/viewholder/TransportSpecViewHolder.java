/*
 * Builds a row of small text chips for a product, using its payment labels followed by its
 * transport text, inside a FlowLayout. bindProductDetail collects those strings and hides the
 * whole item when there are none. Otherwise it rebuilds the chips from scratch. Clicks anywhere on
 * the item go to the listener passed to the constructor.
 */
package com.fe.calroro.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.ui.customview.FlowLayout;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class TransportSpecViewHolder extends BaseViewHolder {

    private FlowLayout flowLayout;
    /**
     * A single helper instance per holder, used only to turn the product's transport code into
     * display text.
     */
    private final ProductHelper transportHelper = new ProductHelper();

    public void bind(Object data) {
        bindProductDetail((ProductDetail) data);
    }

    public TransportSpecViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
        initViews();
    }

    public void bindProductDetail(ProductDetail productDetail) {
        super.setData(productDetail);

        // For a null product, the data is stored but the visibility and any existing chips are
        // left as they were.
        if (productDetail != null) {
            List<String> specs = collectSpecs(getContext(), productDetail);
            int visibility = specs.isEmpty() ? View.GONE : View.VISIBLE;

            if (visibility == View.VISIBLE) {
                showSpecs(specs);
            }

            setVisibility(visibility);
        }
    }

    @Override
    protected void initViews() {
        flowLayout = getView().findViewById(R.id.flowLayout);
        // Relies on getListener already returning the constructor's listener when initViews is
        // called.
        getView().setOnClickListener(getListener());
    }

    private void showSpecs(List<String> specs) {
        // Clearing first stops chips from piling up when a reused holder is bound again.
        flowLayout.removeAllViews();

        for (String spec : specs) {
            View view = LayoutInflater.from(getContext())
                .inflate(R.layout.item_payment_transport_spec, flowLayout, false);
            TextView specView = view.findViewById(R.id.text_payment_transport);
            specView.setText(spec);
            flowLayout.addView(view);
        }
    }

    /**
     * Payment labels come first, in their given order, and the transport text comes last; for
     * example, two labels plus non-empty transport text give three chips.
     */
    private List<String> collectSpecs(Context context, ProductDetail productDetail) {
        List<PaymentInfoItem> paymentInfoItems = productDetail.getPaymentInfo();
        CheckoutOrder.Transport transport = productDetail.getTransportCode();

        List<String> paymentLabels = UiHelper.getPaymentLabels(context, paymentInfoItems);
        String transportText = transportHelper.getTransportText(context, transport);

        List<String> specs = new ArrayList<>();

        if (!paymentLabels.isEmpty()) {
            specs.addAll(paymentLabels);
        }

        if (!TextUtils.isEmpty(transportText)) {
            specs.add(transportText);
        }

        return specs;
    }
}
