/*
 * Holds one cart's settings as read from JSON through Gson annotations: identity, sell type,
 * refund policy, prices and fees, promotion thresholds, payment and transport options, pre-order
 * info and purchase-limit info. Gson builds the object through its no-argument constructor, so
 * fields with initializers keep those values when their key is absent. The Boolean and Integer
 * fields without initializers stay null instead. isCartA, isPromotion and isSpecialCategory
 * classify the cart from sellType, and getExpression turns the fields into a multi-line debug
 * string. After parsing, only cartId, sid, mid, transportCode and cartSoldOut have setters.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartDetail extends BaseModel implements Serializable {

    private static final long serialVersionUID = -2452431383111758460L;

    /**
     * Gson maps the sell_type string to a constant by its serialized name; any other string or a
     * missing key leaves sellType null, which isCartA and isPromotion both treat as neither type.
     */
    public enum SellType {
        @SerializedName("CART_A")CART_A,
        @SerializedName("ONSALE")ONSALE
    }

    public enum RefundStatus {
        @SerializedName("RULE")RULE,//既定義的退貨政策
        @SerializedName("PARTIAL_REFUND")PARTIAL_REFUND,//可部分申請退貨
        /**
         * The serialized name matches the server's string; the older name with a leading space
         * still maps to this constant; an unmatched value leaves refundStatus null.
         */
        @SerializedName(value = "NO_PARTIAL_REFUND", alternate = {" NO_PARTIAL_REFUND"})NO_PARTIAL_REFUND //不可部分申請退貨 （全退、全不退）
    }

    /**
     * Starts at -1, so a cart parsed without an id key reads -1 here and in getExpression until
     * setCartId overwrites it.
     */
    @SerializedName("id")
    private int cartId = -1;

    @SerializedName("sid")
    private int sid;

    @SerializedName("name")
    private String cartName;

    @SerializedName("cart_type")
    private String cartType = null;

    public int getCartId() {
        return cartId;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    @SerializedName("sell_type")
    private SellType sellType;

    @SerializedName("refund_status")
    private RefundStatus refundStatus;

    /**
     * sellPrice, extraFee and sellCount start at 0 rather than null, so their getters return 0
     * when the keys are absent.
     */
    @SerializedName("sell_price")
    private Integer sellPrice = 0;

    @SerializedName("extra_fee")
    private Integer extraFee = 0;

    @SerializedName("sell_count")
    private Integer sellCount = 0;

    /**
     * Starts as an empty CategoryRule, so getRuleId and getRuleMessage have an object to call when
     * the rule key is absent.
     */
    @SerializedName("rule")
    private CategoryRule rule = new CategoryRule();

    /**
     * Payment and transport options reuse nested types of CheckoutOrder; paymentCode stays null
     * when its key is absent, and transportCode can be replaced later through setTransportCode.
     */
    @SerializedName("payment_code")
    private List<CheckoutOrder.CheckoutPayment> paymentCode;

    @SerializedName("transport_code")
    private CheckoutOrder.Transport transportCode;

    @SerializedName("cat_pre_order_info")
    private CategoryPreOrderInfo categoryPreOrderInfo;

    @SerializedName("purchaseLimitInfo")
    private PurchaseLimitInfo purchaseLimitInfo;

    @SerializedName("mid")
    private int mid = 0;

    /**
     * limit, discount and unit have no default, so null means the key was not sent; unboxing their
     * getters without a null check throws a NullPointerException.
     */
    @SerializedName("limit")
    private Boolean limit = null; //是否有限制購買

    @SerializedName("discount")
    private Boolean discount = null; //是否有優惠,加一點什麼服務，或是有量的打折

    @SerializedName("unit")
    private Integer unit = null;

    /**
     * amount, number, offers and percentage start at 0, so a missing promotion key reads as zero
     * rather than null.
     */
    @SerializedName("amount")
    private Integer amount = 0; //滿額要贈送的商品數量

    @SerializedName("number")
    private Integer number = 0; //買滿的商品數量

    @SerializedName("offers")
    private Integer offers = 0; //贈品數量

    @SerializedName("percentage")
    private Integer percentage = 0; //折扣百分比

    /**
     * Starts false; getExpression prints the three onsale_snd values only when this is true.
     */
    @SerializedName("onsale_second")
    private Boolean onsaleSecond = false; //是否為第二件優惠商品

    @SerializedName("onsale_snd_price")
    private Integer onsaleSndPrice = 0; //第二件的售價,金額格式

    @SerializedName("onsale_snd_count")
    private Integer onsaleSndCount = 0; //第二件的數量

    @SerializedName("onsale_snd_fee")
    private Integer onsaleSndFee = 0; //第二件的貨運費,金額格式

    /**
     * Kept as a raw String, unlike refundStatus, so whatever the server sends is kept without enum
     * matching.
     */
    @SerializedName("onsale_snd_refund")
    private String onsaleSndRefund; //第二件的退貨政策

    @SerializedName("store_name")
    private String storeName; //廠商名

    /**
     * Has no serialized name and no initializer; it starts null, and setCartSoldOut is the only
     * way the shown code sets it.
     */
    private Boolean cartSoldOut = null;

    public Integer getPercentage() {
        return percentage;
    }

    /**
     * isLimit and getLimit return the same field, as do isDiscount and getDiscount, and
     * isOnsaleSecond and getOnsaleSecond; each returns the boxed value, which may be null for
     * limit and discount.
     */
    public Boolean isLimit() {
        return limit;
    }

    public Boolean isDiscount() {
        return discount;
    }

    public Integer getUnit() {
        return unit;
    }

    public Integer getAmount() {
        return amount;
    }

    public Integer getNumber() {
        return number;
    }

    public Integer getOffers() {
        return offers;
    }

    public Boolean isOnsaleSecond() {
        return onsaleSecond;
    }

    public Integer getOnsaleSndPrice() {
        return onsaleSndPrice;
    }

    public Integer getOnsaleSndCount() {
        return onsaleSndCount;
    }

    public Integer getOnsaleSndFee() {
        return onsaleSndFee;
    }

    public String getOnsaleSndRefund() {
        return onsaleSndRefund;
    }

    public Integer getSellCount() { return sellCount; }

    /**
     * Goes through getRule, so a null rule throws a NullPointerException here; the default
     * instance avoids that when the key is absent.
     */
    public int getRuleId() { return getRule().getId(); }

    public String getRuleMessage() {
        return rule.getMessage();
    }

    public SellType getSellType() {
        return sellType;
    }

    public String getCartName() {
        return cartName;
    }

    public Integer getSellPrice() {
        return sellPrice;
    }

    public Integer getExtraFee() {
        return extraFee;
    }

    public RefundStatus getRefundStatus() {
        return refundStatus;
    }

    public CategoryRule getRule() {
        return rule;
    }

    public List<CheckoutOrder.CheckoutPayment> getPaymentCode() {
        return paymentCode;
    }

    public CheckoutOrder.Transport getTransportCode() {
        return transportCode;
    }

    public void setTransportCode(CheckoutOrder.Transport transportCode) {
        this.transportCode = transportCode;
    }

    public CategoryPreOrderInfo getCategoryPreOrderInfo() {
        return categoryPreOrderInfo;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getStoreName() { return storeName; }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public Boolean getLimit() {
        return limit;
    }

    public Boolean getDiscount() {
        return discount;
    }

    public Boolean getOnsaleSecond() {
        return onsaleSecond;
    }

    public Boolean isCartSoldOut() {
        return cartSoldOut;
    }

    /**
     * Compares with ==, so a null sellType yields false without throwing. For example, sell_type
     * "CART_A" gives true here, false in isPromotion, and true from isSpecialCategory.
     */
    public boolean isCartA() {
        SellType sellType = getSellType();
        return SellType.CART_A == sellType;
    }

    private boolean isPromotion() {
        SellType sellType = getSellType();
        return SellType.ONSALE == sellType;
    }

    /**
     * True for either known sell type and false only when sellType is null.
     */
    public boolean isSpecialCategory() {
        return isCartA() || isPromotion();
    }

    public void setCartSoldOut(Boolean cartSoldOut) {
        this.cartSoldOut = cartSoldOut;
    }

    public String getCartType() {
        return cartType;
    }

    public PurchaseLimitInfo getPurchaseLimitInfo() {
        return purchaseLimitInfo;
    }

    /**
     * Builds a label:value listing, one entry per line, for logging. Any exception is printed and
     * swallowed, and the text built up to that point is still returned.
     */
    public String getExpression() {
        StringBuilder expression = new StringBuilder();

        try {
            expression.append("CartId:").append(getCartId()).append("\n");
            expression.append("CartName:").append(getCartName()).append("\n");
            expression.append("CartType:").append(getCartType()).append("\n");
            expression.append("SellType:").append(getSellType()).append("\n");
            expression.append("SellCount:").append(getSellCount()).append("\n");
            expression.append("ExtraFee:").append(getExtraFee()).append("\n");
            expression.append("SellPrice:").append(getSellPrice()).append("\n");
            expression.append("Amount:").append(getAmount()).append("\n");
            expression.append("Offers:").append(getOffers()).append("\n");
            // With a null rule, getRuleId throws here, so the text ends right after the RuleId
            // label and the null check below is never reached.
            expression.append("RuleId:").append(getRuleId()).append("\n");

            if (getRule() != null) {
                CategoryRule rule = getRule();
                expression.append(" rule.Id:").append(rule.getId()).append("\n");
                expression.append(" rule.Message:").append(rule.getMessage()).append("\n");
            }

            expression.append("Number:").append(getNumber()).append("\n");
            expression.append("Percentage:").append(getPercentage()).append("\n");
            expression.append("isOnsaleSecond:").append(isOnsaleSecond()).append("\n");

            // isOnsaleSecond returns a Boolean that is unboxed here; a null value throws, and the
            // catch keeps only the lines built above.
            if (isOnsaleSecond()) {
                expression.append("onsaleSndPrice:").append(getOnsaleSndPrice()).append("\n");
                expression.append("onsaleSndCount:").append(getOnsaleSndCount()).append("\n");
                expression.append("onsaleSndFee:").append(getOnsaleSndFee()).append("\n");
            }

            // The nested limit info adds its own getExpression text as one labelled entry.
            if (getPurchaseLimitInfo() != null) {
                expression.append("PurchaseLimitInfo:").append(getPurchaseLimitInfo().getExpression()).append("\n");
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return expression.toString();
    }
}
