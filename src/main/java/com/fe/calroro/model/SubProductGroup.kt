/*
 * Turns a list of product-combo entries into grouped sub-product displays.
 * toSubProductsByProductCombo runs on the Default dispatcher and builds one ProductInfo per combo
 * entry. Entries without a comboId get their specs from toSingleSpec; the rest get them from
 * toProductHidePriceVariantList. Each entry is then sorted into a main, add-on or gift bucket, and
 * every non-empty bucket becomes a SubProductGroup in that fixed order. Gson maps title and
 * products by their serialized names.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class SubProductGroup(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("products")
    var products: List<ProductInfo>? = null
) {

    companion object {

        /**
         * Recursively maps variants and their subVariants to specs, giving every level the same
         * equivalentPrice and discount text. It returns null rather than an empty list when there
         * are no variants, so the deepest specs end up with null subSpecs.
         */
        private fun toProductHidePriceVariantList(equivalentPrice: Int?, productLevel: String?, variants: List<ProductVariant>?, exclusiveDirectDiscountPriceDesc: String?): List<ProductSpec>? {
            val list = mutableListOf<ProductSpec>()
            if (variants.isNullOrEmpty()) return null

            variants.forEach {
                // A variant counts as sold out only when qtyAvailable is explicitly false; a null
                // value counts as available.
                val out = !(it.qtyAvailable ?: true)

                val pageId = it.pageId ?: ""
                val skuId = it.skuId ?: ""
                // The id joins pageId, skuId and productLevel with colons, e.g. "P1:S2:Y", and a
                // null productLevel prints as "null". The id is null only when both pageId and
                // skuId are missing or empty.
                val id = if (pageId.isEmpty() && skuId.isEmpty()) null else "$pageId:$skuId:$productLevel"
                val imageUrl = it.images?.firstOrNull()

                list.add(
                    ProductSpec(
                        specId = id,
                        name = it.name,
                        subSpecs = toProductHidePriceVariantList(equivalentPrice, productLevel, it.subVariants, exclusiveDirectDiscountPriceDesc),
                        groupTitle = it.groupTitle,
                        isSoldOut = out,
                        thumbnail = imageUrl,
                        // 規格須求顯示為商品等同價
                        price = equivalentPrice,
                        specNote = it.leadTimeInfo,
                        specialPrice = exclusiveDirectDiscountPriceDesc
                    )
                )
            }
            return list
        }

        /**
         * Wraps a single variant as a one-element spec list, or returns an empty list when there
         * is no variant. Nested subSpecs are delegated to ProductInfo.toProductVariantList.
         */
        private fun toSingleSpec(type: ProductPageType, equivalentPrice: Int?, productLevel: String?, variant: ProductVariant?, exclusiveDirectDiscountPriceDesc: String?): List<ProductSpec> {
            if (variant == null) {
                return emptyList()
            }

            // A missing or non-positive price becomes null in the spec: 0 or null give null, while
            // 120 stays 120.
            val price = equivalentPrice ?: 0

            val out = !(variant.qtyAvailable ?: true)
            val pageId = variant.pageId ?: ""
            val skuId = variant.skuId ?: ""
            val id = if (pageId.isEmpty() && skuId.isEmpty()) null else "$pageId:$skuId:$productLevel"
            val imageUrl = variant.images?.firstOrNull()
            val spec =
                ProductSpec(
                    specId = id,
                    name = variant.name,
                    subSpecs = ProductInfo.toProductVariantList(type, variant.subVariants, exclusiveDirectDiscountPriceDesc),
                    groupTitle = variant.groupTitle,
                    isSoldOut = out,
                    thumbnail = imageUrl,
                    price = if (price > 0) price else null,
                    specNote = variant.leadTimeInfo,
                    specialPrice = exclusiveDirectDiscountPriceDesc
                )

            return listOf(spec)
        }

        /**
         * Returns null when parentId is null or empty, or when comboProductList is null. Otherwise
         * it returns a list of groups that is empty if no entries were given.
         */
        suspend fun toSubProductsByProductCombo(parentId: String?, type: ProductPageType, comboProductList: List<ProductCombo>?, specialPriceDesc: String?): List<SubProductGroup>? {
            return withContext(Dispatchers.Default) {
                if (parentId.isNullOrEmpty()) {
                    return@withContext null
                }
                if (comboProductList == null) {
                    return@withContext null
                }

                val list = mutableListOf<ProductInfo>()
                val addOnList = mutableListOf<ProductInfo>()
                val giftList = mutableListOf<ProductInfo>()
                comboProductList.forEach {
                    val comboId = it.comboId ?: ""
                    val refVariant = it.refVariant
                    val variantPageId = refVariant?.pageId ?: ""
                    // Only ADD_ON and NEW_MULTI_SPEC_DIFF_PRICE pages pass the variant's
                    // equivalent price down; for other page types the specs receive no price from
                    // here.
                    val equivalentPrice = if (type == ProductPageType.ADD_ON ||
                            type == ProductPageType.NEW_MULTI_SPEC_DIFF_PRICE
                        ) {
                        refVariant?.equivalentPrice
                    } else {
                        null
                    }

                    // ADD_ON pages use the combo entry's own discount text, while every other page
                    // type uses the referenced variant's text.
                    val exclusiveDirectDiscountPriceDesc = if (type == ProductPageType.ADD_ON) {
                        it.variantExtraSpecialPriceDesc
                    } else {
                        refVariant?.exclusiveDirectDiscountPriceDesc
                    }
                    // Plain string concatenation turns a null refProduct pageId into "null", e.g.
                    // "null:C1:V9". A missing comboId or variant pageId leaves an empty segment,
                    // e.g. "P1::".
                    val id = it.refProduct?.pageId + ":" + comboId + ":" + variantPageId
                    val name = refVariant?.name
                    val imageUrl = refVariant?.images?.firstOrNull()
                    val qty = it.comboQty
                    // Entries without a comboId show the referenced variant itself as one spec,
                    // and entries with a comboId list that variant's subVariants instead.
                    val specs =
                        if (it.comboId == null) {
                            toSingleSpec(type, equivalentPrice, refVariant?.productLevel, refVariant, exclusiveDirectDiscountPriceDesc)
                        } else {
                            toProductHidePriceVariantList(equivalentPrice, refVariant?.productLevel, refVariant?.subVariants, exclusiveDirectDiscountPriceDesc)
                        }

                    var tagInfo: TagInfo? = null
                    // Tags are built for every entry whose productLevel is not "Y", including
                    // entries with no refVariant. Gift wins over add-on for both the name and the
                    // colour. On NEW_MULTI_SPEC_DIFF_PRICE pages a plain entry gets a null name
                    // but still gets the green colour.
                    if (refVariant?.productLevel != "Y") {
                        val tagTitle = if (refVariant?.isGift == true) {
                            "贈品"
                        } else if (refVariant?.isAddOn == true) {
                            "加購品"
                        } else if (type != ProductPageType.NEW_MULTI_SPEC_DIFF_PRICE) {
                            "組合商品"
                        } else {
                            null
                        }
                        val tagColor = if (refVariant?.isGift == true) {
                            "#FF3333"
                        } else if (refVariant?.isAddOn == true) {
                            "#0066FF"
                        } else {
                            "#76B79C"
                        }

                        tagInfo = TagInfo(
                            name = tagTitle,
                            color = tagColor
                        )
                    }

                    // Entries are selectable for add-ons or on NEW_MULTI_SPEC_DIFF_PRICE pages,
                    // and the selection text follows the same precedence, with add-on checked
                    // first.
                    val isShowingOutOffStock = refVariant?.isAddOn == true || type == ProductPageType.NEW_MULTI_SPEC_DIFF_PRICE
                    val purchaseText = if (refVariant?.isAddOn == true) {
                        "加購"
                    } else if (type == ProductPageType.NEW_MULTI_SPEC_DIFF_PRICE) {
                        "選購"
                    } else {
                        null
                    }

                    val info = ProductInfo(
                        id = id,
                        name = name,
                        imgUrl = imageUrl,
                        specs = specs,
                        tagInfo = tagInfo,
                        fixedAmount = qty,
                        isRequired = false,
                        selectable = isShowingOutOffStock,
                        selectionText = purchaseText,
                        specialPriceDesc = specialPriceDesc
                    )
                    // Gift takes precedence when both flags are set. Every other entry goes to the
                    // main list, whatever its productLevel.
                    if (refVariant?.isGift == true) {
                        giftList.add(info)
                    } else if (refVariant?.isAddOn == true) {
                        addOnList.add(info)
                    } else if (refVariant?.productLevel == "Y") {
                        list.add(info)
                    } else {
                        list.add(info)
                    }
                }

                // Groups come out as untitled main items first, then the add-on list, then the
                // gift list; empty buckets are skipped.
                val groups = mutableListOf<SubProductGroup>()
                if (list.isNotEmpty()) {
                    val group = SubProductGroup(products = list)
                    groups.add(group)
                }
                if (addOnList.isNotEmpty()) {
                    val group = SubProductGroup("加購品清單", addOnList)
                    groups.add(group)
                }
                if (giftList.isNotEmpty()) {
                    val group = SubProductGroup("贈品清單", giftList)
                    groups.add(group)
                }

                return@withContext groups
            }
        }
    }
}
