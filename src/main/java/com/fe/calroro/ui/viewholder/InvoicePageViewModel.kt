/*
 * Keeps the invoice list for a page and runs fetch, delete and update requests through the
 * repository in viewModelScope, publishing each outcome as LiveData. A successful delete edits the
 * cached list in place rather than fetching again. An update only reports success or failure and
 * leaves the list unchanged. findInvoiceByType reads the cached list, so it returns null until a
 * fetch has delivered data.
 */
package com.fe.calroro.ui.viewholder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.Invoice
import com.fe.calroro.repository.InvoiceRepo
import kotlinx.coroutines.launch

class InvoicePageViewModel : ViewModel() {

    private val repository by lazy {
        createRepository()
    }

    private val mutableInvoiceList = MutableLiveData<List<Invoice>?>()
    val invoiceList: LiveData<List<Invoice>?> = mutableInvoiceList

    private val mutableDeleteResult = MutableLiveData<ResponseResult>()
    val deleteResult: LiveData<ResponseResult> = mutableDeleteResult

    private val mutableUpdateResult = MutableLiveData<ResponseResult>()
    val updateResult: LiveData<ResponseResult> = mutableUpdateResult

    private fun createRepository() = InvoiceRepo()

    fun fetchInvoiceData() {
        viewModelScope.launch {
            val resp = repository.postGetInvoiceData()
            // A null response or missing list sets null, which clears any list shown before.
            mutableInvoiceList.value = resp?.invoiceList
        }
    }

    fun findInvoiceByType(type: Int) = invoiceList.value?.find { it.type == type }

    fun postDeleteInvoiceData(invoiceType: String) {
        viewModelScope.launch {
            val resp = repository.postDeleteInvoiceData(invoiceType)
            val data = resp?.data
            val type = data?.type
            // A non-empty type in the response data counts as success; the response message is
            // passed on only on failure.
            if (!type.isNullOrEmpty()) {
                val updated = invoiceList.value?.toMutableList()
                // Each numeric type is compared as text, so "3" removes every invoice whose type
                // is 3.
                updated?.removeIf { it.type.toString() == invoiceType }
                // If no list was ever loaded, updated is null and the list stays null.
                mutableInvoiceList.value = updated
                mutableDeleteResult.value = ResponseResult(true, invoiceType, null)
            } else {
                mutableDeleteResult.value = ResponseResult(false, invoiceType, resp?.message)
            }
        }
    }

    fun postUpdateInvoiceData(invoiceType: String, data: Invoice) {
        viewModelScope.launch {
            val resp = repository.postUpdateInvoiceData(data)
            val updated = resp?.data
            // Success means the response data has a non-null first element; invoiceType is only
            // echoed back so observers know which item the result is for.
            if (updated?.firstOrNull() != null) {
                mutableUpdateResult.value = ResponseResult(true, invoiceType, null)
            } else {
                mutableUpdateResult.value = ResponseResult(false, invoiceType, resp?.message)
            }
        }
    }

    data class ResponseResult(
        val isSuccess: Boolean,
        val invoiceType: String,
        val message: String?
    )
}
