/*
 * One callback carrying an item id, a variant and a selected flag.
 */
package com.fe.calroro.ui.adapter;

import com.fe.calroro.model.ProductVariant;

public interface VariantSelectionListener {
    void onVariantSelected(String itemId, ProductVariant variant, boolean selected);
}
