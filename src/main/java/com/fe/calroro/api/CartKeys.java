/*
 * Builds string keys for cart entries and converts delivery-type codes between an int flag, a
 * numeric string and an enum-style name. buildKey joins the store, spu and optional sku ids. The
 * nested CartType maps each input onto one of its five numeric string constants, and logs and
 * returns null for anything else.
 */
package com.fe.calroro.api;

import android.text.TextUtils;

import com.fe.calroro.App;

public class CartKeys {

    /**
     * Joins the ids with a dash and appends "#" plus the sku only when skuId is non-empty. For
     * example, ("12","345","6") gives "12-345#6", while ("12","345",null) or an empty sku gives
     * "12-345". A null store or spu id is formatted as the text "null".
     */
    public static String buildKey(String storeId, String spuId,String skuId){
        String key="%s-%s";
        if (!TextUtils.isEmpty(skuId)){
            key+="#%s";
            key=String.format(key,storeId,spuId,skuId);
        }else{
            key=String.format(key,storeId,spuId);
        }
        return key;
    }

    public static class CartType {
        private static final String TAG = CartType.class.getSimpleName();

        /**
         * Compares the flag with each constant parsed as an int, so 3 returns "3" and 9 returns
         * "9". Values with no matching constant, such as 0 or 5, are logged and yield null.
         */
        public static String cartTypeCodeOf(int flag) {
            String result = null;

            if (Integer.parseInt(CARTTYPE_DOOR_TO_DOOR) == flag) {
                result = CARTTYPE_DOOR_TO_DOOR;
            } else if (Integer.parseInt(CARTTYPE_DOOR_TO_STORE) == flag) {
                result = CARTTYPE_DOOR_TO_STORE;
            } else if (Integer.parseInt(CARTTYPE_EXPRESS) == flag) {
                result = CARTTYPE_EXPRESS;
            } else if (Integer.parseInt(CARTTYPE_DKS) == flag) {
                result = CARTTYPE_DKS;
            } else if (Integer.parseInt(CARTTYPE_REWARD) == flag) {
                result = CARTTYPE_REWARD;
            } else {
                App.logError(TAG, "getCartTypeValueOf >> Error: " + flag);
            }

            return result;
        }

        /**
         * Accepts either the numeric code or its name, so "EXPRESS" and "3" both return "3", and
         * "REWARD_POINT" returns "9". Matching is exact and case-sensitive; null or unknown text
         * is logged and returns null.
         */
        public static String normalizeCartType(String cartType) {
            String result = null;

            if (CARTTYPE_DOOR_TO_DOOR.equals(cartType) || "DOOR_TO_DOOR".equals(cartType)) {
                result = CARTTYPE_DOOR_TO_DOOR;
            } else if (CARTTYPE_DOOR_TO_STORE.equals(cartType) || "DOOR_TO_STORE".equals(cartType)) {
                result = CARTTYPE_DOOR_TO_STORE;
            } else if (CARTTYPE_EXPRESS.equals(cartType) || "EXPRESS".equals(cartType)) {
                result = CARTTYPE_EXPRESS;
            } else if (CARTTYPE_DKS.equals(cartType) || "DKS".equals(cartType)) {
                result = CARTTYPE_DKS;
            } else if (CARTTYPE_REWARD.equals(cartType) || "REWARD_POINT".equals(cartType)) {
                result = CARTTYPE_REWARD;
            } else {
                App.logError(TAG, "getCartTypeValueOf >> Error: " + cartType);
            }

            return result;
        }

        /**
         * 配送方式 - 宅配到府
         */
        public final static String CARTTYPE_DOOR_TO_DOOR = "1";
        /**
         * 配送方式 - 超取
         */
        public final static String CARTTYPE_DOOR_TO_STORE = "2";
        /**
         * 配送方式 - 快速到貨
         */
        public final static String CARTTYPE_EXPRESS = "3";
        /**
         * 配送方式 - DKS
         */
        public final static String CARTTYPE_DKS = "4";
        /**
         * 配送方式 - 點數活動
         */
        public final static String CARTTYPE_REWARD = "9";
    }
}
