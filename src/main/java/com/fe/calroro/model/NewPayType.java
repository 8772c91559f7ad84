/*
 * Extends a payment option with installment details: the accepted bank list, the number of
 * periods, the payment type constant and a final interest rate, in the same shape PaymentInfoItem
 * carries them.
 */
package com.fe.calroro.model;

import java.util.List;

public class NewPayType extends PayType {

    private static final long serialVersionUID = -5059238922215504582L;

    private List<String> banks;
    /**
     * Defaults to a single period and a zero rate until the setters change them.
     */
    private int period = 1;
    private PaymentInfoItem.PaymentType paymentType;

    private double finalInterestRate = 0;

    public List<String> getBanks() {
        return banks;
    }

    public double getFinalInterestRate() {
        return finalInterestRate;
    }

    public PaymentInfoItem.PaymentType getPaymentType() {
        return paymentType;
    }

    public int getPeriod() {
        return period;
    }

    public void setBanks(List<String> banks) {
        this.banks = banks;
    }

    public void setFinalInterestRate(double finalInterestRate) {
        this.finalInterestRate = finalInterestRate;
    }

    public void setPaymentType(PaymentInfoItem.PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
