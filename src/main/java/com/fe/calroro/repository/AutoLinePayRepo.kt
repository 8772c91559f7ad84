/*
 * Fetches data from getLinePayKey for the stored token and reports it to a listener.
 * postAutoLinePayInfo returns the response's data or null. callPostAutoLinePayInfo runs it in a
 * new background coroutine and reports the outcome tagged with serviceCode.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.api.data.AutoLinePayVO
import com.fe.calroro.helper.RetrofitProvider
import callback.InvoiceErrorListener as BankListListener
import com.fe.calroro.model.ResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AutoLinePayRepo : BaseRepo() {

    private suspend fun postAutoLinePayInfo(): AutoLinePayVO? = withContext(Dispatchers.Default) {
        val authTicket = "Bearer ${EncryptedPrefs.getToken(App.appContext)}"
        val retrofit = RetrofitProvider("https://api.example/", App.appContext).getRetrofit()
        val service = retrofit?.create(ShopApiService::class.java)

        val result = safeApiCall { service?.getLinePayKey(authTicket) }
        // A non-Success result or a Success whose data is null both yield null.
        when (result) {
            is ResultWrapper.Success -> result.value?.data
            else -> null
        }
    }

    fun callPostAutoLinePayInfo(listener: BankListListener?, serviceCode: Int) {
        CoroutineScope(Dispatchers.Default).launch {
            val response = postAutoLinePayInfo()
            // Callbacks run on a Default dispatcher thread; a null listener means no callback at
            // all.
            if (response != null && listener != null) {
                listener.onSuccess(serviceCode, response)
            } else {
                listener?.onFailure(serviceCode)
            }
        }
    }
}
