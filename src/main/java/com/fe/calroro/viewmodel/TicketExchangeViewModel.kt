/*
 * Fetches virtual ticket detail for a uuid and submits a redemption, publishing each outcome
 * through a small wrapper type as LiveData. The detail wrapper keeps the raw response beside a UI
 * list built from it, and the redemption wrapper reduces the response to a success flag and
 * message.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.VirtualDetailResp
import com.fe.calroro.model.VirtualDetailUiModel
import com.fe.calroro.repository.TicketExchangeRepo
import kotlinx.coroutines.launch

class TicketExchangeViewModel : ViewModel() {
    private val repo: TicketExchangeRepo by lazy { createTicketExchangeRepo() }

    data class VirtualDetailResult(val result: VirtualDetailResp?, val data: List<VirtualDetailUiModel>?)

    data class RedeemResult(val success: Boolean, val message: String?)

    private val _detailResult = MutableLiveData<VirtualDetailResult>()
    val detailResultLive: LiveData<VirtualDetailResult>
        get() = _detailResult
    private val _exchangeResult = MutableLiveData<RedeemResult>()
    val exchangeResultLive: LiveData<RedeemResult>
        get() = _exchangeResult

    private fun createTicketExchangeRepo(): TicketExchangeRepo {
        return TicketExchangeRepo()
    }

    fun postVirtualDetail(uuid: String) {
        viewModelScope.launch {
            repo.postVirtualDetail(uuid).let {
                // A null response gives a result with both fields null, so observers still receive
                // an update.
                _detailResult.value = VirtualDetailResult(it, it?.toUiModelList())
            }
        }
    }

    fun postVirtualExchange(uuid: String, product: List<String>?) {
        viewModelScope.launch {
            _exchangeResult.value =
                repo.postRedeemVirtual(uuid, product ?: emptyList<String>()).let {
                    // Success only when the code's string form is exactly "1"; a null response
                    // turns into the string "null", giving false with a null message.
                    RedeemResult((it?.code.toString() == "1"), it?.message)
                }
        }
    }
}
