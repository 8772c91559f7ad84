/*
 * Sends a cancel-return request through OrderRepo on viewModelScope and publishes the outcome on
 * result as a SetReturnResult wrapped in a new SingleUseValue. A null response, a missing code or
 * any code other than "0" yields a failed result with a fixed retry message.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.SetReturnBody
import com.fe.calroro.repository.OrderRepo
import com.fe.calroro.viewmodel.HistoryDealsListViewModel.SetReturnResult
import kotlinx.coroutines.launch

class CancelReturnViewModel : ViewModel() {
    /**
     * Built on first use, which is the first postSetReturn call.
     */
    private val orderRepo: OrderRepo by lazy { createOrderRepo() }
    private fun createOrderRepo(): OrderRepo = OrderRepo()

    private val _result = MutableLiveData<SingleUseValue<SetReturnResult>>()
    val result: LiveData<SingleUseValue<SetReturnResult>> get() = _result

    fun postSetReturn(body: SetReturnBody) {
        viewModelScope.launch {
            val response = orderRepo.postSetReturn(body)
            // The code is compared as text, so a numeric 0 passes. A null response or code makes
            // the left side null, which selects the else branch.
            val result = if (response?.code?.toString() == "0") {
                // Success only when every requested item was returned as cancelled
                val toggle = response.resultData?.success?.size == body.setReturnDetail?.size
                val message = "取消退貨發生錯誤 "
                SetReturnResult(toggle, message)
            } else {
                SetReturnResult(false, "取消退貨失敗，請稍後再試")
            }
            _result.value = SingleUseValue(result)
        }
    }


}
