/*
 * Fills an order's payment section. It has a status line shown only for LINE Pay orders and a
 * payment box shown only when a deal id is present. Status text comes from ThirdPartyPayInfo codes
 * 1 to 4, each mapped to a string resource. Any other code leaves the text empty, logs an error
 * and sends an AbnormalCornerCase tracking event. initViews hides the status view, so it stays
 * hidden until bind decides.
 */
package com.fe.calroro.ui.viewholder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.model.OrderDetail;
import com.fe.calroro.model.ThirdPartyPayInfo;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class OrderPaymentViewHolder extends BaseViewHolder {

    private static final String TAG = OrderPaymentViewHolder.class.getSimpleName();

    private View statusView ;
    private TextView statusText;

    private LinearLayout paymentBox;
    private TextView orderIdText;
    private TextView orderTimeText;
    private TextView payTypeText;
    private TextView paidText;
    private LinearLayout redeemRow;
    private TextView redeemPointText;

    public OrderPaymentViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    @Override
    protected void initViews() {
        statusView = rootView.findViewById(R.id.order_detail_description_payment_status_view);
        // statusText is searched inside statusView, not rootView, so it must be a child of that
        // view.
        statusText = statusView.findViewById(R.id.order_detail_payment_status);
        paymentBox = rootView.findViewById(R.id.paymentBox);
        orderTimeText = rootView.findViewById(R.id.tvOrderTime);
        payTypeText = rootView.findViewById(R.id.tvPaytype);
        paidText = rootView.findViewById(R.id.tvPaid);
        redeemRow = rootView.findViewById(R.id.redeemPointRow);
        redeemPointText = rootView.findViewById(R.id.tvRedeemPoint);
        orderIdText = rootView.findViewById(R.id.tvOrderId);

        hideStatus();
    }

    public void bind(OrderDetail item) {
        // Matches the payment string exactly against the enum's toString; a null payment simply
        // gives false.
        boolean isLinePayPayment = isLinePay(item.getPaymentPayment());
        if (isLinePayPayment) {
            updateStatusText(item);
            showStatus();
        } else {
            hideStatus();
        }

        // With no deal id the whole box is hidden and its fields are not rewritten.
        if (!UiHelper.isNullOrEmpty(item.getPaymentDealId())) {
            paymentBox.setVisibility(View.VISIBLE);

            orderIdText.setText(item.getPaymentDealId());
            orderTimeText.setText(item.getPaymentDealTime());
            payTypeText.setText(item.getPaymentPayment());
            paidText.setText(UiHelper.formatPrice(item.getPaymentPaid()));

            bindRedeemPoint(redeemRow, redeemPointText, item.getPaymentRedeemPoint(), R.string.point_unit);

        } else {
            paymentBox.setVisibility(View.GONE);
        }
    }

    private boolean isLinePay(String payment) {
        return OrderDetail.PaymentType.LINEPay.toString().equals(payment);
    }


    private void showStatus() {
        statusView.setVisibility(View.VISIBLE);
    }

    private void hideStatus() {
        statusView.setVisibility(View.GONE);
    }

    private void updateStatusText(OrderDetail order) {
        statusText.setText(resolveStatusText(order));
    }

    /**
     * A null info returns an empty string without logging. Example: status 3 gives the expired
     * string.
     */
    private String resolveStatusText(OrderDetail order) {
        ThirdPartyPayInfo info = order.getThirdPartyPayInfo();
        String text = "";
        if (info != null) {
            switch (info.getStatus()) {
                case 1:
                    text = getString(R.string.order_detail_payment_status_finish);
                    break;
                case 2:
                    text = getString(R.string.order_detail_payment_status_pending);
                    break;
                case 3:
                    text = getString(R.string.order_detail_payment_status_expired);
                    break;
                case 4:
                    text = getString(R.string.order_detail_payment_status_cancel);
                    break;
                default:
                    // An unknown code still returns "", so a LINE Pay order shows an empty status
                    // line.
                    String info2 = "Payment Status Error: " + info.getStatus();
                    App.logError(TAG, "updatePaymentStatus >> " + info2);
                    /*Report to TrackingManager*/
                    Bundle b = new Bundle();
                    b.putString("action", "api_response_error");
                    b.putString("content", "No Payment Status");
                    TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), b);
                    break;
            }
        }

        return text;
    }

    /**
     * The text is set even when hidden. Example: point 0 hides both the row and the text, while
     * 150 shows them, formatted with the unit string.
     */
    private void bindRedeemPoint(ViewGroup container, TextView v, long point, int unitRes) {
        boolean visible = UiHelper.isPositive(point);

        container.setVisibility(visible ? View.VISIBLE : View.GONE);

        v.setText(getFormattedString(unitRes, point));
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
