/*
 * Turns a SimpleProductDetail and its ProductPurchaseOptions into a ProductInfo payload whose
 * fields carry Gson serialized names. toProductInfoBySimpleProductDetail runs on the Default
 * dispatcher and reads the auth token from EncryptedPrefs. It delegates to the companion helpers
 * for the price text, the discount flag, the package price and a recursive tree of ProductSpec
 * built from the variants. The two toProductVariantList overloads share one price rule: a psd
 * discount comes off the best discount price when that is positive, otherwise off the base price.
 * ADD_ON and NEW_MULTI_SPEC_DIFF_PRICE products use the equivalent price as the base and drop the
 * package price and special-price fields.
 */
package com.fe.calroro.model

import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.util.ViewUtils
import com.google.gson.annotations.SerializedName
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only id has no default and must be supplied. requestId takes the epoch milliseconds at
 * construction time, so two instances built in the same millisecond share a requestId unless one
 * is passed in.
 */
data class ProductInfo(
    @SerializedName("auth_token")
    var authToken: String?= null,
    @SerializedName("environment")
    var environment: String?= null,
    @SerializedName("source_page")
    var sourcePage: String = SourcePage.SOURCE_PRODUCT_PAGE.source,
    @SerializedName("auto_dismiss")
    var autoDismiss: Boolean = false,
    @SerializedName("transparent_mask")
    var transparentMask: Boolean = false,
    @SerializedName("request_id")
    var requestId: String = Date().time.toString(),

    @SerializedName("id")
    var id: String,
    @SerializedName("name")
    var name: String?= null,
    @SerializedName("img_url")
    var imgUrl: String?= null,
    @SerializedName("price_desc")
    var priceDesc: String?= null,
    @SerializedName("specs")
    var specs: List<ProductSpec>?= null,
    @SerializedName("selected_specId")
    var selectedSpecId: String?= null,
    @SerializedName("sub_product_groups")
    var subProducts: List<SubProductGroup>?= null,
    @SerializedName("tag_info")
    var tagInfo: TagInfo?= null,
    @SerializedName("fixed_amount")
    var fixedAmount: Int ?= null,
    @SerializedName("is_required")
    var isRequired: Boolean?= null,
    @SerializedName("is_discounted")
    var isDiscounted: Boolean ?= null,
    @SerializedName("package_price")
    var packagePrice: Int ?= null,
    @SerializedName("selectable")
    var selectable: Boolean ?= null,
    @SerializedName("selection_text")
    var selectionText: String ?= null,
    @SerializedName("special_price_note")
    var specialPriceNote: String ?= null,
    @SerializedName("special_price_desc")
    var specialPriceDesc: String?= null
) {
    companion object {
        // Environment name sent with the product info
        val env: String
            get() = when {
                "shopProduct".equals("uat2", ignoreCase = true) -> "uat"
                "shopProduct".equals("stage", ignoreCase = true) -> "stage"
                else -> "production"
            }

        /**
         * 特殊的加價購
         */
        fun isSpecialPriceUi(spd: SimpleProductDetail) =
            spd.productType == ProductPageType.ADD_ON ||
                    spd.productType == ProductPageType.NEW_MULTI_SPEC_DIFF_PRICE

        /**
         * Only a best discounted price above zero counts as discounted. A null spd, null price or
         * missing value falls back to 0 and gives false, so this returns a non-null Boolean on
         * every path.
         */
        fun setIsDiscounted(spd: SimpleProductDetail?):Boolean?{
            val price = spd?.price?.bestDiscountedPrice?:0
            return price > 0 
        }

        /**
         * Best discounted price when there is one, else the member price;
         * null for ADD_ON and NEW_MULTI_SPEC_DIFF_PRICE products.
         */
        fun setPackagePrice(spd: SimpleProductDetail): Int? {
            if( spd.productType == ProductPageType.ADD_ON ||
                spd.productType == ProductPageType.NEW_MULTI_SPEC_DIFF_PRICE
                ){
                return null
            }
            // Example: memberPrice 500 and bestDiscountedPrice 450 give 450. bestDiscountedPrice 0
            // or null keeps 500. When both are missing, the result is 0, not null.
            var price = spd.price?.memberPrice?:0
            spd.price?.bestDiscountedPrice?.let {
                if(it>0){
                    price = it
                }
            }
            return price
        }

        fun   showPriceDesc(spd: SimpleProductDetail):String{
            // An explicit priceDesc wins. Otherwise finalPrice is formatted as dollars, and the
            // non-null assertion throws if formatDollars returns null.
            return spd.priceDesc?:ViewUtils.formatDollars(spd.finalPrice.toLong())!!
        }

        /**
         * @param clientActivity Look up [ClientActivity].TAP_SPEC_IN_CART
         */
        suspend fun toProductInfoBySimpleProductDetail(
            spd:SimpleProductDetail,
            options: ProductPurchaseOptions,
            clientActivity: ClientActivity,
            selectedSpecId:String?=null
        ): ProductInfo = withContext(Dispatchers.Default) {
            // fixedAmount is always 1 and isRequired is always null here. autoDismiss and
            // transparentMask repeat their defaults.
            ProductInfo(
                authToken = EncryptedPrefs.getAuthToken(App.appContext),
                environment = env,
                id = spd.pid.toString(),
                sourcePage = when (clientActivity) {
                    // Only a spec tap inside the cart reports the cart list as the source page.
                    // Every other activity reports the product page.
                    ClientActivity.TAP_SPEC_IN_CART -> SourcePage.SOURCE_CART_LIST.source
                    else -> SourcePage.SOURCE_PRODUCT_PAGE.source
                },
                autoDismiss = false,
                transparentMask = false,
                name = spd.name,
                imgUrl = if (spd.productType == ProductPageType.SINGLE_SPEC ||
                    spd.productType == ProductPageType.MULTI_SPEC
                ) {
                    // Only single- and multi-spec products send their first image, which is null
                    // when the list is null or empty. Every other product type sends an empty
                    // string instead of null.
                    spd.images?.firstOrNull()
                }else {
                    ""
                },
                priceDesc = showPriceDesc(spd),
                specs = (if (spd.type == ProductPageType.SINGLE_SPEC.type ||
                            spd.type == ProductPageType.MULTI_SPEC.type ||
                            spd.type == ProductPageType.MULTI_SPEC_DIFF_PRICE.type) {

                    // This check compares the raw type code, not productType, and it also admits
                    // MULTI_SPEC_DIFF_PRICE. It calls the two-argument overload, so each spec's
                    // specialPrice comes from its own variant.
                    toProductVariantList(spd.productType, options.variantList?.variants)
                } else {
                    null
                }),
                selectedSpecId = selectedSpecId,
                subProducts = SubProductGroup.toSubProductsByProductCombo(
                    spd.pid, spd.productType, options.comboChildList, spd.exclusiveDirectDiscountLabel),
                fixedAmount = 1,
                isRequired = null,
                isDiscounted = setIsDiscounted(spd),
                packagePrice = setPackagePrice(spd),

                specialPriceNote = if (isSpecialPriceUi(spd)) null else spd.exclusiveDirectDiscountLabel,
                specialPriceDesc = if (isSpecialPriceUi(spd)) null else spd.exclusiveDirectDiscountPriceDesc
            )
        }

        /**
         * Returns null for a null or empty list. Because of this, the recursion gives leaf
         * variants null subSpecs, not an empty list.
         */
        fun toProductVariantList(
            type: ProductPageType,
            variants: List<ProductVariant>?
        ): List<ProductSpec>? {
            val rtn = variants?.takeIf { it.isNotEmpty() }?.map { variant ->
                val psdDiscount = variant.psdDiscount ?: 0
                // ADD_ON and NEW_MULTI_SPEC_DIFF_PRICE variants are priced by equivalentPrice. All
                // other types use memberPrice. A missing value becomes 0.
                val price = if (type != ProductPageType.ADD_ON &&
                    type != ProductPageType.NEW_MULTI_SPEC_DIFF_PRICE) {
                    variant.memberPrice ?: 0
                } else {
                    variant.equivalentPrice ?: 0
                }
                val bestDiscountPrice = variant.bestDiscountPrice ?: 0
                // The psd discount is taken off the best discount price, else off the base price
                val specPrice = if (psdDiscount > 0) {
                    // Example: best 300 with psd 50 gives 250. Best 0, base 200 and psd 250 give
                    // maxOf(-50, 0) = 0, which becomes null. Any result that is not positive is
                    // dropped, so specPrice is null rather than zero or negative.
                    if (bestDiscountPrice > 0) {
                        (bestDiscountPrice - psdDiscount).takeIf { it > 0 }
                    } else {
                        maxOf(price - psdDiscount, 0).takeIf { it > 0 }
                    }
                } else {
                    // With no psd discount, a positive best price is used first, then a positive
                    // base price. If both are 0, specPrice is null.
                    bestDiscountPrice.takeIf { it > 0 } ?: price.takeIf { it > 0 }
                }
                // specId joins pageId, skuId and productLevel with colons. It is null only when
                // both ids are null or empty. If just one is null, Kotlin interpolation writes the
                // text "null" in its place. A missing qtyAvailable counts as in stock. notForSale
                // is null when launchInfo is null.
                ProductSpec(
                    specId = if (variant.pageId.isNullOrEmpty()
                        && variant.skuId.isNullOrEmpty()) {
                        null
                    }else {
                        "${variant.pageId}:${variant.skuId}:${variant.productLevel}"
                    },
                    name = variant.name,
                    subSpecs = toProductVariantList(
                        type,
                        variant.subVariants),
                    groupTitle = variant.groupTitle,
                    isSoldOut = !(variant.qtyAvailable ?: true),
                    thumbnail = variant.images?.firstOrNull(),
                    specPrice,
                    startSaleTime = variant.startSaleTime,
                    notForSale = variant.launchInfo?.isNotEmpty(),
                    notForSaleInfo = variant.launchInfo,
                    specNote = variant.leadTimeInfo,
                    specialPrice = variant.exclusiveDirectDiscountPriceDesc
                )
            }
            return rtn
        }

        /**
         * This overload matches the one above except for specialPrice. Every spec at every depth
         * gets extraSpecialPriceDesc, because the value is passed down unchanged through the
         * recursion.
         */
        fun toProductVariantList(
            type: ProductPageType,
            variants: List<ProductVariant>?,
            extraSpecialPriceDesc: String?
        ): List<ProductSpec>? {
            val rtn = variants?.takeIf { it.isNotEmpty() }?.map { variant ->
                val psdDiscount = variant.psdDiscount ?: 0
                val price = if (type != ProductPageType.ADD_ON &&
                    type != ProductPageType.NEW_MULTI_SPEC_DIFF_PRICE) {
                    variant.memberPrice ?: 0
                } else {
                    variant.equivalentPrice ?: 0
                }
                val bestDiscountPrice = variant.bestDiscountPrice ?: 0
                // The psd discount is taken off the best discount price, else off the base price
                val specPrice = if (psdDiscount > 0) {
                    if (bestDiscountPrice > 0) {
                        (bestDiscountPrice - psdDiscount).takeIf { it > 0 }
                    } else {
                        maxOf(price - psdDiscount, 0).takeIf { it > 0 }
                    }
                } else {
                    bestDiscountPrice.takeIf { it > 0 } ?: price.takeIf { it > 0 }
                }
                // The specId rule is the same as in the first overload, so both overloads produce
                // matching ids for the same variant.
                ProductSpec(
                    specId = if (variant.pageId.isNullOrEmpty() && variant.skuId.isNullOrEmpty()){
                        null
                    }else {
                        "${variant.pageId}:${variant.skuId}:${variant.productLevel}"
                    },
                    name = variant.name,
                    subSpecs = toProductVariantList(
                        type,
                        variant.subVariants, extraSpecialPriceDesc),
                    groupTitle = variant.groupTitle,
                    isSoldOut = !(variant.qtyAvailable?:true),
                    thumbnail = variant.images?.firstOrNull(),
                    specPrice,
                    startSaleTime = variant.startSaleTime,
                    notForSale = variant.launchInfo?.isNotEmpty(),
                    notForSaleInfo = variant.launchInfo,
                    specNote = variant.leadTimeInfo,
                    specialPrice = extraSpecialPriceDesc
                )
            }
            // The result is null for a null or empty variant list, just as in the first overload.
            return rtn
        }
    }
}
