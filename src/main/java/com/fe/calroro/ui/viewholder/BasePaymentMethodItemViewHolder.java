/*
 * Common base for payment-method rows in a RecyclerView. It stores the shared click listener, runs
 * the subclass's view lookup during construction, and holds the listener that selected rows report
 * to. Subclasses bind data, toggle their own selected look and name their method.
 */
package com.fe.calroro.ui.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fe.calroro.model.Credit;

public abstract class BasePaymentMethodItemViewHolder extends RecyclerView.ViewHolder {
    protected View.OnClickListener clickListener;
    private BasePaymentMethodItemViewHolder.PaymentListener paymentListener;

    public BasePaymentMethodItemViewHolder(View realView, View.OnClickListener clickListener) {
        super(realView);
        this.clickListener = clickListener;
        // Runs before any subclass constructor body or field initializer, so subclass view fields
        // must be assigned here without initializers of their own, or they would be overwritten
        // afterwards.
        initViews();
    }

    protected abstract void initViews();

    protected Context getContext(){
        return itemView.getContext();
    }
    protected BasePaymentMethodItemViewHolder.PaymentListener getPaymentListener() {
        return paymentListener;
    }

    public void onRecycle() {
        // do nothing
    }

    public abstract String getPayMethodName();

    public abstract void deselect();

    public abstract void select(Object object);

    public void setPaymentListener(PaymentListener paymentListener) {
        this.paymentListener = paymentListener;
    }


    /**
     * The values that select() passes to onPaymentMethodSelected to say which option was chosen.
     */
    public enum PayMethod {
        ATM, STORE, CREDIT_CARD_ALL_ONCE,
        CREDIT_CARD_GRADUALLY, FULL_REDUCTION,
        LINE_PAY, HG_PAY, JKO_PAY, EASY_PAY, PLUS_PAY
    }

    public interface PaymentListener {
        void onPaymentMethodSelected(BasePaymentMethodItemViewHolder.PayMethod payMethod, Object data);
        void onCreditCardSelected(Credit credit);
    }

    public abstract void bindData(Object data);
}
