/*
 * Holds a serializable snapshot of a product page, with every field nullable, and derives display
 * values from it: a name, first image and spec with fallbacks, prices, the purchase button status
 * and layout flags. Each derived property is recomputed on every read, so changes to the var
 * fields such as selectedSpec, images, variants or type show up on the next read. The price
 * properties build on each other: finalPrice and totalDiscount both start from displayPrice and
 * both count psdDiscount.
 */
package com.fe.calroro.model

import java.io.Serializable

data class SimpleProductDetail(
    val pid: String?,
    val npid: String?,
    val pageId: String?,
    val skuId: String?,
    val name: String?,
    val intro: String? = null,
    val supplierId: String? = null,
    val isSoldOut: Boolean? = true,
    var images: List<String>? = null,
    val videos: List<String>? = null,
    val brand: String? = null,
    val price: SimpleProductPrice? = null,
    val tags: List<String>? = null,
    val deliveryInfoList: List<DeliverInfo>? = null,
    val purchaseTerm: String? = null,
    val promotionLabel: String? = null,
    var hasCampaign: Boolean? = false,
    val startSaleTime: String? = null,
    val isForSale: Boolean? = true,
    val fullRedeem: Boolean? = false,
    var selectedSpec: SpecVO? = null,
    val qtyAvailable: Boolean? = false,
    val mainProduct: ProductVariant? = null,
    var variants: List<ProductVariant>? = null,
    val exclusiveDirectDiscountPriceDesc: String? = null,
    val exclusiveDirectDiscountLabel: String? = null,
    var bsiteInfo: BSite? = null,
    var type: String?,
    var v3AddOnList: List<ProductVariant>? = null,
    val v3GiftList: List<ProductVariant>? = null,
    val launchInfo: String? = null, //null or empty = on sale
    val leadTimeInfo: String? = null,
    val countdownSellTime: Long? = 0,
    val priceDesc: String? = null,
    val psdDiscount: Int? = null,
    val pricingTiers: PricingTiers? = null,
    val priceLayout: PriceLayout? = null
) : Serializable {
    val productName: String
        get() = name ?: ""

    val firstImage: String?
        get() = images?.firstOrNull()

    val productType: ProductPageType
        get() = ProductPageType.toProductType(type)

    /**
     * Falls back to "default" when no spec is selected or its specDetail is null.
     */
    val spec: String
        get() = selectedSpec?.specDetail ?: "default"

    //最好的現折後價格
    val finalPrice: Int
        get() {
            // A non-positive or missing bestDiscountedPrice means no discounted price, so
            // displayPrice is used instead; e.g. memberPrice 1000, best 900, psdDiscount 50 gives
            // 850, or 950 if best is 0.
            val bestDiscountedPrice = price?.bestDiscountedPrice ?: 0
            val discount = psdDiscount ?: 0
            return (if (bestDiscountedPrice > 0) bestDiscountedPrice else displayPrice) - discount
        }

    //顯示的原始售價
    val displayPrice: Int
        get() {
            // A missing price object or memberPrice gives 0, which also makes finalPrice negative
            // when psdDiscount is set.
            val price = this.price?.memberPrice
            return if (price != null) price else 0
        }

    //優惠 = 原價 - 成交金額
    val totalDiscount: Int
        get() {
            var finalDiscounted = 0
            price?.bestDiscountedPrice?.let { finalDiscounted = it }
            val discount = psdDiscount ?: 0

            // Matches displayPrice minus finalPrice when a discounted price exists; e.g. 1000, 900
            // and 50 give 50 + 100 = 150.
            return if (finalDiscounted > 0) {
                discount + (displayPrice - finalDiscounted)
            } else {
                discount
            }
        }

    val selectedQuantity: Int
        get() = selectedSpec?.quantity ?: 0

    /**
     * A null delivery list counts as no store delivery.
     */
    val isStoreDelivery: Boolean
        get() = deliveryInfoList?.any { delivery -> delivery.deliveryType == DeliverInfo.Type.STORE } == true

    val purchaseBtnStatus: String
        get() {
            return when {
                // The launchInfo check comes first, so a product that has launch info reads
                // NOT_ON_SALE even when qtyAvailable is false; a null qtyAvailable falls through
                // to ON_SALE.
                launchInfo.isNullOrEmpty().not() -> "NOT_ON_SALE"
                qtyAvailable == false -> "SOLD_OUT"
                else -> "ON_SALE"
            }
        }

    val isContainAddsOnV3: Boolean
        get() = v3AddOnList.isNullOrEmpty().not()

    val isContainGiftV3: Boolean
        get() = v3GiftList.isNullOrEmpty().not()

    /**
     * Needs an exact tag match; null tags give false.
     */
    val isIntangible: Boolean
        get() = tags?.contains("INTANGIBLE") == true

    val isCombo: Boolean
        get() = tags?.contains("COMBO") == true

    /**
     * Needs both non-empty variants and a type that maps to one of the three listed page types.
     */
    val isComboLayoutV3: Boolean
        get() = variants.isNullOrEmpty().not() && (
            productType == ProductPageType.BUNDLE_PRODUCT ||
                productType == ProductPageType.GIFT ||
                productType == ProductPageType.ADD_ON
            )

    fun isHasIntro() = intro.isNullOrEmpty().not()
}
