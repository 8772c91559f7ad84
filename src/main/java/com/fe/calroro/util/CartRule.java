package com.fe.calroro.util;

import com.fe.calroro.model.CartDetail;

/**
 * A purchase rule of a cart or promotion: prepare() tells the listener the rule's description,
 * execute() applies the rule to the current selection and reports the resulting total.
 */
public abstract class CartRule {

    public interface CheckoutRuleListener {
        void onNotice(String description);

        void onTotalUpdated(int total, String description, boolean isValid);
    }

    private final CartDetail cartDetail;
    private CheckoutRuleListener listener;

    protected CartRule(CartDetail cartDetail) {
        this.cartDetail = cartDetail;
    }

    public abstract String describe(CartDetail cartDetail);

    public abstract void apply(CartDetail cartDetail);

    public void setListener(CheckoutRuleListener listener) {
        this.listener = listener;
    }

    public void prepare() {
        if (listener != null) {
            listener.onNotice(describe(cartDetail));
        }
    }

    public void execute() {
        apply(cartDetail);
    }

    protected void update(int total, String description, boolean isValid) {
        if (listener != null) {
            listener.onTotalUpdated(total, description, isValid);
        }
    }
}
