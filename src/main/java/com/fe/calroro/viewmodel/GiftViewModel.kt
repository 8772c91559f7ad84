/*
 * Turns product accessories or variants into gift descriptions for the gift fragment, one
 * description per input item. Each description wraps exactly one promotion that holds exactly one
 * gift product. Both mappers read the shared rule text and condition title from app resources, so
 * the same hint and rule appear on every entry. The mappers return their lists directly and do not
 * write to the gifts LiveData.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fe.calroro.App
import com.fe.calroro.model.ProductAccessory
import com.fe.calroro.model.ProductAccessoryItem
import com.fe.calroro.model.ProductVariant
import com.fe.calroro.repository.ProductDataRepo
import com.fe.calroro.ui.fragment.ProductGiftFragment
import com.calroro.mobileapp.R

class GiftViewModel(val productDataRepo: ProductDataRepo = ProductDataRepo()) : ViewModel() {
    internal val mutableGifts = MutableLiveData<ProductAccessory?>()
    val gifts: LiveData<ProductAccessory?> = mutableGifts

    fun mapAccessoriesToGifts(list: List<ProductAccessoryItem>): List<ProductGiftFragment.GiftDescription> {
        val result = mutableListOf<ProductGiftFragment.GiftDescription>()
        // Both strings are read once per call, before the loop, and shared by all entries. An
        // empty input returns an empty list.
        val desc = App.appContext.getString(R.string.generic_gift_rule_description)
        val conditionTitle = App.appContext.getString(R.string.generic_gift_condition_title)
        list.takeIf { it.isNotEmpty() }?.forEach {
            result.add(
                ProductGiftFragment.GiftDescription(
                    promotionName = it.name,
                    isAllSoldOut = it.isSoldOut,
                    hintMessage = desc,
                    giftPromotionList = listOf(
                        ProductGiftFragment.GiftPromotionItem(
                            rule = conditionTitle,
                            giftProductList = listOf(
                                ProductGiftFragment.GiftProductItem(
                                    name = it.name,
                                    imageUrl = it.images?.firstOrNull(),
                                    maxQty = it.quota,
                                    isSoldOut = it.isSoldOut
                                )
                            )
                        )
                    ),
                    promotionDescription = it.description
                )
            )
        }
        return result
    }

    /**
     * Unlike accessories, variants carry no image or description, so those fields are null and qty
     * becomes the maximum quantity.
     */
    fun mapVariantsToGifts(list: List<ProductVariant>): List<ProductGiftFragment.GiftDescription> {
        val result = mutableListOf<ProductGiftFragment.GiftDescription>()
        val desc = App.appContext.getString(R.string.generic_gift_rule_description)
        val conditionTitle = App.appContext.getString(R.string.generic_gift_condition_title)
        list.takeIf { it.isNotEmpty() }?.forEach { variant ->
            val isOutOfStock = variant.qtyAvailable?.let { !it } ?: false
            // isOutOfStock inverts qtyAvailable: false means sold out, while true or null both
            // count as in stock.
            result.add(
                ProductGiftFragment.GiftDescription(
                    promotionName = variant.name,
                    isAllSoldOut = isOutOfStock,
                    hintMessage = desc,
                    giftPromotionList = listOf(
                        ProductGiftFragment.GiftPromotionItem(
                            rule = conditionTitle,
                            giftProductList = listOf(
                                ProductGiftFragment.GiftProductItem(
                                    name = variant.name,
                                    imageUrl = null,
                                    maxQty = variant.qty,
                                    isSoldOut = isOutOfStock
                                )
                            )
                        )
                    ),
                    promotionDescription = null
                )
            )
        }
        return result
    }
}
