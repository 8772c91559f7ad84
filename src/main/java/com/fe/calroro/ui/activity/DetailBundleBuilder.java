/*
 * Builds the Bundle for opening a detail page. When a ProductDetail is set it makes a product
 * bundle; otherwise it makes a cart bundle, which needs a cartDetail. Both shapes write the ids
 * twice, under short keys and under "com.fe.calroro." keys, and the value types differ by shape:
 * the product bundle stores the short ids as Strings, while the cart bundle stores sid and cid as
 * ints and pid as a String.
 */
package com.fe.calroro.ui.activity;

import android.os.Bundle;

import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.util.CodeChecker;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class DetailBundleBuilder<T extends Serializable> {

    private int sid;
    private int cid;
    private int pid;
    private int level;
    private String productName;
    private ProductDetail productDetail;
    private Deal.Order order;
    private CartDetail cartDetail;
    /**
     * Starts empty; setSimilarProducts may replace it with null, and the product bundle then
     * leaves the key out.
     */
    private ArrayList<T> similarProducts = new ArrayList<>();
    private String title;

    /**
     * The choice rests on productDetail alone. The product branch still carries cartDetail when
     * one is set, and the cart branch ignores productName, order and similar products.
     */
    public Bundle build() {
        return (null != productDetail)
                ? buildProductBundle(sid, cid, pid, productName, productDetail, order, similarProducts, cartDetail)
                : buildCartBundle(sid, cid, pid, level, cartDetail);
    }

    private Bundle buildProductBundle(int sid, int cid, int pid, String productName, ProductDetail productDetail, Deal.Order order, ArrayList<T> similarProductDeals, CartDetail cartDetail) {
        Bundle bundle = new Bundle();

        bundle.putString("sid", String.valueOf(sid));
        bundle.putInt("com.fe.calroro.sid", sid);
        bundle.putString("cid", String.valueOf(cid));
        bundle.putInt("com.fe.calroro.cid", cid);
        bundle.putString("pid", String.valueOf(pid));
        bundle.putInt("com.fe.calroro.pid", pid);
        bundle.putString("com.fe.calroro.productName", productName);

        // Always true here, because build() calls this method only when productDetail is non-null.
        if(productDetail != null) {
            bundle.putSerializable("productDetail", productDetail);
            bundle.putSerializable("com.fe.calroro.data", productDetail);
        }

        if(order != null) {
            bundle.putSerializable("order",order);
        }

        if(similarProductDeals != null) {
            bundle.putSerializable("similarProducts", similarProductDeals);
        }

        if(cartDetail != null) {
            bundle.putSerializable("categoryDetail", cartDetail);
        }

        // entryFlowStep is 1 when the sell status is 2 and 0 otherwise.
        bundle.putInt("entryFlowStep", (2 == productDetail.getSellStatus()) ? 1 : 0);

        return bundle;
    }

    private Bundle buildCartBundle(int sid, int cid, int pid, int level, CartDetail cartDetail) {
        Bundle bundle = new Bundle();
        // The isBrandPage flag comes from CodeChecker's test on the cart's mid.
        boolean isFifthType = CodeChecker.isCodeFive(cartDetail.getMid());
        int cartId = cartDetail.getCartId();

        bundle.putInt("sid", sid);
        bundle.putInt("com.fe.calroro.sid", sid);
        bundle.putInt("cid", cid);
        bundle.putInt("com.fe.calroro.cid", cid);
        bundle.putInt("com.fe.calroro.pid", pid);
        bundle.putString("pid", String.valueOf(pid));
        // The cart id is written twice: as a String under "specialId" and as an int under the
        // namespaced key.
        bundle.putString("specialId", String.valueOf(cartId));
        bundle.putInt("com.fe.calroro.specialId", cartDetail.getCartId());
        bundle.putSerializable("com.fe.calroro.data", cartDetail);
        bundle.putSerializable("categoryDetail", cartDetail);
        bundle.putBoolean("isBrandPage", isFifthType);
        // Title and level are read only on this path; the product bundle never includes them.
        bundle.putString("title", title);
        bundle.putInt("level", level);

        return bundle;
    }

    public DetailBundleBuilder setSid(int sid) {
        this.sid = sid;
        return this;
    }

    public DetailBundleBuilder setCid(int cid) {
        this.cid = cid;
        return this;
    }

    public DetailBundleBuilder setPid(int pid) {
        this.pid = pid;
        return this;
    }

    public DetailBundleBuilder setLevel(int level) {
        this.level = level;
        return this;
    }

    public DetailBundleBuilder setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public DetailBundleBuilder setProductDetail(ProductDetail productDetail) {
        this.productDetail = productDetail;
        return this;
    }

    public DetailBundleBuilder setOrder(Deal.Order order) {
        this.order = order;
        return this;
    }

    public DetailBundleBuilder setCartDetail(CartDetail cartDetail) {
        this.cartDetail = cartDetail;
        return this;
    }

    public DetailBundleBuilder setSimilarProducts(ArrayList<T> products) {
        this.similarProducts = products;
        return this;
    }

    public DetailBundleBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

}
