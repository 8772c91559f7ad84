/*
 * Builds the cart entries for one product by giving its detail, combo children, add-ons, optional
 * AI discount info and free gifts to a new CartItemsBuilder and returning that builder's list as
 * it is.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.api.data.ProductAiDiscountInfoVO
import com.fe.calroro.helper.CartItemsBuilder
import com.fe.calroro.model.ProductAccessoryItem
import com.fe.calroro.model.ProductAdditionItem
import com.fe.calroro.model.ProductCombo
import com.fe.calroro.model.SimpleProductDetail
import com.fe.calroro.model2.ShoppingCart

private suspend fun buildShoppingCartList(
    spd: SimpleProductDetail,
    comboChildList: List<ProductCombo>,
    addOnList: List<ProductAdditionItem>,
    aiInfo: ProductAiDiscountInfoVO?,
    freeGiftList: List<ProductAccessoryItem>
): List<ShoppingCart> {
    return CartItemsBuilder().buildCartItems(
        spd, comboChildList, addOnList, aiInfo, freeGiftList
    )
}
