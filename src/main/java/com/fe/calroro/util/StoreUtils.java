/*
 * Static helpers over a list of Stores: they mark or find the default store, find a store by sid,
 * find a category across all stores' category lists, and compare store ids as strings against
 * fixed values. A null or empty list makes the lookups return null and makes setDefaultStore do
 * nothing.
 */
package com.fe.calroro.util;

import android.text.TextUtils;

import com.fe.calroro.api.data.StoresData;
import com.fe.calroro.api.data.StoresData.Stores;
import com.fe.calroro.model.CategoryResult.CategoryData.Category;

import java.util.List;

public class StoreUtils {

    /**
     * Rewrites the flag on every store, true where the sid matches and false elsewhere, so an
     * unmatched sid clears all defaults and duplicate sids are all marked.
     */
    public static void setDefaultStore(long sid, List<Stores> storeList) {
        if (null == storeList || storeList.isEmpty()) {
            return;
        }

        for (Stores store : storeList) {
            store.setDefault(store.getSid() == sid);
        }
    }

    /**
     * The id is parsed, so "5" and "05" both map to "4" while other numbers come back unchanged; a
     * null or non-numeric id throws NumberFormatException.
     */
    public static String mapStoreId(String storeId) {
        boolean isHomeDelivery = 5 == Integer.valueOf(storeId);

        return isHomeDelivery ? String.valueOf(4) : storeId;
    }

    /**
     * Plain string equality, null-safe through TextUtils.equals, so " 341" or "0341" do not match.
     */
    public static boolean isStore341(String sid) {
        return TextUtils.equals(String.valueOf(341), sid);
    }

    public static boolean isStore14(String sid) {
        return TextUtils.equals(String.valueOf(14), sid);
    }

    public static boolean isSpecialStoreId(int sid) {
        return isSpecialStoreIdString(String.valueOf(sid));
    }

    /**
     * True only for the strings "12" and "699"; the int overload converts its argument and
     * delegates here.
     */
    public static boolean isSpecialStoreIdString(String sid) {
        boolean is_12 = TextUtils.equals(String.valueOf(12), sid);
        boolean is_699 = TextUtils.equals(String.valueOf(699), sid);

        return is_12 || is_699;
    }

    /**
     * Returns the first store with the sid, or null.
     */
    public static Stores findStoreById(long sid, List<Stores> storeList) {
        if (null == storeList || storeList.isEmpty()) {
            return null;
        }

        for (Stores store : storeList) {
            if (store.getSid() == sid) {
                return store;
            }
        }

        return null;
    }

    /**
     * Returns the first store flagged as default, or null when none is.
     */
    public static Stores findDefaultStore(List<Stores> storeList) {
        if (null == storeList || storeList.isEmpty()) {
            return null;
        }

        for (Stores store : storeList) {
            if (store.isDefault()) {
                return store;
            }
        }

        return null;
    }

    // A match in a later store replaces one found in an earlier store
    public static Category findCategoryById(long cid, List<Stores> storeList) {
        Category c = null;


        if (storeList != null && !storeList.isEmpty()) {

            for (StoresData.Stores s : storeList) {

                // Null stores, null category lists and null categories are skipped; the break ends
                // only the inner loop.
                if (s != null) {
                    List<Category> categoryList = s.getCategoryList();

                    if (categoryList != null) {
                        for (Category category : categoryList) {
                            if (category != null && cid == category.getCid()) {
                                c = category;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return c;
    }
}
