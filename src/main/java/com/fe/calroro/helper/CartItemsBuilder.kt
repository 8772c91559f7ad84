/*
 * Turns a product detail and its optional combos, add-on items and accessories into a flat list of
 * cart rows, with the main product always first. Combo, addition and accessory rows follow in that
 * order, each pointing back to the main product through ppid and reusing the main product's
 * resolved channelId3. The row kind is carried in ptype: "0" or "1" for the main product, then
 * "2", "3" and "4" for the sub-items. A null list adds nothing, so a combo product with two
 * combos, one addition and null accessories gives four rows.
 */
package com.fe.calroro.helper

import com.fe.calroro.App
import com.fe.calroro.api.data.ProductAiDiscountInfoVO
import com.fe.calroro.model.ProductAccessoryItem
import com.fe.calroro.model.ProductAdditionItem
import com.fe.calroro.model.ProductCombo
import com.fe.calroro.model.SimpleProductDetail
import com.fe.calroro.model2.ShoppingCart
import com.fe.calroro.provider.DataCache

class CartItemsBuilder {

    fun buildCartItems(
        spd: SimpleProductDetail,
        combos: List<ProductCombo>?,
        additionItems: List<ProductAdditionItem>?,
        aiDiscountInfo: ProductAiDiscountInfoVO?,
        accessoryItems: List<ProductAccessoryItem>?
    ): List<ShoppingCart> {

        val itemList = mutableListOf<ShoppingCart>()

        // The main row gets no qty or price here. channelId3 falls back to the cached "shopbackId"
        // when the discount info is null or its channel is null or empty; sub-items copy the
        // result rather than resolving it again.
        val mainProduct = ShoppingCart().apply {
            pid = spd.pid
            ptype = if (spd.isCombo) "1" else "0"
            payformRadio = "CASH"
            channelId3 = aiDiscountInfo?.channel_Id3?.takeIf { it.isNotEmpty() }
                ?: DataCache.getInstance(App.appContext).getString("shopbackId")
            aiHs = aiDiscountInfo?.AI_HS
        }
        itemList.add(mainProduct)

        // A combo whose refProduct is null still adds a row, with a null pid, and a null comboQty
        // becomes qty 0.
        combos?.forEach { combo ->
            ShoppingCart().let { cart ->
                cart.pid = combo.refProduct?.pid
                cart.ptype = "2"
                cart.payformRadio = "CASH"
                cart.ppid = spd.pid
                cart.comboId = combo.comboId
                cart.channelId3 = mainProduct.channelId3
                // Sub-items keep their own (default) aiHs value
                cart.aiHs = cart.aiHs
                cart.qty = combo.comboQty?.toInt() ?: 0
                itemList.add(cart)
            }
        }

        // Addition rows are the only ones given a price here, taken from memberPrice, and default
        // to 0 when it is null.
        additionItems?.forEach { addition ->
            ShoppingCart().let { cart ->
                cart.pid = addition.aid
                cart.ptype = "3"
                cart.payformRadio = "CASH"
                cart.ppid = spd.pid
                    cart.channelId3 = mainProduct.channelId3
                    cart.aiHs = cart.aiHs
                    cart.qty = addition.quota?.toInt() ?: 0
                    cart.price = addition.memberPrice?.toInt() ?: 0
                itemList.add(cart)
            }
        }

        accessoryItems?.forEach { accessory ->
            ShoppingCart().let { cart ->
                cart.pid = accessory.aid
                cart.ptype = "4"
                cart.payformRadio = "CASH"
                cart.ppid = spd.pid
                cart.channelId3 = mainProduct.channelId3
                cart.aiHs = cart.aiHs
                cart.qty = accessory.qty?.toInt() ?: 0
                itemList.add(cart)
            }
        }

        return itemList
    }
}
