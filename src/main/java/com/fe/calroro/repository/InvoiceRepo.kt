/*
 * Manages invoice settings against a shop REST API. The call* methods each launch a coroutine on
 * the IO dispatcher and report to a listener. The suspend methods each build a Bearer token from
 * stored credentials, create the API service through a new RetrofitProvider, run the request
 * through safeApiCall and return null for any non-success result. callGetAndCheckInvoiceData
 * chains the list fetch with a carrier check and flags the mobile barcode entry before handing the
 * list on. Listener callbacks are invoked from the IO coroutine, not the main thread.
 */
package com.fe.calroro.repository

import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.api.ApiException
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.Invoice
import com.fe.calroro.model.InvoiceDeleteResp
import com.fe.calroro.model.InvoiceInfo
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.util.UrlUtils
import callback.InvoiceErrorListener as BankListListener
import callback.InvoiceErrorListener
import api.ShopApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InvoiceRepo : BaseRepo() {

    /**
     * 更新發票設定
     */
    fun callUpdateInvoiceData(
        listener: InvoiceErrorListener?,
        serviceCode: Int,
        data: Invoice
    ) {
        // The scope is built per call and never stored, so nothing here can cancel the request
        // once it is launched.
        CoroutineScope(Dispatchers.IO).launch {
            val resp = postUpdateInvoiceData(data)
            // Success needs a non-empty data list. A null response and an empty list both fall
            // through to the error branch.
            if (!resp?.data.isNullOrEmpty()) {
                val invoice = resp?.data?.firstOrNull()
                // Only the first returned invoice is wrapped; if that element is null, inv is null
                // and onSuccess still receives null.
                val inv = invoice?.run {
                    InvoiceInfo().apply {
                        // this@run is the Invoice from the response, not the InvoiceInfo being
                        // built by apply.
                        invoiceList.add(this@run)
                    }
                }
                listener?.onSuccess(serviceCode, inv)
            } else {
                // A code of 0 marks a failure where no response envelope arrived at all.
                val code = resp?.code ?: 0
                listener?.onError(
                    serviceCode, code, ApiException(code, resp?.message)
                )
            }
        }
    }

    /**
     * 刪除發票設定
     */
    fun callDeleteInvoiceData(
        listener: InvoiceErrorListener?,
        serviceCode: Int,
        data: Invoice
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // Only the type id is sent, as a string; for example, typeId 3 becomes "3".
            val resp = postDeleteInvoiceData(data.invoiceType.typeId.toString())
            val type = resp?.data?.type
            // A missing or empty type in the reply counts as failure, even when the HTTP call
            // itself succeeded.
            if (type.isNullOrEmpty()) {
                val code = resp?.code ?: 0
                listener?.onError(
                    serviceCode, code, ApiException(code, resp?.message)
                )
            } else {
                listener?.onSuccess(
                    serviceCode, InvoiceInfo().apply {
                        // The success payload echoes the caller's invoice rather than anything
                        // returned by the server.
                        invoiceList.add(data)
                    }
                )
            }
        }
    }

    /**
     *  取得發票設定+檢查更新發票設定
     */
    fun callGetAndCheckInvoiceData(
        listener: BankListListener?,
        serviceCode: Int
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val data = postGetInvoiceData()
            // The elvis fallback runs when data is null, and also whenever this let block
            // evaluates to null, such as with a null listener, in which case onFail is a no-op as
            // well.
            data?.let { invoiceInfo ->
                invoiceInfo.invoiceList?.firstOrNull {
                    // Only the first mobile barcode entry is checked; any other entries keep their
                    // current flag.
                    it.invoiceType == Invoice.Type.MOBILE_BARCODE
                }?.let { mobileInvoice ->
                    mobileInvoice.vehicle?.let {
                        // The check returns true only for "Y", so any failed or null check marks
                        // the carrier abnormal.
                        val isMobileInvoiceAbnormal = !getMobileInvoiceCheck(it)
                        mobileInvoice.isMobileInvoiceAbnormal = isMobileInvoiceAbnormal
                    }
                }
                // Entries are changed in place before the list is passed on.
                listener?.onSuccess(serviceCode, invoiceInfo.invoiceList)
            } ?: listener?.onFail(serviceCode)
        }
    }

    /**
     *  取得發票設定
     */
    fun callGetInvoiceData(
        listener: BankListListener?,
        serviceCode: Int
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val data = postGetInvoiceData()
            if (data != null) {
                // Unlike the checking variant, the list is passed on as fetched, with no carrier
                // flag set.
                listener?.onSuccess(serviceCode, data.invoiceList)
            } else {
                listener?.onFail(serviceCode)
            }
        }
    }

    /**
     * 更新發票設定
     */
    suspend fun postUpdateInvoiceData(invoice: Invoice): AiResponse<List<Invoice?>>? {
        return withContext(Dispatchers.IO) {
            // The token is read on every request, so a newly stored token takes effect
            // immediately.
            val token = "Bearer " + EncryptedPrefs.getToken(App.appContext)
            val retrofit = RetrofitProvider("https://api.store.example/", App.appContext).getRetrofit()
            val service = retrofit?.create(ShopApiService::class.java)
            // If service is null, the block yields null. Only Success passes a value through;
            // every other result becomes null, so callers cannot tell failure kinds apart.
            val resultWrapper = safeApiCall {
                service?.setInvoice(token, invoice)
            }

            when (resultWrapper) {
                is ResultWrapper.Success -> {
                    resultWrapper.value
                }

                else -> {
                    null
                }
            }
        }
    }

    /**
     * 刪除發票設定
     */
    suspend fun postDeleteInvoiceData(invType: String): AiResponse<InvoiceDeleteResp>? {
        return withContext(Dispatchers.IO) {
            val token = "Bearer " + EncryptedPrefs.getToken(App.appContext)
            val retrofit = RetrofitProvider("https://api.store.example/", App.appContext).getRetrofit()
            val service = retrofit?.create(ShopApiService::class.java)
            val resultWrapper = safeApiCall {
                service?.deleteInvoiceList(token, invType)
            }

            when (resultWrapper) {
                is ResultWrapper.Success -> {
                    resultWrapper.value
                }

                else -> {
                    null
                }
            }
        }
    }

    /**
     * 取得發票設定
     */
    suspend fun postGetInvoiceData(): InvoiceInfo? {
        return withContext(Dispatchers.IO) {
            val token = "Bearer " + EncryptedPrefs.getToken(App.appContext)
            val retrofit = RetrofitProvider("https://api.store.example/", App.appContext).getRetrofit()
            val service = retrofit?.create(ShopApiService::class.java)
            val resultWrapper = safeApiCall {
                service?.getInvoiceList(token)
            }

            when (resultWrapper) {
                is ResultWrapper.Success -> {
                    // Only the envelope's data field is returned; the code and message are
                    // dropped.
                    resultWrapper.value?.data
                }

                else -> {
                    null
                }
            }
        }
    }

    /**
     * 檢查手機條碼載具，回傳 "Y" 表示有效
     */
    suspend fun getMobileInvoiceCheck(mobileInvoice: String): Boolean {
        return withContext(Dispatchers.IO) {
            // The carrier value is URL-encoded before sending, and the !! below requires encodeUrl
            // to return non-null.
            val encryptVehicle = UrlUtils.encodeUrl(mobileInvoice)
            val token = "Bearer " + EncryptedPrefs.getToken(App.appContext)
            val retrofit =
                RetrofitProvider("https://api.store.example/", App.appContext).getRetrofit()
            val service = retrofit?.create(ShopApiService::class.java)
            val resultWrapper = safeApiCall {
                service?.checkInvoice(token, encryptVehicle!!)
            }

            val result = when (resultWrapper) {
                is ResultWrapper.Success -> {
                    resultWrapper.value?.data
                }

                else -> {
                    null
                }
            }
            // The match is exact, so "y", "N" or a null result all give false.
            result == "Y"
        }
    }

}
