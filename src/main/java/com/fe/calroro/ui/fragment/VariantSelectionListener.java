/*
 * Callback for picking a variant, with title and sold-out flag, or an item by title.
 */
package com.fe.calroro.ui.fragment;

import com.fe.calroro.model.ProductVariant;

public interface VariantSelectionListener {

    void onVariantSelected(String variantTitle, ProductVariant variant, boolean isSoldOut);

    void onItemSelected(String itemTitle);

}
