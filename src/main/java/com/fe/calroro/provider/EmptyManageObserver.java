/*
 * Implements the shopping cart manage-observer interface for ProductDetail and ShoppingCartVO with
 * empty bodies, so every add, update, bucket, change, error and result notification is ignored.
 */
package com.fe.calroro.provider;

import com.ec.essential.provider.IShoppingCartProvide;
import com.fe.calroro.api.data.ShoppingCartVO;
import com.fe.calroro.model.ProductDetail;

/**
 * No method reads its arguments, so null products, ids, errors or payloads are all accepted.
 */
public class EmptyManageObserver implements IShoppingCartProvide.IManageObserver<ProductDetail, ShoppingCartVO> {

    @Override
    public void onItemAdded(ProductDetail product, String dealId) {

    }

    @Override
    public void onItemUpdated(String dealId, String itemUuid) {

    }

    @Override
    public void onBucketChanged(String seller, ShoppingCartVO shoppingCartVO) {

    }

    @Override
    public void onCartChanged() {

    }

    @Override
    public void onCartError(Error error, Object object) {

    }

    @Override
    public void onCartResult(int requestCode, Object object) {

    }
}
