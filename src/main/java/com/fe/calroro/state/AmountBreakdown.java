/*
 * Holds the parts of an order amount as whole int values set through chained setters, and derives
 * totals from them: each deduction is subtracted from the gross amount and only the extra fee is
 * added back.
 */
package com.fe.calroro.state;

public class AmountBreakdown {

    private int grossAmount;
    private int discount;
    private int extraFee;
    private int tax;
    private int shipping;
    private int coupon;
    private int adjustment;

    public AmountBreakdown setGrossAmount(int grossAmount) {
        this.grossAmount = grossAmount;
        return this;
    }

    public AmountBreakdown setDiscount(int discount) {
        this.discount = discount;
        return this;
    }

    public AmountBreakdown setExtraFee(int extraFee) {
        this.extraFee = extraFee;
        return this;
    }

    public AmountBreakdown setTax(int tax) {
        this.tax = tax;
        return this;
    }

    public AmountBreakdown setShipping(int shipping) {
        this.shipping = shipping;
        return this;
    }

    public AmountBreakdown setCoupon(int coupon) {
        this.coupon = coupon;
        return this;
    }

    public AmountBreakdown setAdjustment(int adjustment) {
        this.adjustment = adjustment;
        return this;
    }

    /**
     * For gross 1000, discount 100, tax 50, shipping 60, coupon 20, adjustment 0 and extra fee 30:
     * net 770, total 800, subtotal 900. Sums wrap on int overflow.
     */
    public int getTotal() {
        return getNetAmount() + extraFee;
    }

    private int getNetAmount() {
        return grossAmount - discount - tax - shipping - coupon - adjustment;
    }

    public int getSubtotal() {
        return grossAmount - discount;
    }
}
