/*
 * Sends credit card list, add, update and delete requests to the shop server and turns each reply
 * into a nullable result. Each call* method hands one of the suspend functions to report, which
 * runs it on a new IO coroutine. report sends a null result to onFailure and anything else to
 * onSuccess, both tagged with the caller's serviceCode. The suspend functions can also be awaited
 * directly, and none of them keeps state between calls.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.api.data.CreditCardInfo
import com.fe.calroro.api.data.CreditCardPayload
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.ResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import callback.InvoiceErrorListener as BankListListener

class CreditCardRepo : BaseRepo() {


    /**
     * On success this reports the CreditCardPayload itself, while the other three entry points
     * report an AiResponse wrapper.
     */
    fun callFetchCreditCardList(
        listener: BankListListener?,
        serviceCode: Int
    ) {
        report(listener, serviceCode) { fetchCreditCardList() }
    }

    fun callSaveCreditCard(
        request: CreditCardInfo?, 
        listener: BankListListener?,
        serviceCode: Int
    ) {
        // The request is checked inside the coroutine, so a null card still reports through the
        // listener.
        // A missing card is reported as a failure
        report(listener, serviceCode) { request?.let { postAddCreditCard(it) } }
    }

    fun callUpdateCreditCard(
        request: CreditCardInfo?,
        listener: BankListListener?,
        serviceCode: Int
    ) {
        // A null request skips the network call and is reported through onFailure.
        report(listener, serviceCode) { request?.let { postUpdateCard(it) } }
    }

    fun callDeleteCreditCard(
        cardIds: List<String>,
        listener: BankListListener?,
        serviceCode: Int
    ) {
        // The card IDs are not checked here; they go to postDeleteCreditCard as given.
        report(listener, serviceCode) { postDeleteCreditCard(cardIds) }
    }

    /**
     * Runs the call in its own IO scope, which nothing here cancels, and tells the listener on that
     * thread, not the main thread: onSuccess only for a non-null result, onFailure with the same
     * serviceCode on every failure path.
     */
    private fun report(listener: BankListListener?, serviceCode: Int, call: suspend () -> Any?) {
        CoroutineScope(Dispatchers.IO).launch {
            // call() finishes before the listener hears anything, and with a null listener the
            // request still runs but its result is dropped.
            val aiResponse = call()
            listener?.let {
                if (aiResponse != null) {
                    it.onSuccess(serviceCode, aiResponse)
                } else {
                    it.onFailure(serviceCode)
                }
            }
        }
    }

    /**
     * 向商店 Server 取得信用卡清單
     */
    suspend fun fetchCreditCardList(): CreditCardPayload? = withContext(Dispatchers.IO) {
        var result: CreditCardPayload? = null
        // The token is read on every call, so a token stored later is used by the next request.
        val authTicket = "Bearer "+ EncryptedPrefs.getToken(App.appContext)
        // A new Retrofit instance is built for each request; if getRetrofit gives null, the safe
        // calls below leave the service null and no request is sent.
        val retrofit = RetrofitProvider("https://api.shop.example/",
            App.appContext).getRetrofit()
        val creditCardService = retrofit?.create(ShopApiService::class.java)
        val response = safeApiCall {
            creditCardService?.getCreditCardList(authTicket)
        }
        if (response != null) {
            // Only ResultWrapper.Success is unwrapped; any other wrapper leaves result null, which
            // report turns into onFailure.
            val container = (response as? ResultWrapper.Success)?.value
            // Only the data field is returned, so a Success whose data is null also yields null.
            result = container?.data
        }

        result
    }

    /**
     * 新增信用卡到商店 Server
     */
    suspend fun postAddCreditCard(request: CreditCardInfo): AiResponse<CreditCardPayload>? = withContext(Dispatchers.IO) {
        var result: AiResponse<CreditCardPayload>? = null
        val authTicket = "Bearer "+ EncryptedPrefs.getToken(App.appContext)
        val retrofit = RetrofitProvider("https://api.shop.example/",
            App.appContext).getRetrofit()
        val creditCardService = retrofit?.create(ShopApiService::class.java)
        val response = safeApiCall {
            creditCardService?.addCreditCard(authTicket, request)
        }
        if (response != null) {
            // The unwrapping matches the list fetch, but the whole AiResponse is returned rather
            // than its data.
            result = (response as? ResultWrapper.Success)?.value
        }

        result
    }

    /**
     * 刪除商店 Server 的信用卡資料
     */
    suspend fun postDeleteCreditCard(cardIds: List<String>): AiResponse<String>? = withContext(Dispatchers.IO) {
        var result: AiResponse<String>? = null
        val authTicket = "Bearer "+ EncryptedPrefs.getToken(App.appContext)
        val retrofit = RetrofitProvider("https://api.shop.example/",
            App.appContext).getRetrofit()
        val creditCardService = retrofit?.create(ShopApiService::class.java)
        // The IDs travel as one comma-joined string, e.g. ["a1", "b2"] becomes "a1,b2".
        val ids = cardIds.joinToString(",")
        val response = safeApiCall {
            creditCardService?.deleteCreditCard(authTicket, ids)
        }
        if (response != null) {
            result = (response as? ResultWrapper.Success)?.value
        }

        result
    }

    /**
     * 更新商店 Server 的信用卡資料
     */
    suspend fun postUpdateCard(request: CreditCardInfo): AiResponse<String>? = withContext(Dispatchers.IO) {
        var result: AiResponse<String>? = null
        val authTicket = "Bearer "+ EncryptedPrefs.getToken(App.appContext)
        val retrofit = RetrofitProvider("https://api.shop.example/",
            App.appContext).getRetrofit()
        val orderService = retrofit?.create(ShopApiService::class.java)
        val response = safeApiCall {
            // The update is sent through setDefaultCreditCard, with the request passed unchanged.
            orderService?.setDefaultCreditCard(authTicket, request)
        }
        if (response != null) {
            result = (response as? ResultWrapper.Success)?.value
        }

        result
    }

 
}
