/*
 * Backs an order-return screen. Most fetch methods launch a coroutine in viewModelScope, await a
 * repository call and post the result to a private MutableLiveData, which the screen reads through
 * a read-only LiveData. Bank and branch entries get a combined display label before they are
 * posted, and return quantities are merged into the caller's order objects. Results arrive
 * asynchronously, so callers should observe the LiveData instead of reading it right after a call.
 * Wallet status is a plain field that reads false until fetchWalletInfo completes.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.Orders
import com.fe.calroro.model.RefundItemReason
import com.fe.calroro.model.RefundBankInfo
import com.fe.calroro.model.RefundDetail
import com.fe.calroro.model.ReturnDealBody
import com.fe.calroro.model.ReturnPickupDetail
import com.fe.calroro.model.ReturnProduct
import com.fe.calroro.model.ReturnType
import com.fe.calroro.repository.DealRefundRepo
import com.fe.calroro.repository.WalletRepo
import com.fe.calroro.state.UserSessionManager
import kotlinx.coroutines.launch

class OrderReturnViewModel : ViewModel() {

    private val refundRepo by lazy { DealRefundRepo() }

    private val walletRepo by lazy { WalletRepo() }

    private var walletEnabled = false

    private val refundReasonsData = MutableLiveData<List<RefundItemReason>?>()
    val refundReasons: LiveData<List<RefundItemReason>?> = refundReasonsData

    private val bankListData = MutableLiveData<List<RefundBankInfo>?>()
    val bankList: LiveData<List<RefundBankInfo>?> = bankListData

    private val branchListData = MutableLiveData<List<RefundBankInfo>?>()
    val bankBranchList: LiveData<List<RefundBankInfo>?> = branchListData

    private val returnResultData = MutableLiveData<ReturnInfo>()
    val returnResult: LiveData<ReturnInfo> = returnResultData

    private val validOrdersData = MutableLiveData<List<Orders>?>()
    val validOrders: LiveData<List<Orders>?> = validOrdersData

    private val canPartialReturnData = MutableLiveData<Boolean?>()
    val canPartialReturn: LiveData<Boolean?> = canPartialReturnData

    /**
     * The pickup detail counts as usable only when it is non-null and has a non-empty address; a
     * null receiver yields false.
     */
    private val ReturnPickupDetail?.isPickupAddressValid: Boolean
        get() = !this?.address.isNullOrEmpty()

    fun fetchBankBranchList(id: Int) {
        viewModelScope.launch {
            // A null list from the repository skips onEach and is still posted, so observers
            // receive null.
            refundRepo.fetchRefundBankBranchList(id)
                ?.onEach {
                    // The label is set only when both code and name are non-blank, for example
                    // code "004" and name "Main" give "004 Main"; other entries keep their
                    // existing displayName.
                    if (!it.name.isNullOrBlank() && !it.code.isNullOrBlank()) {
                        it.displayName = "${it.code} ${it.name}"
                    }
                }
                .let { branchListData.value = it }
        }
    }

    fun fetchBankList() {
        viewModelScope.launch {
            // Uses the same labelling and null handling as the branch list.
            refundRepo.fetchRefundBankList()
                ?.onEach {
                    if (!it.name.isNullOrBlank() && !it.code.isNullOrBlank()) {
                        it.displayName = "${it.code} ${it.name}"
                    }
                }
                .let { bankListData.value = it }
        }
    }

    fun fetchRefundReason() {
        viewModelScope.launch {
            refundRepo.fetchRefundReason().let { refundReasonsData.value = it }
        }
    }

    fun fetchReturnDeal(
        dealId: String,
        returnProduct: List<ReturnProduct>?,
        isAllReturn: Boolean,
        unsubscribeReason: String?,
        refundDetail: RefundDetail?,
        returnPickupDetail: ReturnPickupDetail?,
        unsubscribeDesc: String?
    ) {
        viewModelScope.launch {
            // The pickup detail is sent only when its address is non-empty, otherwise null is
            // sent. Success means the response code's string form equals "1", so a null response
            // becomes "null" and gives isSuccess false with a null message.
            refundRepo.postReturnDeal(
                ReturnDealBody(
                    dealId = dealId,
                    memberId = UserSessionManager.getInstance().memberId,
                    productData = returnProduct,
                    returnType = ReturnType.getReturnType(isAllReturn),
                    refundData = refundDetail,
                    sameAsReceiver = "N",
                    createFrom = "member",
                    returnPickupData = returnPickupDetail.takeIf { it.isPickupAddressValid },
                    unsubscribeReason = unsubscribeReason,
                    unsubscribeDesc = unsubscribeDesc
                )
            ).let { returnResultData.value = ReturnInfo(it?.code.toString() == "1", it?.message) }
        }
    }

    fun fetchValidQuantity(dealId: String, orderList: List<Orders>?) {
        viewModelScope.launch {
            val quantityInfo = refundRepo.fetchValidQuantity(dealId)
            // Items are matched to orders by "productId_orderItemSeq"
            val orderMap = quantityInfo?.items?.associateBy { "${it.pageId}_${it.seq}" }.orEmpty()
            // toMutableList copies only the list, not the Orders in it, so the loop changes the
            // caller's order objects.
            val orders = orderList?.toMutableList()
            orders?.forEach { order ->
                val key = "${order.productId}_${order.orderItemSeq}"
                // A matched order takes its valid quantity and preselected return count from the
                // server item, defaulting to 0. An order missing from the response falls back to
                // its own quantity and keeps its existing canPartialReturn.
                if (orderMap.contains(key)) {
                    orderMap[key].let { item ->
                        order.validQuantity = item?.quantity ?: 0
                        order.selectedReturnQty = item?.quantity ?: 0
                        order.canPartialReturn = item?.canPartialReturn ?: false
                    }
                } else {
                    order.validQuantity = order.quantity ?: 0
                    order.selectedReturnQty = order.quantity ?: 0
                }
            }
            // This is null when orderList is null. Otherwise it is true if any order allows a
            // partial return; three orders with one flagged give true.
            canPartialReturnData.value = orders?.any { it.canPartialReturn == true }
            validOrdersData.run { value = orders }
        }
    }

    fun fetchWalletInfo() {
        viewModelScope.launch {
            (walletRepo.fetchWalletInfo()?.data?.walletEnabled ?: false).let {
                walletEnabled = it
            }
        }
    }

    fun isWalletEnabled(): Boolean {
        return walletEnabled
    }

    /**
     * Holds the outcome of a return submission and is posted through returnResult.
     */
    data class ReturnInfo(
        val isSuccess: Boolean,
        val message: String?,
    )
}
