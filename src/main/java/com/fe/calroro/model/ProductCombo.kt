/*
 * Holds one combo choice of a product: its quantity, referenced product and variant, parent type,
 * and selection flags.
 */
package com.fe.calroro.model

/**
 * Only the price description, selectedId and the three selection flags are var and can change
 * after construction.
 */
data class ProductCombo(
    val comboId: String?,
    val comboQty: Int? = 0,
    val isParentQtyAva: Boolean? = true,
    val refProduct: SimpleProductDetail?,
    val refVariant: ProductVariant?,
    var variantExtraSpecialPriceDesc: String?,
    // 指定選項key，預設為null
    var selectedId: String? = null,
    val parentType: String?,
    var isSelected: Boolean = false,
    var isDefaultSelected : Boolean = false,
    var isShowCheckBox : Boolean = true
)
