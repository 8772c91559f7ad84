/*
 * Computes the amount to pay for an order from a total, several deductions, a discount and a
 * surcharge, each set through a chainable setter. Fields never set stay 0 and subtract nothing,
 * and no result is clamped at zero.
 */
package com.fe.calroro.state;

public class OrderAmountCalculator {
    private int totalAmount;
    private int happyGoDeduction;
    private int discount;
    private int welfareDeduction;
    private int walletDeduction;
    private int surcharge;
    private int shoppingDeduction;
    private int benefitDeduction;
    private int otherDeduction;

    /**
     * Every deduction and the discount are subtracted from the total. For example, a total of 1000
     * with a welfare deduction of 100 and a discount of 50 gives 850; deductions larger than the
     * total give a negative value.
     */
    private int getNetAmount(){
        return totalAmount - happyGoDeduction - welfareDeduction -
                walletDeduction - shoppingDeduction - benefitDeduction - otherDeduction - this.discount;
    }

    /**
     * The surcharge is added after all subtractions. Continuing the example, a surcharge of 60
     * gives 910.
     */
    public int getPayableAmount(){
        return getNetAmount() + surcharge;
    }


    // mutators
    public OrderAmountCalculator setDiscount(int discount) {
        this.discount = discount;
        return this;
    }

    public OrderAmountCalculator setWelfareDeduction(int welfareDeduction) {
        this.welfareDeduction = welfareDeduction;
        return this;
    }

    public OrderAmountCalculator setSurcharge(int surcharge) {
        this.surcharge = surcharge;
        return this;
    }

    public OrderAmountCalculator setWalletDeduction(int walletDeduction) {
        this.walletDeduction = walletDeduction;
        return this;
    }



    public OrderAmountCalculator setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
        return this;
    }

    public OrderAmountCalculator setBenefitDeduction(int benefitDeduction) {
        this.benefitDeduction = benefitDeduction;
        return this;
    }


    public OrderAmountCalculator setOtherDeduction(int otherDeduction) {
        this.otherDeduction = otherDeduction;
        return this;
    }

    public OrderAmountCalculator setShoppingDeduction(int shoppingDeduction) {
        this.shoppingDeduction = shoppingDeduction;
        return this;
    }


}
