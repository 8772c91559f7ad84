/*
 * Shows a payment-type reminder for a deal order as HTML-styled text; bind chooses the wording.
 */
package com.fe.calroro.ui.viewholder;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model2.Deal;
import com.calroro.mobileapp.R;

public class PayTypeRemindViewHolder extends BaseViewHolder {

    private TextView remindText;
    private Deal.Order order;

    public PayTypeRemindViewHolder(View itemView) {
        super(itemView);

        initViews();
    }

    @Override
    protected void initViews() {
        remindText = getView().findViewById(R.id.pay_type_remind_wording);
    }

    public void bind(Deal.Order order) {
        this.order = order;
        
        // An order flagged as single-only shows its own description, and any other order falls
        // back to the shared checkout reminder caption. Both are parsed with Html.fromHtml, so
        // markup in the text is rendered.
        Spanned remindWorkding = this.order.isOnlySingleOrder() ?
            Html.fromHtml(this.order.getSingleOrderDiscription()) :
            Html.fromHtml(getString(R.string.checkout_remind_caption));

        remindText.setText(remindWorkding);
    }
}
