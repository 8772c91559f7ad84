/*
 * Builds checkout requests from a CheckoutDealData: it turns every order line into a promotion
 * item for a coin-suggestion request, saves the consignee if the order asks for it, and deletes
 * the ordered items from the cart. Each method launches its own coroutine in viewModelScope, and
 * the three methods share no state with each other.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.api.data.PromotionFcionVO
import com.fe.calroro.api.data.PromotionItems
import com.fe.calroro.model.ProductPageType
import com.fe.calroro.model.PromotionFCoinVO
import com.fe.calroro.repository.ShoppingCoinRepo
import com.fe.calroro.state.CheckoutDealData
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CheckoutFragmentViewModel : ViewModel() {

    /**
     * Sends a single request that covers every line of every order. The response, which may be
     * null, is posted to cvsStoreInfoLive so observers receive it on the main thread.
     */
    fun postFCoinSuggestion(mDealData: CheckoutDealData, totalAmount: Int) {
        viewModelScope.launch {
            val specIds = arrayListOf<String>()
            val productIds = arrayListOf<String>()
            val items = arrayListOf<PromotionItems>()
            // The double-bang makes a deal without an order map throw inside the coroutine instead
            // of sending an empty request. Orders whose line list is null add nothing.
            mDealData.dealOrderMap!!.forEach { (_, order) ->
                val orderItems = order.orderLineItems
                orderItems?.forEach { orderItem ->
                    val specId = orderItem.itemId ?: ""
                    val productId = orderItem.productId
                    productIds.add(specId)
                    specIds.add("${productId}_0")
                    // Add-on and multi-spec items are priced by their equivalent price
                    val price = when (orderItem.pageType) {
                        ProductPageType.ADD_ON.type, ProductPageType.NEW_MULTI_SPEC_DIFF_PRICE.type ->
                            orderItem.product?.equivalentPrice ?: 0
                        else ->
                            orderItem.product?.price ?: 0
                    }
                    // The amount is unit price times purchased quantity: price 150 and quantity 3
                    // give 450. A missing price or quantity yields 0.
                    val quality = orderItem.purchaseQuantity ?: 0
                    val item = PromotionItems(
                        salePageId = orderItem.pageId,
                        amount = price * quality,
                        quantity = orderItem.purchaseQuantity ?: 0,
                        salePageType = orderItem.channelId3
                    )
                    items.add(item)
                }
            }
            val dataRequest = PromotionFcionVO(
                couponId = "",
                itemAmount = totalAmount,
                fcoinAmount = mDealData.welfarePointBalance,
                items = items,
                specId = specIds,
                productId = productIds
            )
            val repo: ShoppingCoinRepo = shoppingCoinRepo
            val data: PromotionFCoinVO? = repo.postFCoinPromotion(dataRequest)
            cvsStoreInfoLive.postValue(data)
        }
    }

    fun postSaveConsignee(dealData: CheckoutDealData) {
        viewModelScope.launch {
            // SaveConsigneeCallback ignores the outcome, so this method reports neither success
            // nor failure.
            if (dealData.order.isToSaveConsignee) {
                apiProvider.saveConsignee(dealData.order.consignee, SaveConsigneeCallback())
            }
        }
    }

    fun removeCartItem(dealData: CheckoutDealData) {
        viewModelScope.launch {
            dealData.dealOrderCollectionList.forEach { order ->
                val mainOrderItemId = order?.mainOrderItemId ?: return@forEach
                // Each order with a main item id gets its own async delete, so the deletions run
                // concurrently. Null orders and null ids are skipped, and no delete result is
                // awaited or checked.
                async {
                    cartDataRepo.deleteCartItem(mainOrderItemId)
                }
            }
        }
    }
}
