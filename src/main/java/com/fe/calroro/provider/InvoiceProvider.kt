/*
 * Issues invoice requests through the shared RequestLauncher and passes results to subscribers
 * under mapped result codes. fetchInvoices launches request 1144 with the listener. onSuccess and
 * onApiError translate the request code with mapRequestCode before calling notifyData or
 * notifyError.
 */
package com.fe.calroro.provider

import callback.RequestCallback
import com.fe.calroro.api.ApiException
import com.fe.calroro.helper.InvoiceBuilder
import com.fe.calroro.model.Invoice
import callback.InvoiceErrorListener

class InvoiceProvider : RequestProvider() {
    private val apiService: RequestLauncher = ServiceLocator.getApiService()!!
    private val requestHelper:InvoiceBuilder = InvoiceBuilder()
    private val pendingInvoices: MutableList<Invoice> = mutableListOf()

    private val listener: InvoiceErrorListener = object :RequestCallback() {
        override fun onFailure(requestCode: Int, status: Int, data: Any?) {
            onApiError(requestCode, status, data as ApiException)
        }

        override fun onSuccess(requestCode: Int, data: Any) {
            val result = mapRequestCode(requestCode)
            var validateProduct = data
            // For 1143 and 1144 the list replaces pendingInvoices, keeping only Invoice elements,
            // and subscribers receive that same shared list.
            if ((requestCode == 1143 || requestCode == 1144) && data is List<*>) {
                pendingInvoices.clear()
                data.filterIsInstance<Invoice>().also { pendingInvoices.addAll(it) }
                validateProduct = pendingInvoices
            }
            notifyData(result, validateProduct)
        }

        override fun onApiError(requestCode: Int, status: Int, apiException: ApiException?) {
            val result = mapRequestCode(requestCode)
            notifyError(result, apiException)
        }
    }

    override fun mapRequestCode(requestCode: Int): Int {
        val pairs = getRequestCodeMap() as HashMap<Int, Int>
        // The map is filled once, on the first call that finds it empty.
        if (pairs.isEmpty()) {
            pairs[1143] = 11
            pairs[1144] = 11

            pairs[1145] = 12
            pairs[1146] = 13
            pairs[1147] = 14
        }
        // Unmapped codes give -1. For example, 1146 maps to 13, while 1143 and 1144 both map to
        // 11.
        return pairs[requestCode] ?: -1
    }

    fun fetchInvoices() {
        apiService.launch(1144, null, listener)
    }
}
