/*
 * Sets up the credit payment info section: it finds the rule text, the hint text and a payment
 * list, turns off nested scrolling for the list, and fills in the hint once during construction.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.mobileapp.R;

public class CreditPayInfoViewHolder extends BaseViewHolder {
    private TextView ruleText;
    private TextView hintText;
    private String hint;
    public RecyclerView recyclerView;

    public CreditPayInfoViewHolder(View view, String hint) {
        super(view);
        // Must be set before initViews, which reads it through applyHint; it is not read again
        // later.
        this.hint = hint;
        initViews();
    }

    private void applyHint() {
        // A null or empty hint falls back to the checkout_pay_hint string resource.
        if (hint != null && !hint.isEmpty()) {
            hintText.setText(hint);
        } else {
            hintText.setText(getString(R.string.checkout_pay_hint)); // default hint
        }
    }

    protected void initViews() {
        ruleText = this.rootView.findViewById(R.id.tvCreditPayRule);
        hintText = rootView.findViewById(R.id.tvPayHint);
        recyclerView = rootView.findViewById(R.id.payment_recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        applyHint();
    }

    public void setRuleVisible(Boolean isVisible) {
        // A null Boolean throws on unboxing; false uses GONE, so the rule takes no space.
        int ruleVisbility = isVisible ? View.VISIBLE : View.GONE;
        ruleText.setVisibility(ruleVisbility);
    }
}
