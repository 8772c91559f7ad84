package checkout

import com.fe.calroro.model.CartCheckoutResult

/**
 * Receives the outcome of a cart checkout request.
 */
interface CartCheckoutListener {
    fun onCheckoutSuccess(result: CartCheckoutResult)

    fun onCheckoutError(errorCode: String?, errorMessage: String?)
}
