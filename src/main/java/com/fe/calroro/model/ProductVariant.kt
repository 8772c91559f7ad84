/*
 * Holds one purchasable product variant, with nullable stock, price, grouping and sale-timing
 * fields, and derives a purchase button state from them. It is Serializable, and subVariants nests
 * further variants of the same type.
 */
package com.fe.calroro.model

import java.io.Serializable

/**
 * productLevel and skuId have no defaults, so every construction must pass them, even as null.
 * quantity defaults to 0 and isGift/isAddOn to false, not null.
 */
data class ProductVariant(
    val id: String? = null,
    val name: String? = null,
    val groupTitle: String? = null,
    val qty: Int? = null,
    val qtyMax: Int? = null,
    val isSoldOut: Boolean? = null,
    val quantityLevel: String? = null,
    val extenQty: Int? = null,
    val purchaseMinQty: Int? = null,
    var subVariants: List<ProductVariant>? = null,
    public var group1: String? = null,
    public var group2: String? = null,
    val isGift: Boolean? = false,
    val isAddOn: Boolean? = false,
    val pid: String? = null,
    val pageId: String? = null,
    val images: List<String>? = null,
    val image: String? = null,
    val groupId: String? = null,
    val sellSetId: String? = null,
    val supplierId: String? = null,
    val memberPrice: Int? = null,
    val bestDiscountPrice: Int? = null,
    val equivalentPrice: Int? = null,
    val psdDiscount: Int? = null,
    var quantity: Int? = 0,
    var qtyAvailable: Boolean? = null,
    val productLevel: String?,
    val skuId: String?,
    var isStoreDelivery: Boolean? = false,
    val launchInfo: String? = null,
    val startSaleTime: String? = null,
    val leadTimeInfo: String? = null,
    val exclusiveDirectDiscountPriceDesc: String? = null,
    val exclusiveDirectDiscountLabel: String? = null,
) : Serializable {

    /**
     * Recomputed on each read, so a change to the var qtyAvailable shows at once.
     */
    val purchaseBtnStatus: String
        get() {
            // Launch info outranks stock: a non-empty launchInfo gives NOT_ON_SALE even when
            // qtyAvailable is false. A null qtyAvailable gives ON_SALE, since only an explicit
            // false means SOLD_OUT.
            return (if (launchInfo?.isNotEmpty() == true) {
                "NOT_ON_SALE"
            } else if (qtyAvailable == false) {
                "SOLD_OUT"
            } else "ON_SALE")
        }
}
