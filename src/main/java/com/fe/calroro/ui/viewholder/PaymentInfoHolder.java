/*
 * Renders a third-party payment block for an order: pay method text, amount and an optional expiry
 * or description line. initViews hides the whole item until bind decides it applies. bind proceeds
 * only when the payment info exists with a non-zero status. It then shows the item only when the
 * status matches which of two layouts this holder was inflated with, and fills in the status text,
 * price and description. The click listener passed to the constructor is attached to a link inside
 * the pending-status wording.
 */
package com.fe.calroro.ui.viewholder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.model.OrderDetail;
import com.fe.calroro.model.ThirdPartyPayInfo;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class PaymentInfoHolder extends BaseViewHolder {
    private static final String TAG = PaymentInfoHolder.class.getSimpleName();

    private TextView payWayText;
    private TextView payPriceText;

    private View payPeriodView;
    private TextView expirePeriodText;

    private View.OnClickListener payClickListener;

    public PaymentInfoHolder(View itemView, View.OnClickListener listener) {
        super(itemView);

        payClickListener = listener;

        initViews();
    }

    @Override
    protected void initViews() {
        payWayText = rootView.findViewById(R.id.order_detail_pay_way);
        payPriceText = rootView.findViewById(R.id.order_detail_pay_price);
        payPeriodView = rootView.findViewById(R.id.order_detail_pay_period_view);
        expirePeriodText = payPeriodView.findViewById(R.id.order_detail_pay_expire_period);

        hidePayPeriod();
    }

    public void bind(OrderDetail orderDetail) {
        ThirdPartyPayInfo payInfo = orderDetail.getThirdPartyPayInfo();

        if (hasPayStatus(payInfo)) {
            if (isPayViewVisible(payInfo)) {
                showPayPeriod();
            } else {
                hidePayPeriod();
            }
            bindPayStatus(orderDetail, payInfo);
            bindPrice(orderDetail);
            bindDescription(payInfo);
        } else {
            hidePayPeriod();
            App.logInfo(TAG, "LINE Pay status error.");
        }
    }

    /**
     * Worked cases: status 2 with root id order_detail_payment_info_pending_pay_view gives true,
     * and status 2 with order_detail_payment_info_view gives false. Status 1 with
     * order_detail_payment_info_view gives true. Any other root id gives false for every status.
     * So when the same data feeds holders of both layouts, at most one of them shows.
     */
    private boolean isPayViewVisible(ThirdPartyPayInfo payInfo) {
        boolean isVisible = true;
        int itemViewId = rootView.getId();
        boolean isPending = (2 == payInfo.getStatus());
        // the pending view shows pending payments, the info view all others
        if ((!isPending || R.id.order_detail_payment_info_pending_pay_view != itemViewId) &&
            (isPending || R.id.order_detail_payment_info_view != itemViewId)) {
            isVisible = false;
        }

        return isVisible;
    }

    /**
     * These two toggle the holder's whole root view, not only payPeriodView.
     */
    private void showPayPeriod() {
        rootView.setVisibility(View.VISIBLE);
    }

    private void hidePayPeriod() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * Null info and status 0 both count as missing, which sends bind into the hide-and-log branch.
     */
    private boolean hasPayStatus(ThirdPartyPayInfo payInfo) {
        return payInfo != null && payInfo.getStatus() != 0;
    }

    /**
     * Status 2 builds the wording from the payment text and turns the link caption into a red
     * clickable span that calls payClickListener. Statuses 1, 3 and 4 show the payment text
     * plainly. Any other value leaves payWayText with its previous content.
     */
    private void bindPayStatus(OrderDetail orderDetail, ThirdPartyPayInfo payInfo) {
        // bind pay status description
        switch (payInfo.getStatus()) {
            case 2:
                String desc = getFormattedString(R.string.order_detail_payment_forward_caption, orderDetail.getPaymentPayment());
                String linkDesc = getString(R.string.order_detail_forward_caption);
                UiHelper.setClickableSpan(getContext(), R.color
                        .hiiir_red, desc, linkDesc, payWayText, payClickListener);
                break;
            case 0:
                App.logError(TAG, "Error Case of LINE Payment status description.");
                Bundle data = new Bundle();
                data.putString("action", "api_response_error");
                data.putString("content", "No Payment Status");
                TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), data);
                break;
            case 1:
            case 3:
            case 4:
                payWayText.setText(orderDetail.getPaymentPayment());
                break;
            default:
                break;
        }
    }

    private void bindPrice(OrderDetail orderDetail) {
        String price = UiHelper.formatPrice((long) orderDetail.getSummaryCash());
        payPriceText.setText(price);
    }

    private void bindDescription(ThirdPartyPayInfo payInfo) {
        // bind expire time/description.
        String desc = payInfo.getDescription();
        // The text is set even when empty; only the container's visibility reflects whether there
        // is a description.
        int visibility = TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE;
        expirePeriodText.setText(desc);

        // show expire view.
        payPeriodView.setVisibility(visibility);
    }
}
