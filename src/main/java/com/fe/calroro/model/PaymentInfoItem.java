/*
 * Carries one payment entry from JSON, keyed by @SerializedName: period count, final interest
 * rate, payment type, bank list and per-period cash. In the nested PaymentType enum, each constant
 * holds its own name as its value. The static converter maps a PaymentType onto the
 * CheckoutOrder.CheckoutPayment constant whose name follows the PAYTYPE_ prefix, so the two enums
 * are tied together here only by naming.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaymentInfoItem implements Serializable {

    private static final long serialVersionUID = -9061214675530695904L;
    @SerializedName("period")
    private int period;
    @SerializedName("finalInterestRate")
    private double finalInterestRate;
    @SerializedName("payType")
    private PaymentType payType;
    @SerializedName("banks")
    private List<String> banks;
    @SerializedName("eachPeriodCash")
    private int eachPeriodCash;

    public List<String> getBanks() {
        return banks;
    }

    public int getEachPeriodCash() {
        return eachPeriodCash;
    }

    public double getFinalInterestRate() {
        return finalInterestRate;
    }

    public PaymentType getPayType() {
        return payType;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * Only payType and period have setters, and the other fields are filled from JSON.
     */
    public void setPayType(PaymentType payType) {
        this.payType = payType;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     * The checkout payment of the same name without the PAYTYPE_ prefix (PAYTYPE_CARD_3 gives
     * CARD_3), or null for a null type or one without such a payment.
     */
    public static CheckoutOrder.CheckoutPayment tranPaymentTypeToCheckoutPayment(PaymentType type) {
        if (type == null) {
            return null;
        }
        // Scans every CheckoutPayment constant in declaration order and returns the first one
        // whose name, with PAYTYPE_ put in front, equals the type's string. For PAYTYPE_LINE_PAY
        // it looks for a constant named LINE_PAY.
        for (CheckoutOrder.CheckoutPayment payment : CheckoutOrder.CheckoutPayment.values()) {
            if (type.getString().equals("PAYTYPE_" + payment.name())) {
                return payment;
            }
        }
        return null;
    }

    public enum PaymentType {
        @SerializedName("PAYTYPE_MATM_1")
        PAYTYPE_MATM_1("PAYTYPE_MATM_1"),
        @SerializedName("PAYTYPE_DONE_0")
        PAYTYPE_DONE_0("PAYTYPE_DONE_0"),
        @SerializedName("PAYTYPE_STOR_1")
        PAYTYPE_STOR_1("PAYTYPE_STOR_1"),
        @SerializedName("PAYTYPE_CARD_1")
        PAYTYPE_CARD_1("PAYTYPE_CARD_1"),
        @SerializedName("PAYTYPE_CARD_3")
        PAYTYPE_CARD_3("PAYTYPE_CARD_3"),
        @SerializedName("PAYTYPE_CARD_6")
        PAYTYPE_CARD_6("PAYTYPE_CARD_6"),
        @SerializedName("PAYTYPE_CARD_12")
        PAYTYPE_CARD_12("PAYTYPE_CARD_12"),
        @SerializedName("PAYTYPE_CARD_18")
        PAYTYPE_CARD_18("PAYTYPE_CARD_18"),
        @SerializedName("PAYTYPE_CARD_24")
        PAYTYPE_CARD_24("PAYTYPE_CARD_24"),
        @SerializedName("PAYTYPE_CARD_30")
        PAYTYPE_CARD_30("PAYTYPE_CARD_30"),
        @SerializedName("PAYTYPE_CARD_36")
        PAYTYPE_CARD_36("PAYTYPE_CARD_36"),

        /**
         * The CARD, CARDPE and CARDI groups differ only in the text after PAYTYPE_, so the
         * converter looks each one up under a different CheckoutPayment name, for example
         * PAYTYPE_CARDPE_12 as CARDPE_12.
         */
        @SerializedName("PAYTYPE_CARDPE_3")
        PAYTYPE_CARDPE_3("PAYTYPE_CARDPE_3"),
        @SerializedName("PAYTYPE_CARDPE_6")
        PAYTYPE_CARDPE_6("PAYTYPE_CARDPE_6"),
        @SerializedName("PAYTYPE_CARDPE_12")
        PAYTYPE_CARDPE_12("PAYTYPE_CARDPE_12"),
        @SerializedName("PAYTYPE_CARDPE_18")
        PAYTYPE_CARDPE_18("PAYTYPE_CARDPE_18"),
        @SerializedName("PAYTYPE_CARDPE_24")
        PAYTYPE_CARDPE_24("PAYTYPE_CARDPE_24"),
        @SerializedName("PAYTYPE_CARDPE_30")
        PAYTYPE_CARDPE_30("PAYTYPE_CARDPE_30"),
        @SerializedName("PAYTYPE_CARDPE_36")
        PAYTYPE_CARDPE_36("PAYTYPE_CARDPE_36"),

        PAY_CREDIT_INSTALLMENT_TITLE("PAY_CREDIT_INSTALLMENT_TITLE"),

        @SerializedName("PAYTYPE_CARDI_3")
        PAYTYPE_CARDI_3("PAYTYPE_CARDI_3"),
        @SerializedName("PAYTYPE_CARDI_6")
        PAYTYPE_CARDI_6("PAYTYPE_CARDI_6"),
        @SerializedName("PAYTYPE_CARDI_12")
        PAYTYPE_CARDI_12("PAYTYPE_CARDI_12"),
        @SerializedName("PAYTYPE_CARDI_18")
        PAYTYPE_CARDI_18("PAYTYPE_CARDI_18"),
        @SerializedName("PAYTYPE_CARDI_24")
        PAYTYPE_CARDI_24("PAYTYPE_CARDI_24"),
        @SerializedName("PAYTYPE_CARDI_30")
        PAYTYPE_CARDI_30("PAYTYPE_CARDI_30"),
        @SerializedName("PAYTYPE_CARDI_36")
        PAYTYPE_CARDI_36("PAYTYPE_CARDI_36"),

        @SerializedName("PAYTYPE_CARDC_1")
        PAYTYPE_CARDC_1("PAYTYPE_CARDC_1"),

        @SerializedName("PAYTYPE_LINE_PAY")
        PAYTYPE_LINE_PAY("PAYTYPE_LINE_PAY"),
        @SerializedName("PAYTYPE_HG_PAY")
        PAYTYPE_HG_PAY("PAYTYPE_HG_PAY"),
        @SerializedName("PAYTYPE_JKO_PAY")
        PAYTYPE_JKO_PAY("PAYTYPE_JKO_PAY"),
        @SerializedName("PAYTYPE_UUPAY_PAY")
        PAYTYPE_UUPAY_PAY("PAYTYPE_UUPAY_PAY"),
        @SerializedName("PAYTYPE_PLUS_PAY")
        PAYTYPE_PLUS_PAY("PAYTYPE_PLUS_PAY");

        String value;

        PaymentType(String value) {
            this.value = value;
        }

        public String getString() {
            return value;
        }
    }
}
