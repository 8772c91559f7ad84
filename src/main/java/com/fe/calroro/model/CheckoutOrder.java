/*
 * Collects the choices made during a checkout (amounts, points, member, consignee, invoice,
 * credit, delivery, coupon, orders) in one mutable object, together with the enums that name
 * payment methods, checkout kinds, redeem modes and transport options. Callers fill it through
 * setters step by step and read it back through getters; getExpression renders a readable dump for
 * logging. Numeric fields start at zero, cid starts at BaseModel.DEFAULT_ID, and the three
 * agreement flags start true, so unset values have defined meanings.
 */
package com.fe.calroro.model;

import com.fe.calroro.api.data.CvsInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckoutOrder extends BaseModel implements Serializable {

    /**
     * Payment methods; constants with a SerializedName are written by Gson under that name, while
     * unannotated ones are written by Gson as their constant name even though getValue returns a
     * different string, e.g. LINEPAY_1 serializes as "LINEPAY_1" but getValue() is "LINEPay".
     */
    public static enum CheckoutPayment implements Serializable {

        @SerializedName("CARD_1")
        CARD_1("CARD_1"),

        @SerializedName("CARDC_1")
        CARDC_1("CARDC_1"),

        @SerializedName("CARD_3")
        CARD_3("CARD_3"),

        @SerializedName("CARD_6")
        CARD_6("CARD_6"),

        @SerializedName("CARD_12")
        CARD_12("CARD_12"),

        @SerializedName("CARD_18")
        CARD_18("CARD_18"),

        @SerializedName("CARD_24")
        CARD_24("CARD_24"),

        @SerializedName("CARD_30")
        CARD_30("CARD_30"),

        @SerializedName("CARD_36")
        CARD_36("CARD_36"),

        @SerializedName("MATM_1")
        MATM_1("MATM_1"),

        @SerializedName("WATM_1")
        WATM_1("WATM_1"),

        @SerializedName("STOR_1")
        STOR_1("STOR_1"),

        @SerializedName("POINTS")
        POINTS("POINTS"),

        /**
         * 優惠券
         */
        @SerializedName("COUPON")
        COUPON("COUPON"),

        /**
         * From here on no SerializedName is present, so Gson uses name() and getValue() must be
         * called explicitly where the value string is needed.
         */
        LINEPAY_1("LINEPay"),

        NO_0("NO_0"),

        HGPAY_1("HGPay"),

        JKOPAY_1("JKOPay"),

        UUPAY_1("UUPAY"),

        PLUS_PAY("PLUS");

        private String value;

        CheckoutPayment(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * No annotations or values, so Gson reads and writes these by constant name.
     */
    public static enum CheckoutType implements Serializable {

        IMMEDIATE, CART, ONSALE
    }

    public static enum CheckoutRedeem implements Serializable {

        REDEEM_ONLY_POINT, REDEEM_PARTIAL_POINT
    }

    /**
     * Each constant's SerializedName and getValue equal its own name, so JSON output and getValue
     * agree for every transport.
     */
    public static enum Transport implements Serializable {

        @SerializedName("HOME_FAST")
        HOME_FAST("HOME_FAST"),

        @SerializedName("HOME")
        HOME("HOME"),

        @SerializedName("STORE")
        STORE("STORE"),

        @SerializedName("STORE_711")
        STORE_711("STORE_711"),

        @SerializedName("STORE_CVS")
        STORE_CVS("STORE_CVS"),

        @SerializedName("STORE_DKS")
        STORE_DKS("STORE_DKS");

        private String value;

        Transport(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private int amount;
    private int benefit;

    private String cartType;

    private int cash = 0;
    /**
     * Starts at the sentinel -1 so an order whose cid was never set can be told apart from a real
     * id.
     */
    private int cid = DEFAULT_ID;
    private int happyGoUseDollar = 0;
    private int happyGoUsePoint = 0;
    private boolean flag = false;
    /**
     * The three agreement flags default to true and can only be changed through their setters; no
     * getters read them here.
     */
    private boolean isAgreeEDMTerm = true;
    private boolean isAgreeMemberTerm = true;
    private boolean isAgreementSmsMobileTerm = true;
    private Member member;

    private Invoice invoice;

    private Consignee consignee;

    private Credit credit;

    /**
     * Payment choice typed as PaymentInfoItem.PaymentType, separate from the CheckoutPayment enum
     * above and from newPayType.
     */
    private PaymentInfoItem.PaymentType paymentType;

    private CvsInfo cvsInfoConsignee;

    private NewPayType newPayType;

    private int shipping = 0;

    /**
     * No initializer: getOrdersList returns null until setOrdersList is called.
     */
    private List<DealOrders> ordersList;

    private String dealId;

    private String discountCode;

    private boolean toSaveConsignee = false;

    private Car car;

    private Coupon coupon;

    private int shoppingPoint;

    private int walletUsed;

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public int getAmount() {

        return amount;
    }

    public int getBenefit() {

        return benefit;
    }

    public String getCartType() {
        return cartType;
    }

    public int getCash() {

        return cash;
    }

    public int getCid() {

        return cid;
    }

    public Consignee getConsignee() {

        return consignee;
    }

    public Credit getCredit() {
        return credit;
    }

    public CvsInfo getCvsInfoConsignee() {
        return cvsInfoConsignee;
    }

    public String getDealId() {
        return dealId;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    /**
     * Builds a multi-line "label:value" dump, one entry per line; member goes through
     * StringBuilder.append(Object), so an absent member prints "member:null". Consignee lines
     * appear only when a consignee is set, and the PaymentType line only when a payment type is
     * set, because both blocks dereference the object. Example: amount 500 and shipping 60 produce
     * "amount:500\n" and "shipping:60\n" among the other lines.
     */
    public String getExpression() {
        StringBuilder builder = new StringBuilder();
        builder.append("member:").append(getMember()).append("\n");
        builder.append("amount:").append(getAmount()).append("\n");
        builder.append("benefit:").append(getBenefit()).append("\n");
        if (getConsignee() != null) {

            builder.append("consignee name:").append(getConsignee().getName()).append("\n");
            builder.append("consignee address:").append(getConsignee().getAddress()).append("\n");
            builder.append("consignee email:").append(getConsignee().getEmail()).append("\n");
            builder.append("consignee phone:").append(getConsignee().getPhone()).append("\n");
            builder.append("consignee Telephone:").append(getConsignee().getTelephone()).append("\n");
        }

        builder.append("cash:").append(getCash()).append("\n");
        builder.append("cid:").append(getCid()).append("\n");
        builder.append("dealId:").append(getDealId()).append("\n");
        builder.append("happy go point:").append(getHappyGoUsePoint()).append("\n");
        builder.append("shipping:").append(getShipping()).append("\n");
        builder.append("discountCode:").append(getDiscountCode()).append("\n");
        builder.append("happy go use dollar:").append(getHappyGoUseDollar()).append("\n");
        builder.append("CartType:").append(getCartType()).append("\n");

        if (getPaymentType() != null) {
            builder.append("PaymentType:").append(getPaymentType().getString()).append("\n");
        }

        return builder.toString();
    }

    /**
     * Boolean getter uses a "get" prefix instead of "is".
     */
    public boolean getFlag() {

        return flag;

    }

    public int getHappyGoUseDollar() {

        return happyGoUseDollar;
    }

    public int getHappyGoUsePoint() {

        return happyGoUsePoint;
    }

    public Invoice getInvoice() {

        return invoice;
    }

    public Member getMember() {

        return member;
    }

    public NewPayType getNewPayType() {
        return newPayType;
    }

    public List<DealOrders> getOrdersList() {
        return ordersList;
    }

    public PaymentInfoItem.PaymentType getPaymentType() {
        return paymentType;
    }

    public int getShipping() {

        return shipping;
    }

    public boolean isToSaveConsignee() {
        return toSaveConsignee;
    }

    public void setAgreeEDMTerm(boolean isAgreeEDMTerm) {
        this.isAgreeEDMTerm = isAgreeEDMTerm;
    }

    public void setAgreeMemberTerm(boolean isAgreeMemberTerm) {
        this.isAgreeMemberTerm = isAgreeMemberTerm;
    }

    public void setAgreeSmsMobileTerm(boolean isAgreementSmsMobileTerm) {
        this.isAgreementSmsMobileTerm = isAgreementSmsMobileTerm;
    }

    public void setAmount(int amount) {

        this.amount = amount;
    }

    public void setBenefit(int benefit) {

        this.benefit = benefit;
    }

    public void setCartType(String cartType) {
        this.cartType = cartType;
    }

    public void setCash(int cash) {

        this.cash = cash;
    }

    public void setCid(int cid) {

        this.cid = cid;
    }

    public void setConsignee(Consignee consignee) {

        this.consignee = consignee;
    }

    public void setCredit(Credit credit) {
        this.credit = credit;
    }

    public void setCvsInfoConsignee(CvsInfo cvsInfoConsignee) {
        this.cvsInfoConsignee = cvsInfoConsignee;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setHappyGoUseDollar(int happyGoUseDollar) {

        this.happyGoUseDollar = happyGoUseDollar;
    }

    public void setHappyGoUsePoint(int happyGoUsePoint) {

        this.happyGoUsePoint = happyGoUsePoint;
    }

    public void setInvoice(Invoice invoice) {

        this.invoice = invoice;
    }

    public void setMember(Member member) {

        this.member = member;
    }

    public void setNewPayType(NewPayType newPayType) {
        this.newPayType = newPayType;
    }

    public void setOrdersList(List<DealOrders> ordersList) {
        this.ordersList = ordersList;
    }

    public void setPaymentType(PaymentInfoItem.PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public void setShipping(int shipping) {

        this.shipping = shipping;
    }

    /**
     * The argument named redeemPoint is stored into shoppingPoint; no getter for it is present.
     */
    public void setShoppingPoint(int redeemPoint) {

        this.shoppingPoint = redeemPoint;
    }

    public void setToSaveConsignee(boolean toSaveConsignee) {
        this.toSaveConsignee = toSaveConsignee;
    }

    /**
     * Stores walletUsed; like shoppingPoint it is only written here.
     */
    public void setWalletUsed(int walletUsed) {

        this.walletUsed = walletUsed;
    }

}
