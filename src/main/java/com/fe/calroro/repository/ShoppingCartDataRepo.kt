/*
 * Reads and changes the shopping cart and runs checkout against the shop backend. Each suspend
 * method switches to Dispatchers.IO, builds a new RetrofitProvider and ShopApiService, and runs
 * the request through safeApiCall from BaseRepo. It then unwraps ResultWrapper.Success into a
 * plain value, and any other outcome becomes null, zero or a failed ApiResponse. Deleting items
 * and loading the cart choose V2 or V3 endpoints from a flag read once at construction, and most
 * requests carry the site id from LoginSession. Checkout alone is an enqueued Retrofit call, and
 * its CheckoutCallback turns responses and failures into CartCheckoutListener events.
 */
package com.fe.calroro.repository

import android.os.Build
import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.ApiResponse
import com.fe.calroro.model.BestDiscountBody
import com.fe.calroro.model.BestDiscountBodyVO
import com.fe.calroro.model.BestDiscountResp
import com.fe.calroro.model.CartCheckoutBody
import com.fe.calroro.model.CartItemBody
import com.fe.calroro.model.CartPayTypeBody
import com.fe.calroro.model.CartPayTypeResp
import com.fe.calroro.model.CollectionCheckoutBody
import com.fe.calroro.model.CollectionResp
import com.fe.calroro.model.DealCart
import com.fe.calroro.model.DealOrders
import com.fe.calroro.model.FrontApiResponse
import com.fe.calroro.model.InsuranceAd
import com.fe.calroro.model.NewAddToCartBody
import com.fe.calroro.model.PaymentInfoItem
import com.fe.calroro.model.ResultWrapper
import com.calroro.mobileapp.R
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.attrs.LoginSession
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import com.fe.calroro.model.CartCheckoutResult
import com.fe.calroro.model.PaymentErrorStatus
import checkout.CartCheckoutListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShoppingCartDataRepo : BaseRepo() {

    interface CartRepoMarker

    /**
     * Used by CheckoutCallback to write the untyped checkout resultData back to JSON, and created
     * on the first checkout response that needs it.
     */
    private val gson: Gson by lazy { Gson() }

    /**
     * Supplies the site id sent to most endpoints, and one LoginSession is created lazily and
     * shared by every call on this repo instance.
     */
    private val storeBuilder: LoginSession by lazy { LoginSession() }

    /**
     * Read from EncryptedPrefs once, when the repo is constructed, and nothing in this class
     * reassigns it, so a later preference change only reaches a newly created repo.
     */
    private var useV3Api = EncryptedPrefs.isProductV3()

    /**
     * Chooses the delete endpoint from useV3Api; the site id is read up front, but only the V3
     * call sends it.
     */
    suspend fun deleteCartItem(itemsId: String): FrontApiResponse<String>? {
        return withContext(Dispatchers.IO) {
            val siteId = storeBuilder.getSiteId()
            if (useV3Api) {
                deleteCartItemV3(itemsId, siteId)
            } else {
                deleteCartItemV2(itemsId)
            }
        }
    }

    /**
     * Always calls the V3 update endpoint, whatever useV3Api holds.
     */
    suspend fun updateCartItem(itemsId: String, body: CartItemBody?): ApiResponse {
        return withContext(Dispatchers.IO) {
            updateCartItemV3(itemsId, body)
        }
    }

    /**
     * Returns the raw ResultWrapper, so callers can tell a failed request from an empty cart,
     * unlike the methods here that collapse failures to null.
     */
    suspend fun fetchShoppingCartList(): ResultWrapper<AiResponse<DealCart>?> {
        return withContext(Dispatchers.IO) {
            if (useV3Api) {
                fetchShoppingCartListV3()
            } else {
                fetchShoppingCartListV2()
            }
        }
    }

    /**
     * Yields 0 both on any failure and when a successful response has null data, so a count of
     * zero cannot be told apart from an error.
     */
    suspend fun getShoppingCartCount(): Int {
        return withContext(Dispatchers.IO) {
            // A new provider and service are built on every call here and in the methods below, so
            // no client object is kept between requests.
            val builder =
                RetrofitProvider("https://mobile.shop.example/", App.appContext)
            val retrofit = builder.retrofit
            val siteId = storeBuilder.getSiteId()
            val service = retrofit?.create(ShopApiService::class.java)
            var result = safeApiCall { service?.getCartItemCount(siteId) }
            when (result) {
                is ResultWrapper.Success -> {
                    result.value?.data ?: 0
                }

                else -> 0
            }
        }
    }

    /**
     * On success the whole AiResponse is returned, so the caller can inspect the envelope as well
     * as the data; any non-Success wrapper becomes null.
     */
    suspend fun newAddToCart(
        cart: String,
        body: NewAddToCartBody
    ): AiResponse<String>? {
        return withContext(Dispatchers.IO) {
            val builder =
                RetrofitProvider("https://mobile.shop.example/", App.appContext)
            val retrofit = builder.retrofit
            val service = retrofit?.create(ShopApiService::class.java)
            var result = safeApiCall { service?.addToCart(cart, body) }
            when (result) {
                is ResultWrapper.Success -> {
                    result.value
                }

                else -> null
            }
        }
    }

    /**
     *  優惠方案金額試算
     */
    suspend fun postBestDiscount(
        body: List<BestDiscountBody>,
        memberCampaignList: List<String>
    ): BestDiscountResp? {
        return withContext(Dispatchers.IO) {
            val siteId = storeBuilder.getSiteId()
            // Bundles the member campaign list, the per-item discount bodies and the current site
            // id into the single request object the endpoint takes.
            val bestDiscountBodyVo = BestDiscountBodyVO(memberCampaignList, body, siteId)
            val builder =
                RetrofitProvider("https://mobile.shop.example/", App.appContext)
            val retrofit = builder.retrofit
            val service = retrofit?.create(ShopApiService::class.java)
            var result = safeApiCall { service?.getCartBestDiscount(bestDiscountBodyVo) }
            when (result) {
                is ResultWrapper.Success -> {
                    // Only the data payload is returned, and the rest of the response envelope is
                    // dropped.
                    result.value?.data
                }
                else -> null
            }
        }
    }


    suspend fun fetchShoppingCartListV3(): ResultWrapper<AiResponse<DealCart>?> {
        return withContext(Dispatchers.IO) {
            val siteId = storeBuilder.getSiteId()
            val builder =
                RetrofitProvider("https://mobile.shop.example/", App.appContext)
            val retrofit = builder.retrofit
            val service = retrofit?.create(ShopApiService::class.java)
            safeApiCall { service?.getCartV3(siteId) }
        }
    }

    /**
     * Same shape as fetchShoppingCartListV3, but it calls getCartAll; fetchShoppingCartList picks
     * it when useV3Api is false.
     */
    suspend fun fetchShoppingCartListV2() : ResultWrapper<AiResponse<DealCart>?>{
        return withContext(Dispatchers.IO){
            val siteId = storeBuilder.getSiteId()
            val builder = RetrofitProvider("https://mobile.shop.example/", App.appContext)
            val retrofit = builder.retrofit
            val service = retrofit?.create(ShopApiService::class.java)
            safeApiCall { service?.getCartAll(siteId) }
        }
    }

    suspend fun updateCartItemV3(itemsId: String, body: CartItemBody?):
    ApiResponse {
        return withContext(Dispatchers.IO) {
            val siteId = storeBuilder.getSiteId()
            val builder =
                RetrofitProvider("https://mobile.shop.example/", App.appContext)
            val retrofit = builder.retrofit
            val service = retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall {
                service?.updateCartItem(itemsId, siteId, body)
            }
            // Success requires the code to render as the string "1": a numeric code 1 gives "1"
            // and passes, while a null response gives "null" and fails; the server message is
            // passed through either way.
            when (response) {
                is ResultWrapper.Success -> ApiResponse(
                    response.value?.code.toString() == "1",
                    response.value?.message
                )

                else -> ApiResponse(false, null)
            }
        }
    }

    /**
     * Sends only the item ids, with no site id on this path.
     */
    suspend fun deleteCartItemV2(itemsId: String):
            FrontApiResponse<String>? {
        return withContext(Dispatchers.IO) {
            val builder =
                RetrofitProvider("https://mobile.shop.example/", App.appContext)
            val retrofit = builder.retrofit
            val service = retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall {
                service?.deleteCartItem(itemsId)
            }
            when (response) {
                is ResultWrapper.Success -> response.value
                else -> null
            }
        }
    }

    /**
     * The caller provides siteId here, and deleteCartItem takes it from LoginSession before
     * calling this.
     */
    suspend fun deleteCartItemV3(itemsId: String, siteId: String):
            FrontApiResponse<String>? {
        return withContext(Dispatchers.IO) {
            val builder =
                RetrofitProvider("https://mobile.shop.example/", App.appContext)
            val retrofit = builder.retrofit
            val service = retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall {
                service?.deleteCartItemV3(itemsId, siteId)
            }
            when (response) {
                is ResultWrapper.Success -> response.value
                else -> null
            }
        }
    }

    /**
     * Collects the ids for the pay-type request from the selected orders. The map keys are
     * ignored, and the DealOrders values are walked in the map's iteration order.
     */
    fun buildCartPayTypeBody(
        cartType: String, selectedOrder: Map<String, DealOrders>, installment: Int,
        giveGift: Boolean
    ): CartPayTypeBody {
        val orderIds: MutableList<String> = ArrayList()
        for ((_, value) in selectedOrder.entries) {
            if (value.promotionId != null) {
                // promotion orders contribute their line item ids
                val orderLineItems = value.orderLineItems ?: emptyList()
                for (item in orderLineItems) {
                    val itemId = item.itemId
                    if (itemId != null) {
                        orderIds.add(itemId)
                    }
                }
                // A promotion order is represented only by its line items, never by its own
                // orderId; for example, a promotion order with items A and B followed by a plain
                // order C gives [A, B, C].
                continue
            }
            val orderId = value.orderId
            // Plain orders without an id are dropped, so orderIds can end up empty.
            if (orderId != null) {
                orderIds.add(orderId)
            }
        }
        // The site id is read when the body is built, not when it is later sent.
        val siteId = storeBuilder.getSiteId()
        return CartPayTypeBody(cartType, orderIds, null, installment, giveGift, siteId)
    }

    /**
     * 取得結帳信用卡分期資金清單
     */
    suspend fun postCartInstallmentType(
        body: CartPayTypeBody
    ): List<PaymentInfoItem>? {
        return withContext(Dispatchers.IO) {
            val builder =
                RetrofitProvider("https://mobile.shop.example/", App.appContext)
            val retrofit = builder.retrofit
            // The stored token is prefixed with "Bearer " and passed as its own argument; this is
            // the only method in the class that passes a token explicitly.
            val token = "Bearer " + EncryptedPrefs.getToken(App.appContext)
            val service = retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall {
                service?.getInstallments(token, body)
            }
            when (response) {
                is ResultWrapper.Success -> response.value?.data
                else -> null
            }
        }
    }

    /**
     * 取得結帳付款方式清單
     */
    suspend fun postCartPayType(cartPayTypeBody: CartPayTypeBody?): CartPayTypeResp? {
        return withContext(Dispatchers.IO) {
            val builder =
                RetrofitProvider("https://mobile.shop.example/", App.appContext)
            val retrofit = builder.retrofit
            val service = retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall {
                // The body is nullable and is forwarded unchanged.
                service?.getCartPayType(cartPayTypeBody)
            }
            when (response) {
                is ResultWrapper.Success -> response.value?.data
                else -> null
            }
        }
    }

    suspend fun fetchCartRecommendProducts(): List<AiProduct>? {
        return withContext(Dispatchers.IO) {
            val builder = RetrofitProvider("https://mobile.shop.example/", App.appContext)
            val retrofit = builder.retrofit
            val service = retrofit?.create(ShopApiService::class.java)

            // No site id is sent with the recommendation request.
            val response = safeApiCall { service?.getCartRecommendProducts() }
            when (response) {
                is ResultWrapper.Success -> response.value?.data
                else -> null
            }
        }
    }

    suspend fun postCheckoutSuccess(body: CollectionCheckoutBody?): CollectionResp? {
        return withContext(Dispatchers.IO) {
            // The OS release string is sent with the body, together with a fixed app version
            // string.
            val ver = Build.VERSION.RELEASE
            val builder =
                RetrofitProvider("https://mobile.shop.example/", App.appContext)
            val retrofit = builder.retrofit
            val service = retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall {
                service?.checkoutSuccess("4.5.57", ver, body)
            }
            when (response) {
                is ResultWrapper.Success -> response.value?.data?.collectionResult
                else -> null
            }
        }
    }

    /**
     * Not a suspend function: it enqueues the call, returns at once, and reports the outcome later
     * only through listener. If retrofit is null, nothing is enqueued and the listener is never
     * called.
     */
    fun submitCartCheckout(body: CartCheckoutBody, listener: CartCheckoutListener) {
        val builder =
            RetrofitProvider("https://mobile.shop.example/", App.appContext)
        val retrofit = builder.retrofit
        val siteId = storeBuilder.getSiteId()
        val ver = Build.VERSION.RELEASE
        val call = retrofit?.create(ShopApiService::class.java)
            ?.cartCheckout(siteId, "4.5.57", ver, body)
        call?.enqueue(CheckoutCallback(listener, this))
    }

    suspend fun fetchPhoneInsureInfo(dealId: String): InsuranceAd? {
        return withContext(Dispatchers.IO) {
            val builder =
                RetrofitProvider("https://mobile.shop.example/", App.appContext)
            val retrofit = builder.retrofit
            val service = retrofit?.create(ShopApiService::class.java)

            val response = safeApiCall {
                service?.getInsuranceAd(dealId)
            }
            // Returns only the data of the deal's insurance ad, and null on any failure.
            when (response) {
                is ResultWrapper.Success -> response.value?.data
                else -> null
            }
        }
    }

    companion object

    /**
     * Turns a failed call into a message for the user. Either timeout exception type maps to
     * response_timeout, and so does any message that contains the error_timeout text. Otherwise
     * UnknownHostException maps to cannot_reach_host, IllegalStateException or an empty message
     * maps to response_error, and anything else keeps its own message. For example, an
     * UnknownHostException whose message contains the error_timeout text still becomes
     * response_timeout, because the message test runs first.
     */
    private fun resolveErrorMessage(throwable: Throwable): String {
        // A null message is treated as empty.
        var realMessage = throwable.message ?: ""
        when (throwable) {
            is SocketTimeoutException -> {
                realMessage = App.appContext.getString(R.string.response_timeout)
            }
            is java.util.concurrent.TimeoutException -> {
                realMessage = App.appContext.getString(R.string.response_timeout)
            }
            else -> {
                if (realMessage.contains(App.appContext.getString(R.string.error_timeout))) {
                    realMessage = App.appContext.getString(R.string.response_timeout)
                } else if (throwable is java.net.UnknownHostException) {
                    realMessage = App.appContext.getString(R.string.cannot_reach_host)
                } else if (throwable is IllegalStateException) {
                    realMessage = App.appContext.getString(R.string.response_error)
                } else if (realMessage.isEmpty() || throwable is IllegalStateException) {
                    realMessage = App.appContext.getString(R.string.response_error)
                }
            }
        }
        return realMessage
    }

    /**
     * Holds the repo so that it can reach the repo's private gson and resolveErrorMessage. Every
     * outcome reaches the listener through onCheckoutSuccess or onCheckoutError.
     */
    class CheckoutCallback(val listener: CartCheckoutListener, val repo: ShoppingCartDataRepo) : Callback<FrontApiResponse<Any>> {
        private fun showCheckoutNotComplete(resultCode : String?) {
            // The failure text puts the value of PaymentCheckoutResultNotComplete into
            // checkout_page_checkout_fail_data, and the server result code is passed separately.
            val failMsg = App.appContext.getString(R.string.checkout_page_checkout_fail_data, PaymentErrorStatus.PaymentCheckoutResultNotComplete.value)
            listener.onCheckoutError(resultCode, failMsg)
        }

        override fun onResponse(call: Call<FrontApiResponse<Any>>, response: Response<FrontApiResponse<Any>>) {
            if (response.isSuccessful) {
                // A null body leaves resultCode, resultMsg and resultData all null, which ends in
                // onCheckoutError(null, null). The code is converted with toString, so it must
                // render exactly as "0" to count as success.
                val resultCode = if ((response.body() as FrontApiResponse<*>?)?.resultCode != null) {
                    (response.body() as FrontApiResponse<*>?)?.resultCode.toString()
                } else {
                    null
                }
                val resultMsg = if ((response.body() as FrontApiResponse<*>?)?.resultMsg != null) {
                    (response.body() as FrontApiResponse<*>?)?.resultMsg
                } else {
                    null
                }

                val resultData = (response.body() as FrontApiResponse<*>?)?.resultData
                try {
                    // Success needs both a "0" code and non-null resultData; a "0" code with null
                    // data goes to onCheckoutError with the server's message.
                    if (resultData != null && resultCode == "0") {
                        // resultData is untyped, so it is written to JSON and read back to bind it
                        // to CartCheckoutResult.
                        val json = repo.gson.toJson(resultData)
                        val result = Gson().fromJson(json, CartCheckoutResult::class.java)
                        // A null parse result is reported as an incomplete checkout, not as
                        // success.
                        if (result != null) {
                            listener.onCheckoutSuccess(result)
                        }
                        else {
                            showCheckoutNotComplete(resultCode)
                        }
                    }
                    else {
                        listener.onCheckoutError(resultCode, resultMsg)
                    }

                } catch (ex : Exception) {
                    // Any exception thrown inside the try, including one thrown by the listener
                    // itself, is reported with a null code and the exception's message.
                    ex.printStackTrace()
                    listener.onCheckoutError(null, ex.message)
                }
            }
            else {
                // When the HTTP status is outside 200 to 299 the body is never read, and the
                // listener gets a null code and the generic response_not_successful text.
                listener.onCheckoutError(null, App.appContext.getString(R.string.response_not_successful))
            }
        }

        /**
         * Transport failures such as timeouts or unknown hosts arrive here; resolveErrorMessage
         * translates the throwable, and no result code is given.
         */
        override fun onFailure(call: Call<FrontApiResponse<Any>>, t: Throwable) {
            val errMsg = repo.resolveErrorMessage(t)
            listener.onCheckoutError(null, errMsg)
        }
    }
}
