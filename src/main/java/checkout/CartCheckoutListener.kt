package checkout

import com.fe.calroro.model.CartCheckoutResult

/**
 * Hears the outcome of ShoppingCartDataRepo.submitCartCheckout.
 */
interface CartCheckoutListener {
    fun onCheckoutSuccess(result: CartCheckoutResult)

    fun onCheckoutError(resultCode: String?, message: String?)
}
