package listener

import com.fe.calroro.model2.ShoppingCart

/**
 * Told the cart lines the user has chosen on the product page.
 */
interface ShoppingCartListener {
    fun onShoppingCartUpdated(shoppingCartList: List<ShoppingCart>)
}
