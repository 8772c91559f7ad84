package com.fe.calroro.provider;

import com.fe.calroro.model.ProductDetail;

/**
 * The result of a product detail load: the detail, or nothing found.
 */
public interface ProductDetailCallback<Key, Value> {
    void onEmpty();

    void onProductDetail(ProductDetail productDetail);
}
