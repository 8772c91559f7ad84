/*
 * Normalizes product type codes: getProductType turns either a numeric code or a case-insensitive
 * type name into one of the public string codes, and the is* predicates classify those normalized
 * codes. Numeric input for 0 to 7 comes back unchanged because each public constant equals its
 * numeric counterpart; 8 and 99 also come back as their numeric strings, and anything unrecognized
 * becomes INVALID. The predicates compare against the public codes only, so pass names through
 * getProductType first.
 */
package com.fe.calroro.model.datatype;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProductType {

    public static final String INVALID = "-1";
    public static final String NORMAL = "0";
    public static final String COMBO_PARENT = "1";
    public static final String COMBO_CHILDREN = "2";
    public static final String ADDITIONAL = "3";
    public static final String GIFT = "4";
    public static final String PROMOTION = "5";
    public static final String PREORDER = "6";
    public static final String STORE_DISCOUNT = "7";

    /**
     * Numeric forms are matched exactly; "8" and "99" have no public constant and are returned as
     * these private values.
     */
    private static final String PRIMITIVE_NORMAL_INT_TYPE = "0";
    private static final String PRIMITIVE_COMBO_PARENT_INT_TYPE = "1";
    private static final String PRIMITIVE_COMBO_CHILDREN_INT_TYPE = "2";
    private static final String PRIMITIVE_ADDITIONAL_INT_TYPE = "3";
    private static final String PRIMITIVE_GIFT_INT_TYPE = "4";
    private static final String PRIMITIVE_PROMOTION_INT_TYPE = "5";
    private static final String PRIMITIVE_PREORDER_INT_TYPE = "6";
    private static final String PRIMITIVE_STORE_DISCOUNT_INT_TYPE = "7";
    private static final String PRIMITIVE_PROMOTION_GIFT_INT_TYPE = "8";
    private static final String PRIMITIVE_CHECK_PROMOTION_GIFT_INT_TYPE = "99";

    /**
     * Name forms are matched with equalsIgnoreCase, so the spelling must match these strings
     * letter for letter; only case may differ.
     */
    private static final String PRIMITIVE_NORMAL_STRING_TYPE = "NORMAL";
    private static final String PRIMITIVE_COMBO_PARENT_STRING_TYPE = "COMBINE_PARENT";
    private static final String PRIMITIVE_COMBO_CHILDREN_STRING_TYPE = "COMBINE";
    private static final String PRIMITIVE_ADDITIONAL_STRING_TYPE = "INCREASE";
    private static final String PRIMITIVE_GIFT_STRING_TYPE = "GIFT";
    private static final String PRIMITIVE_PROMOTION_STRING_TYPE = "PROMOTION";
    private static final String PRIMITIVE_PREORDER_STRING_TYPE = "PREORDER";
    private static final String PRIMITIVE_STORE_DISCOUNT_STRING_TYPE = "STROE_DISCOUNT";
    private static final String PRIMITIVE_PROMOTION_GIFT_STRING_TYPE = "PROMOITON_GIFT";
    private static final String PRIMITIVE_CHECK_PROMOTION_GIFT_STRING_TYPE = "CHECK_PROMOTION_GIFT";

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    /**
     * type must be non-null, since every branch calls a method on it. Branches are tried in order
     * and the first match wins. Example: "increase" fails the first three tests, then
     * equalsIgnoreCase("INCREASE") matches and the result is ADDITIONAL, "3"; "10" matches nothing
     * and yields "-1".
     */
    public static String getProductType(String type) {
        // This default is overwritten by every branch below, including the final else.
        String convertedType = NORMAL;

        if (type.equals(PRIMITIVE_NORMAL_INT_TYPE) || type.equalsIgnoreCase(PRIMITIVE_NORMAL_STRING_TYPE)) {
            convertedType = NORMAL;
        } else if (type.equals(PRIMITIVE_COMBO_PARENT_INT_TYPE) || type.equalsIgnoreCase(PRIMITIVE_COMBO_PARENT_STRING_TYPE)) {
            convertedType = COMBO_PARENT;
        } else if (type.equals(PRIMITIVE_COMBO_CHILDREN_INT_TYPE) || type.equalsIgnoreCase(PRIMITIVE_COMBO_CHILDREN_STRING_TYPE)) {
            convertedType = COMBO_CHILDREN;
        } else if (type.equals(PRIMITIVE_ADDITIONAL_INT_TYPE) || type.equalsIgnoreCase(PRIMITIVE_ADDITIONAL_STRING_TYPE)) {
            convertedType = ADDITIONAL;
        } else if (type.equals(PRIMITIVE_GIFT_INT_TYPE) || type.equalsIgnoreCase(PRIMITIVE_GIFT_STRING_TYPE)) {
            convertedType = GIFT;
        } else if (type.equals(PRIMITIVE_PROMOTION_INT_TYPE) || type.equalsIgnoreCase(PRIMITIVE_PROMOTION_STRING_TYPE)) {
            convertedType = PROMOTION;
        } else if (type.equals(PRIMITIVE_PREORDER_INT_TYPE) || type.equalsIgnoreCase(PRIMITIVE_PREORDER_STRING_TYPE)) {
            convertedType = PREORDER;
        } else if (type.equals(PRIMITIVE_STORE_DISCOUNT_INT_TYPE) || type.equalsIgnoreCase(PRIMITIVE_STORE_DISCOUNT_STRING_TYPE)) {
            convertedType = STORE_DISCOUNT;
        } else if (type.equals(PRIMITIVE_PROMOTION_GIFT_INT_TYPE) || type.equalsIgnoreCase(PRIMITIVE_PROMOTION_GIFT_STRING_TYPE)) {
            convertedType = PRIMITIVE_PROMOTION_GIFT_INT_TYPE;
        } else if (type.equals(PRIMITIVE_CHECK_PROMOTION_GIFT_INT_TYPE) || type.equalsIgnoreCase(PRIMITIVE_CHECK_PROMOTION_GIFT_STRING_TYPE)) {
            convertedType = PRIMITIVE_CHECK_PROMOTION_GIFT_INT_TYPE;
        } else {
            convertedType = INVALID;
        }

        return convertedType;
    }

    public static boolean isCombinedProduct(String itemType) {
        // equals is called on the constants, so a null itemType just returns false.
        return COMBO_PARENT.equals(itemType) || COMBO_CHILDREN.equals(itemType);
    }

    public static boolean isMainProduct(String itemType) {
        // Gift, combo child, additional, store discount and the 8 and 99 codes are not main
        // products.
        return NORMAL.equals(itemType) || COMBO_PARENT.equals(itemType) || PROMOTION.equals(itemType) || PREORDER.equals(itemType);
    }

    public static boolean isAdditionalProduct(String itemType) {
        return ADDITIONAL.equals(itemType);
    }
}
