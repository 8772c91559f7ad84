// A stand-in for Google Analytics v4's ecommerce ProductAction (play-services-analytics is not served here).
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The action and its settings are kept in an ordered map under plain keys. toString prints that
 * map, which is the text HitBuilders stores for a product action.
 */
public class ProductAction {
    public static final String ACTION_ADD = "add";
    public static final String ACTION_CHECKOUT = "checkout";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_DETAIL = "detail";
    public static final String ACTION_PURCHASE = "purchase";
    public static final String ACTION_REFUND = "refund";

    private final Map<String, Object> values = new LinkedHashMap<>();

    public ProductAction(String action) {
        values.put("action", action);
    }

    private ProductAction put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public ProductAction setProductActionList(String list) { return put("list", list); }
    public ProductAction setTransactionId(String id) { return put("transactionId", id); }
    public ProductAction setTransactionAffiliation(String affiliation) { return put("affiliation", affiliation); }
    public ProductAction setTransactionRevenue(double revenue) { return put("revenue", revenue); }
    public ProductAction setTransactionTax(double tax) { return put("tax", tax); }
    public ProductAction setTransactionShipping(double shipping) { return put("shipping", shipping); }
    public ProductAction setTransactionCouponCode(String code) { return put("coupon", code); }
    public ProductAction setCheckoutStep(int step) { return put("step", step); }
    public ProductAction setCheckoutOptions(String options) { return put("options", options); }

    @Override
    public String toString() {
        return values.toString();
    }
}
