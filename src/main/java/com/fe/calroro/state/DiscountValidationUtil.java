/*
 * Sorts a checkout deal's carts and its Happy Go point use into categories, then packs those
 * results with the coupon, discount code and welfare choices into one int bit mask.
 * getProductTypes maps each cart's order id to a type through getProductType, and
 * getHappyGoPointUseType derives the point tier. combineFlags builds the mask, which
 * getProductTypeBits and isTwentyFlagSet read back; all methods are static and keep no state.
 */
package com.fe.calroro.state;

import com.fe.calroro.App;
import com.fe.calroro.model.Car;
import com.fe.calroro.model.ProductDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DiscountValidationUtil {

    public enum ProductType {
        Generic,
        HGOnly,
    }

    public enum HappyGoPointUseType {
        Forty,
        Twenty,
        None,
    }

    private static final String logTag = DiscountValidationUtil.class.getSimpleName();

    /**
     * Returns None unless both points and dollars are positive; the points-per-dollar ratio picks
     * the tier, e.g. 400 points over 100 dollars gives 4, so Forty, while 200 over 100 gives
     * Twenty.
     */
    public static HappyGoPointUseType getHappyGoPointUseType(CheckoutDealData checkoutDealData) {

        HappyGoPointUseType hgput = HappyGoPointUseType.None;

        if(checkoutDealData.happyGoUsePoint > 0) {

            if(checkoutDealData.getOrder().getHappyGoUseDollar() > 0) {

                if((checkoutDealData.happyGoUsePoint / checkoutDealData.getOrder().getHappyGoUseDollar()) >= 4) {
                    hgput = HappyGoPointUseType.Forty;
                }
                else {
                    hgput = HappyGoPointUseType.Twenty;
                }
            }
        }

        return hgput;
    }

    //productTypes:
    //key is cart's orderId
    //value is ProductType
    public static HashMap<String, ProductType> getProductTypes(CheckoutDealData checkoutDealData) {

        HashMap<String, ProductType> productTypes = new HashMap<>();

        Car headCart = checkoutDealData.getOrder().getCar();
        ProductType productType = getProductType(headCart.getList());

        App.logInfo(logTag, "getProductTypes; headCart.getOrderId(): " + headCart.getOrderId() + ", productType: " + productType);

        productTypes.put(headCart.getOrderId(), productType);

        // Sibling carts get their own entries keyed by sibling key; a sibling whose lookup returns
        // null is skipped, and a key equal to the head's order id overwrites the head's entry.
        Set<String> sibling_cart_keys = headCart.getSiblingCartSet();

        if(!sibling_cart_keys.isEmpty()) {
            for (String sibling_cart_key : sibling_cart_keys) {
                Car sibling_cart = headCart.getSiblingCart(sibling_cart_key);
                if (sibling_cart != null) {
                    productType = getProductType(sibling_cart.getList());

                    App.logInfo(logTag, "getProductTypes; key: " + sibling_cart_key +  ", productType: " + productType);
                    productTypes.put(sibling_cart_key, productType);
                }
            }
        }

        return productTypes;
    }

    /**
     * One allowance item makes the whole list HGOnly; an empty list stays Generic.
     */
    public static ProductType getProductType(List<ProductDetail> productDetails) {

        ProductType productType = ProductType.Generic;

        for(ProductDetail productDetail : productDetails) {

            if(productDetail.isAllowance()) {

                productType = ProductType.HGOnly;
                break;
            }
        }

        return productType;
    }


    static final int lowBits = 0x3;

    // the two lowest bits hold the product type
    public static int getProductTypeBits(int flags) {
        return flags & lowBits;
    }

    public static int combineFlags(
            ProductType productType,
            boolean isCoupon,
            boolean isDiscountCode,
            HappyGoPointUseType hgput,
            boolean isWelfare)
    {

        App.logInfo(logTag, "productType: " + productType +
                ", isCoupon: " + isCoupon +
                ", isDiscountCode: " + isDiscountCode +
                ", hgt: " + hgput +
                ", isWelfare: " + isWelfare);


        // Generic, and a null productType, leave bit 0x1; HGOnly gives 0x2.
        int flags = lowBits & 0x1;

        if(productType != null) {
            switch (productType) {
                case Generic:
                    break;
                case HGOnly:
                    flags = lowBits & 0x2;
                    break;
                default:
                    flags = 0;
                    break;
            }
        }

        if(isCoupon) {
            flags |= 0x8;
        }

        if(isDiscountCode) {
            flags |= 0x10;
        }

        // hgput must not be null, since a switch on a null enum throws NullPointerException; None
        // adds no bit.
        switch (hgput) {
            case Forty:
                flags |= 0x20;
                break;
            case Twenty:
                flags |= 0x40;
                break;
        }

        if(isWelfare) {
            flags |= 0x80;
        }

        // For example, HGOnly with a coupon and Twenty gives 0x2 | 0x8 | 0x40 = 0x4A, whose
        // product type bits read back as 2.
        return flags;
    }

    public static boolean isTwentyFlagSet(int flags) {
        return (flags & 0x40) != 0;
    }


}
