/*
 * Wraps the shop API's convenience-store pickup endpoints: checking a store, listing a member's
 * stores, and reading, adding, setting default and deleting stores. The callback methods start
 * their own coroutine on the IO dispatcher and report to the listener with the caller's
 * serviceCode, so listener methods run on a background thread. The suspend methods build a fresh
 * Retrofit service on each call and pass the request through safeApiCall. They keep only a
 * ResultWrapper.Success result; anything else comes back as null.
 */
package com.fe.calroro.repository

import android.os.Bundle
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import api.ShopApiService
import com.fe.calroro.api.data.CvsDataPayload
import com.fe.calroro.api.data.CvsInfo
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AddCvsStoreBody
import com.fe.calroro.model.AddCvsStoreParam
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.CvsDeliveryValidRsp
import com.fe.calroro.model.CvsStoreResp
import com.fe.calroro.model.DeleteCvsStoreBody
import com.fe.calroro.model.DeleteCvsStoreParam
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.state.UserSessionManager
import callback.InvoiceErrorListener as BankListListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.Serializable

class CvsStoreRepo : BaseRepo() {

    /**
     * Reports exactly once per call: onSuccess with a CvsDataPayload, or onFailure for bad input,
     * a failed request or a store that is not confirmed.
     */
    fun callCheckCvsData(listener: BankListListener?, serviceCode: Int, data: CvsInfo) {
        CoroutineScope(Dispatchers.IO).launch {
            // A null or empty storeId, or a storeType of zero or below, fails at once with no
            // network request; for example, storeType 0 goes straight to onFailure.
            if (data.storeId.isNullOrEmpty() || data.storeType <= 0) {
                listener?.onFailure(serviceCode)
                return@launch
            }

            // The guard above ensures storeId is non-null here, and storeType is sent as its
            // decimal text, so 7 becomes "7".
            val response = fetchCheckValidStore(data.storeId!!, data.storeType.toString())
            if (response != null) {
                // Only an explicit true passes; a null data or a null or false existLocal falls to
                // onFailure.
                if (response.data?.existLocal == true) {
                    // the store itself is put into the payload's list
                    val cvsStoreList = CvsDataPayload().apply {
                        cvsInfoList = listOf(data)
                    }
                    listener?.onSuccess(serviceCode, cvsStoreList)
                } else {
                    listener?.onFailure(serviceCode)
                }
            } else {
                listener?.onFailure(serviceCode)
            }
        }
    }

    /**
     * Returns the whole AiResponse, not just its data, so the caller can read existLocal from it.
     */
    private suspend fun fetchCheckValidStore(storeId: String, storeType: String)
        : AiResponse<CvsDeliveryValidRsp>? = withContext(Dispatchers.IO) {
        // The token is read again on every call, so a refreshed token is used without extra steps.
        val token = "Bearer ${EncryptedPrefs.getToken(App.appContext)}"
        val network = RetrofitProvider("https://mobile.shop.example/", App.appContext)
            .getRetrofit()?.create(ShopApiService::class.java)

        val result = safeApiCall { network?.storeValid(token, storeType, storeId) }
        (result as? ResultWrapper.Success<AiResponse<CvsDeliveryValidRsp>>)?.value?.let {
            it
        }
    }

    /**
     * Unwraps down to the response's data, so a failed request and a successful response with no
     * data both give null.
     */
    suspend fun fetchCvsStoreList(isMaskInfo: Boolean): CvsStoreResp? = withContext(Dispatchers.IO) {
        val network = RetrofitProvider("https://mobile.shop.example/", App.appContext)
            .getRetrofit()?.create(ShopApiService::class.java)
        val result = safeApiCall { network?.getMemberStoreList(isMaskInfo) }
        (result as? ResultWrapper.Success<AiResponse<CvsStoreResp>>)?.value?.data?.let {
            it
        }
    }

    suspend fun fetchDefaultCvsInfo(): CvsStoreResp? = withContext(Dispatchers.IO) {
        val network = RetrofitProvider("https://mobile.shop.example/", App.appContext)
            .getRetrofit()?.create(ShopApiService::class.java)
        val token = "Bearer ${EncryptedPrefs.getToken(App.appContext)}"
        val result = safeApiCall { network?.getDefaultStore(token, true) }
        (result as? ResultWrapper.Success<AiResponse<CvsStoreResp>>)?.value?.data?.let {
            it
        }
    }

    /**
     * Unlike callCheckCvsData, which sends a CvsDataPayload, success here delivers a Bundle.
     */
    fun callDefaultCvsInfo(listener: BankListListener?, serviceCode: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            val response = fetchDefaultCvsInfo()
            if (response != null) {
                val bundle = Bundle()
                // Receivers read the store info back under the key "data".
                bundle.putSerializable("data", response.info as Serializable)
                listener?.onSuccess(serviceCode, bundle)
            } else {
                listener?.onFailure(serviceCode)
            }
        }
    }

    /**
     * The memberId is taken from the session singleton when the call runs. The full AiResponse is
     * returned so callers can check the server's reply as well as its data.
     */
    suspend fun postAddCvsStore(info: CvsInfo): AiResponse<CvsStoreResp>? = withContext(Dispatchers.IO) {
        val token = "Bearer ${EncryptedPrefs.getToken(App.appContext)}"
        val memberId = UserSessionManager.getInstance().memberId
        val body = AddCvsStoreBody(memberId, info)
        val network = RetrofitProvider("https://mobile.shop.example/", App.appContext)
            .getRetrofit()?.create(ShopApiService::class.java)
        val result = safeApiCall { network?.addStore(token, AddCvsStoreParam(body)) }
        (result as? ResultWrapper.Success<AiResponse<CvsStoreResp>>)?.value
    }

    /**
     * The string is passed unchanged to setDefaultStore.
     */
    suspend fun postUpdateCvsStore(data: String): AiResponse<CvsStoreResp>? = withContext(Dispatchers.IO) {
        val token = "Bearer ${EncryptedPrefs.getToken(App.appContext)}"
        val network = RetrofitProvider("https://mobile.shop.example/", App.appContext)
            .getRetrofit()?.create(ShopApiService::class.java)
        val result = safeApiCall { network?.setDefaultStore(token, data) }
        (result as? ResultWrapper.Success<AiResponse<CvsStoreResp>>)?.value
    }

    /**
     * The given identifiers are sent together with the current session's memberId, wrapped in
     * DeleteCvsStoreParam.
     */
    suspend fun postDeleteCvsStore(list: MutableList<String>): AiResponse<CvsStoreResp>? = withContext(Dispatchers.IO) {
        val token = "Bearer ${EncryptedPrefs.getToken(App.appContext)}"
        val body = DeleteCvsStoreBody(list, UserSessionManager.getInstance().memberId)
        val network = RetrofitProvider("https://mobile.shop.example/", App.appContext)
            .getRetrofit()?.create(ShopApiService::class.java)
        val result = safeApiCall { network?.deleteStore(token, DeleteCvsStoreParam(body)) }
        (result as? ResultWrapper.Success<AiResponse<CvsStoreResp>>)?.value
    }

}
