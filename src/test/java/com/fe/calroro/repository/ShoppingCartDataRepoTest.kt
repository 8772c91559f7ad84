/*
 * Checks ShoppingCartDataRepo against the StandInServer rule. Adding two units of P1002 must
 * answer code 1, and the cart count must then read 2, the quantity added. Checking out an empty
 * CartCheckoutBody must reach the listener's error callback with the server's code and message.
 */
package com.fe.calroro.repository

import android.app.Application
import checkout.CartCheckoutListener
import com.fe.calroro.StandInServer
import com.fe.calroro.campaign.until
import com.fe.calroro.model.CartCheckoutBody
import com.fe.calroro.model.CartCheckoutResult
import com.fe.calroro.model.NewAddToCartBody
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Robolectric runs these tests with the plain Application class instead of the app's own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShoppingCartDataRepoTest {
    @get:Rule val standIn = StandInServer()

    @Test
    fun addedItemIsCounted() = runBlocking {
        // newAddToCart and getShoppingCartCount are suspend calls, so runBlocking lets the test
        // call them in sequence on the test thread.
        val repo = ShoppingCartDataRepo()
        val added = repo.newAddToCart("1", NewAddToCartBody(pid = "P1002", quantity = 2))

        // added is nullable; a null response makes added?.code null and this equality with 1
        // fails.
        assertEquals(1, added?.code)
        assertEquals(2, repo.getShoppingCartCount())
    }

    @Test
    fun checkoutOfAnEmptyCartReportsTheServersResultCode() {
        // submitCartCheckout answers through a listener instead of returning a value, so the
        // outcome is recorded in these locals and polled.
        var done = false
        var error: Pair<String?, String?>? = null
        ShoppingCartDataRepo().submitCartCheckout(CartCheckoutBody(), object : CartCheckoutListener {
            override fun onCheckoutSuccess(result: CartCheckoutResult) { done = true }
            override fun onCheckoutError(resultCode: String?, message: String?) {
                error = resultCode to message
                done = true
            }
        })

        // until polls until done turns true. A success callback also sets done, and error then
        // stays null, so both asserts below fail.
        until("the checkout's answer") { done }
        assertEquals("1005", error?.first)
        assertEquals("D1005 There is nothing to check out", error?.second)
    }
}
