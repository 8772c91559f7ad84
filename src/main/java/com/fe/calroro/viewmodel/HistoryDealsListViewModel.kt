/*
 * Backs a screen of past deals with a paged deal list driven by filter state. It also makes
 * one-off OrderRepo calls for deal detail, product sums, receipt and allowance URLs, and arrival
 * confirmation. Each filter call replaces the FilterParams value, and switchMap turns every new
 * value into a fresh Pager whose source reads the current tab status. Each other request runs in
 * viewModelScope and posts its result to its own LiveData, skipping the repository when the deal
 * id is blank. Filter methods use setValue and so must run on the main thread, while coroutine
 * results use postValue.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.liveData

import com.fe.calroro.model.DealOrderArrivalBody
import com.fe.calroro.model.DealOrderTabStatusType
import com.fe.calroro.model.DealSortData
import com.fe.calroro.model.Deals
import com.fe.calroro.model.Orders
import com.fe.calroro.paging.DealOrderResultPagingSource
import com.fe.calroro.repository.OrderRepo
import com.fe.calroro.util.OrderGrouper

import kotlinx.coroutines.launch

class HistoryDealsListViewModel : ViewModel() {

    /**
     * isInit is true for every loaded result and false only for the reset posts, so observers can
     * tell a cleared state from data.
     */
    data class DealInfo(
        val isInit: Boolean, val isShowAllDeal: Boolean?, val deal: Deals?
    )

    data class FilterParams(
        val startDate: String? = null,
        val endDate: String? = null,
        val productName: String? = null,
        val receiverName: String? = null,
        val tabStatus: DealOrderTabStatusType? = null
    )

    data class InvoiceReceipt(val url: String?, val dealId: String?)

    data class SetReturnResult(val isSuccess: Boolean, val message: String?)

    private val orderRepo by lazy { OrderRepo() }
    private val util by lazy { OrderGrouper() }

    //篩選後的物流資料紀錄
    var sortData: DealSortData? = null
        /**
         * Written only by clearFilter and applySortData, so it mirrors the last filter applied to
         * the paged list.
         */
        private set

    //被篩選的訂單狀態
    private var tabStatus: DealOrderTabStatusType? = null

    // Paging filter state
    private val _filterState = MutableLiveData(FilterParams())

    // Paging paged list
    val pagedDeals = _filterState.switchMap { params ->
        Pager(PagingConfig(20)) {
            // Built anew on each filter emission and on each paging refresh; the status comes from
            // the tabStatus field at that moment, not from params.tabStatus.
            DealOrderResultPagingSource(
                params.startDate,
                params.endDate,
                params.productName,
                params.receiverName,
                tabStatus?.name
            )
        }.liveData.cachedIn(viewModelScope)
    }

    private val _allDealsResult = MutableLiveData<DealInfo>()
    val allDealsData: LiveData<DealInfo> get() = _allDealsResult

    private val _productSumResult = MutableLiveData<DealInfo>()
    val productSumData: LiveData<DealInfo> get() = _productSumResult

    private val _receiptResult = MutableLiveData<SingleUseValue<InvoiceReceipt>>()
    val receiptData: LiveData<SingleUseValue<InvoiceReceipt>> get() = _receiptResult

    private val _dealDetailResult = MutableLiveData<SingleUseValue<Deals?>>()
    val dealDetailData: LiveData<SingleUseValue<Deals?>> get() = _dealDetailResult

    private val _allowanceResult = MutableLiveData<SingleUseValue<InvoiceReceipt>>()
    val allowanceData: LiveData<SingleUseValue<InvoiceReceipt>> get() = _allowanceResult

    private val _arrivalResult = MutableLiveData<SingleUseValue<Boolean>>()
    val arrivalData: LiveData<SingleUseValue<Boolean>> get() = _arrivalResult

    fun postAllowanceUrlPath(dealId: String?) {
        viewModelScope.launch {
            // A blank id skips the repository and posts a null url, still carrying the id so the
            // observer knows which deal the answer is for.
            if (dealId.isNullOrBlank()) {
                _allowanceResult.postValue(SingleUseValue(InvoiceReceipt(null, dealId)))
            } else {
                val allowanceUrlPath = orderRepo.getAllowanceUrlPath(dealId)
                _allowanceResult.postValue(SingleUseValue(InvoiceReceipt(allowanceUrlPath, dealId)))
            }
        }
    }

    fun loadDealDetail(dealId:String){
        viewModelScope.launch {
            val deal = orderRepo.getDealDetail(dealId)
            // Grouping runs on the fetched productData; if the fetch returns null, null is still
            // posted.
            deal?.orderData = util.groupOrders(deal?.productData)
            _dealDetailResult.postValue(SingleUseValue(deal))
        }
    }

    fun postDealDetail(dealId: String, deals:Deals,isShowAllDeal: Boolean = false) {
        viewModelScope.launch {
            val deal = orderRepo.getDealDetail(dealId)
            // If the fetch fails, the caller's deals are posted instead, so observers get a deal
            // with isInit true either way.
            if (deal!=null)  _allDealsResult.postValue(DealInfo(true ,isShowAllDeal, deal))
            else _allDealsResult.postValue(DealInfo(true,isShowAllDeal, deals))
        }
    }

    fun postDealProductParentSum(dealId:String, deals:Deals,isOrderData:Boolean){
        viewModelScope.launch {
            val deal = orderRepo.getDealDetail(dealId)
            if (deal!=null) {
                if (isOrderData){
                    val orderData = ArrayList<Orders>()
                    // Keeps the caller's orders, in their order, that match some caller product on
                    // both productId and orderItemSeq, and break adds each order at most once. For
                    // example, orders (p1,1) and (p2,1) with products (p1,1) and (p1,2) keep only
                    // the first order. A null orderData leaves the list empty.
                    deals.orderData?.let {
                        for(order in it){
                            deals.productData?.let { it-> //unwrap
                                for(product in it)
                                    if ((product.productId == order.productId) && (product.orderItemSeq == order.orderItemSeq)){
                                        orderData.add(order)
                                        break
                                    }
                            }
                        }
                    }
                    // The fetched deal's own orderData is replaced by the list filtered from the
                    // caller's deals.
                    deal.orderData = orderData
                    _productSumResult.postValue(DealInfo(true, null,deal))
                }else{
                    _productSumResult.postValue(DealInfo(true, null, deal))
                }
            }
            else {
                _productSumResult.postValue(DealInfo(true, null, deals))
            }
        }
    }

    fun postOrderArrival(dealId: String?, orderId: String?,sizeId: String?) {
        viewModelScope.launch {
            // A blank id posts false at once, with no request.
            if (dealId.isNullOrBlank()) {
                _arrivalResult.postValue(SingleUseValue(false))
            } else {
                val body = DealOrderArrivalBody(dealId,orderId,sizeId)
                val isOk = orderRepo.postOrderArrival(body)
                _arrivalResult.postValue(SingleUseValue(isOk))
            }
        }
    }

    fun resetAllDeals() {
        // The false flag marks a reset, not a loaded deal.
        _allDealsResult.postValue(DealInfo(false, null, null))
    }

    fun resetProductSum() {
        _productSumResult.postValue(DealInfo(false, null, null))
    }

    fun postReceiptUrlPath(dealId: String?) {
        viewModelScope.launch {
            // Same blank-id shortcut as postAllowanceUrlPath, here for the receipt URL.
            if (dealId.isNullOrBlank()) {
                _receiptResult.postValue(SingleUseValue(InvoiceReceipt(null, dealId)))
            } else {
                val url = orderRepo.getReceiptUrlPath(dealId)
                _receiptResult.postValue(SingleUseValue(InvoiceReceipt(url, dealId)))
            }
        }
    }

    fun setTabStatus(status: DealOrderTabStatusType){
        // Emits nothing by itself; the new status reaches the list once a paging source is next
        // created, for example after clearFilter or applySortData.
        tabStatus = status
    }

    fun clearFilter() {
        sortData = null
        // Drops dates and names but keeps the tab status, and the new value makes switchMap start
        // a fresh Pager.
        _filterState.setValue(FilterParams(tabStatus = tabStatus))
    }

    fun applySortData(data: DealSortData?) {
        // Null data gives all-null dates and names, the same filter that clearFilter sets.
        sortData = data
        _filterState.setValue(
            FilterParams(
                startDate = data?.apiStartTime,
                endDate = data?.apiEndTime,
                productName = data?.productName,
                receiverName = data?.receiverName,
                tabStatus = tabStatus
            )
        )
    }
}
