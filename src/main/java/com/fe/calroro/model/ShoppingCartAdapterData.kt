/*
 * Holds the cart screen's deal data, order info, selected orders by key and bonus strings, and
 * swaps one order inside the order info's shipping-fee groups.
 */
package com.fe.calroro.model

import com.fe.calroro.state.CheckoutDealData

data class ShoppingCartAdapterData(
        var dealData: CheckoutDealData? = null,
        var orderInfo: DealOrdersInfo? = null,
        var selectOrderMap: MutableMap<String, DealOrders> = HashMap<String, DealOrders>(),
        var fetBonus: ArrayList<String> = arrayListOf<String>()
) {
    fun updateDealData(dealData: CheckoutDealData){
        this.dealData = dealData
    }

    fun updateOrderInfoByOrder(order: DealOrders, orderId: String){
        // Does nothing while orderInfo is null; otherwise builds new group and order lists,
        // putting order in place of every entry whose mainOrderItemId equals orderId, so a match
        // in two groups replaces both.
        orderInfo?.let { info ->
            val newInfo = info.copy()
            newInfo.shippingFeeGroup = newInfo.shippingFeeGroup?.map { shippingFeeGroup ->
                shippingFeeGroup.copy(orders = shippingFeeGroup.orders?.map {
                    if (it.mainOrderItemId == orderId) {
                        order
                    } else it

                })
            }
            orderInfo = newInfo
        }
    }
}
