/*
 * Fetches order logistics through OrderRepo in a coroutine tied to the ViewModel and publishes the
 * response as read-only LiveData. Callers start a fetch with postOrderStatusList and observe
 * orderLogistic, where each finished call replaces the previous value, and that value may be null.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.DealOrderLogisticResp
import com.fe.calroro.repository.OrderRepo
import kotlinx.coroutines.launch

class OrderStatusListViewModel : ViewModel() {
    private val orderRepo: OrderRepo by lazy { OrderRepo() }
    private val orderLogisticMutable = MutableLiveData<DealOrderLogisticResp?>()
    val orderLogistic: LiveData<DealOrderLogisticResp?> = orderLogisticMutable
    fun postOrderStatusList(dealId: String?, orderId: String?, addrId: String?, shipId: String?,
                            shipmentNo: String?, logisticName: String?) {
        viewModelScope.launch {
            val resp = orderRepo.fetchDealOrderLogistic(dealId, orderId, addrId, shipId, shipmentNo, logisticName)
            // postValue delivers the result on the main thread; if calls overlap, the one that
            // finishes last sets the value.
            orderLogisticMutable.postValue(resp)
        }
    }
}
