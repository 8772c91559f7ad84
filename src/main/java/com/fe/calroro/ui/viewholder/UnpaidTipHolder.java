/*
 * Shows one unpaid-payment tip for an order. The tip is hidden by default and hidden again at the
 * start of each bind. Two checks run in order, bank transfer first and then third-party payment,
 * and both write into the same text view.
 */
package com.fe.calroro.ui.viewholder;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.OrderDetail;
import com.calroro.mobileapp.R;

public class UnpaidTipHolder extends BaseViewHolder {
    private static final String TAG = UnpaidTipHolder.class.getSimpleName();

    private TextView tipText;
    
    public UnpaidTipHolder(View itemView) {
        super(itemView);

        initViews();
    }
    
    @Override
    protected void initViews() {
        tipText = rootView.findViewById(R.id.tipContent);
        rootView.setVisibility(View.GONE);
    }

    public void bind(OrderDetail orderDetail) {
        // Starting hidden means a recycled holder shows nothing unless one of the checks below
        // applies.
        rootView.setVisibility(View.GONE);
        // ATM
        if (!TextUtils.isEmpty(orderDetail.getTransferTerminate())) {
            // The transfer tip needs a non-empty transfer-terminate value, an unpaid transfer and
            // isOrderCancel returning true. It fills the wording with that transfer-terminate
            // value.
            if (!orderDetail.isTransferIsPay() && orderDetail.isOrderCancel()) {
                Spanned atmTip =
                        Html.fromHtml(getFormattedString(R.string.text_not_pay_yet_atm_deal_line, orderDetail.getTransferTerminate()));
                tipText.setText(atmTip);
                rootView.setVisibility(View.VISIBLE);
            }
        }

        // LINE Pay
        if (orderDetail.getThirdPartyPayInfo() != null) {
            // This check runs after the transfer check, so whenever third-party info exists its
            // status decides the final state. Status 2 overwrites any transfer tip with the
            // third-party wording and its description. Any other status hides the view, even if
            // the transfer tip was just set.
            boolean isPending = (2 == orderDetail.getThirdPartyPayInfo().getStatus());
            if (isPending) {
                Spanned lineTip =
                        Html.fromHtml(getFormattedString(R.string.text_not_pay_yet_line_deal_line, orderDetail.getThirdPartyPayInfo().getDescription()));
                tipText.setText(lineTip);
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
            }
        }
    }
}
