/*
 * Loads one deal for the return page and sends two return-related requests, publishing each
 * outcome through its own LiveData as a SingleUseValue. postDealDetail fetches the deal, fills in
 * its grouped order data and its supplier-filtered items, stores it in deals, and then publishes
 * the list from buildDisplayList. postReverseLogistics and postSetReturn each send a body through
 * OrderRepo and reduce the reply to a UiResult holding a success flag and a message. Every request
 * runs in viewModelScope, so each LiveData value is set on the main thread.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.Deals
import com.fe.calroro.model.ReturnPageUiModel
import com.fe.calroro.model.ReverseLogisticsBody
import com.fe.calroro.model.SetReturnBody
import com.fe.calroro.repository.DealRefundRepo
import com.fe.calroro.repository.MemberDataRepo
import com.fe.calroro.repository.OrderRepo
import com.fe.calroro.util.OrderGrouper
import kotlinx.coroutines.launch

class ReturnPackageViewModel : ViewModel() {

    // Repositories
    private val memberDataRepo by lazy { MemberDataRepo() }
    private val dealRefundRepo by lazy { DealRefundRepo() }
    private val orderRepo by lazy { OrderRepo() }
    private val utility by lazy { OrderGrouper() }

    // Data fields
    var deals: Deals? = null

    // Internal LiveData
    private val _setReturn = MutableLiveData<SingleUseValue<UiResult>>()
    private val setReturn: LiveData<SingleUseValue<UiResult>> = _setReturn

    private val _reverseLogistics = MutableLiveData<SingleUseValue<UiResult>>()
    private val reverseLogistics: LiveData<SingleUseValue<UiResult>> = _reverseLogistics

    private val _dealDetail = MutableLiveData<SingleUseValue<List<Any>>>()
    private val dealDetail: LiveData<SingleUseValue<List<Any>>> = _dealDetail

    // Public LiveData getters
    fun getSetReturn(): LiveData<SingleUseValue<UiResult>> = setReturn
    fun getReverseLogistics(): LiveData<SingleUseValue<UiResult>> = reverseLogistics
    fun getDealDetail(): LiveData<SingleUseValue<List<Any>>> = dealDetail

    // Fetch deal detail
    fun postDealDetail(dealId: String, supplierCode: String) {
        viewModelScope.launch {
            val apiDeals = orderRepo.getDealDetail(dealId)

            // Both fields are filled on the fetched object before it is stored and published, so
            // anything reading deals sees the grouped data. If getDealDetail returns null, the
            // safe calls skip both assignments and the published list is empty.
            apiDeals?.orderData = utility.groupOrders(apiDeals?.productData)
            apiDeals?.orderItemData = utility.filterBySupplierCode(supplierCode, apiDeals?.productData)

            val displayList = buildDisplayList(apiDeals)

            // deals is replaced by the fetched value even when that value is null.
            this@ReturnPackageViewModel.deals = apiDeals
            _dealDetail.value = SingleUseValue(displayList)
        }
    }

    // 逆物流整併
    fun postReverseLogistics(body: ReverseLogisticsBody) {
        viewModelScope.launch {
            val apiResult = orderRepo.postReverseLogistics(body)
            val successCode = "1"

            // Comparing the string form means a code of 1 counts as success. A null reply or a
            // null code makes the comparison false, so isSuccess is false here, not null.
            val isSuccess = (apiResult?.code?.toString() == successCode)
            val message = apiResult?.message

            _reverseLogistics.value = SingleUseValue(UiResult(isSuccess, message))
        }
    }

    // 設置退/換貨狀態
    fun postSetReturn(body: SetReturnBody) {
        viewModelScope.launch {
            val apiResult = orderRepo.postSetReturn(body)
            val failList = apiResult?.resultData?.fail

            // fail 為空陣列才算成功
            val isSuccess = failList?.isEmpty()
            val message = failList?.firstOrNull()?.message

            _setReturn.value = SingleUseValue(UiResult(isSuccess, message))
        }
    }

    /**
     * A null deal gives an empty list. Otherwise the list holds exactly two entries: the deal info
     * first, then the hint.
     */
    fun buildDisplayList(deals: Deals?): MutableList<Any> {
        val result = mutableListOf<Any>()
        deals?.let {
            result.add(ReturnPageUiModel.DealInfo(it))
            result.add(ReturnPageUiModel.HintInfo)
        }
        return result
    }

    // UI result wrapper
    data class UiResult(val isSuccess: Boolean?, val message: String?)
}
