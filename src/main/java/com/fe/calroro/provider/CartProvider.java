package com.fe.calroro.provider;

import android.os.Bundle;

import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.ProductDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart operations of the older screens: product details kept for bundles, adding and updating
 * cart items, the cart detail of a promotion and its coupon. CartCallback reports the adds.
 */
public interface CartProvider {

    interface CartCallback {
        void onAddSuccess(String pid, String cid, String specId, String parentPid);

        void onUpdateSuccess(String pid, String cid, String specId, String parentPid);

        void onError(String pid, String cid, String specId, String parentPid);

        void onCancel();
    }

    void getSession();

    List<ProductDetail> parseProductDetails(List<Bundle> bundles);

    ProductDetail findProductDetail(String pid, String cid, String specId, String parentPid);

    ProductDetail parseProductDetail(Bundle bundle);

    boolean addToCartAsync(Bundle bundle, CartCallback listener);

    boolean addToCartsAsync(List<Bundle> bundles, CartCallback listener);

    void removeCartItem(String id);

    void addToCartByOption(long pid, long cid, String specId, int num, int tid);

    void updateCartItem(long pid, long cid, String specId, int num, int tid);

    void addToCart(long pid, long cid, long comboId, String specId, int qty, int tid);

    void addToCartWithSpecs(long pid, long cid, ArrayList<Integer> pids, String option, int qty, int tid);

    void clearCoupon(String key);

    CartDetail getCartDetail(String key);
}
