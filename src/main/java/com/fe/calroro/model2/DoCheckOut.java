/*
 * Gson-mapped checkout result holding a hostname, a deal, a payment authorization form, member
 * info and an AfterPay object, each under its FIELD_* key. afterPay has a getter but no setter, so
 * only deserialization or serialization restores it. getFirstOrderId walks from the deal into its
 * order list to pull out one order id.
 */
package com.fe.calroro.model2;

import com.fe.calroro.model.AfterPay;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoCheckOut implements Serializable {
    private static final String FIELD_HOSTNAME = "hostname";
    private static final String FIELD_DEAL = "deal";
    private static final String FIELD_PAYMENT_AUTH_FORM = "paymentAuthForm";
    private static final String FIELD_MEMBER_INFO = "memberInfo";
    private static final String FIELD_AFTER_PAY = "afterPay";

    private static final long serialVersionUID = 7626358383461821134L;

    @SerializedName(FIELD_HOSTNAME)
    private String hostname;

    @SerializedName(FIELD_DEAL)
    private Deal deal;

    @SerializedName(FIELD_PAYMENT_AUTH_FORM)
    private PaymentAuthForm paymentAuthForm;

    @SerializedName(FIELD_MEMBER_INFO)
    private MemberInfo memberInfo;

    @SerializedName(FIELD_AFTER_PAY)
    private AfterPay afterPay;


    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public Deal getDeal() {
        return deal;
    }

    public void setDeal(Deal deal) {
        this.deal = deal;
    }

    public PaymentAuthForm getPaymentAuthForm() {
        return paymentAuthForm;
    }

    public void setPaymentAuthForm(PaymentAuthForm paymentAuthForm) {
        this.paymentAuthForm = paymentAuthForm;
    }


    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public AfterPay getAfterPay() {
        return afterPay;
    }

    /**
     * Returns "" when the deal is null or its order list is null or empty; otherwise returns the
     * order id of element 0, so orders [A, B] yield A's id, which itself may be null.
     */
    public String getFirstOrderId() {
        return (getDeal() != null && getDeal().getDealOrders() != null && !getDeal().getDealOrders().isEmpty()? getDeal().getDealOrders().get(0).getOrderId(): "");
    }
}
