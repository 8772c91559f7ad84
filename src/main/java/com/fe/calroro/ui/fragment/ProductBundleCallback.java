/*
 * Callback contract converting item Bundles into ProductDetail and CartDetail models, updating
 * list positions with new Bundles, and reporting item selection or removal.
 */
package com.fe.calroro.ui.fragment;

import android.os.Bundle;

import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.ProductDetail;

import java.util.List;

public interface ProductBundleCallback {

    List<ProductDetail> convertToProductDetails(List<Bundle> bundles);

    void updateItem(int position, Bundle bundle);

    void updateItems(int position, List<Bundle> bundles);

    ProductDetail toProductDetail(Bundle bundle);

    CartDetail toCartDetail(Bundle bundle);

    void onItemSelected(Bundle item);

    void onItemRemoved(Bundle bundle);
}
