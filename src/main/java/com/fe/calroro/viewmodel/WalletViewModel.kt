/*
 * Supplies the wallet page with the wallet summary, a paged transaction history and a single
 * deal's detail. Summary and deal detail are one-shot loads launched in viewModelScope that post
 * repository results to LiveData, while transactions stream from a Pager over
 * WalletTransactionPagingSource.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.Deals
import com.fe.calroro.model.WalletInfo
import com.fe.calroro.paging.WalletTransactionPagingSource
import com.fe.calroro.repository.OrderRepo
import com.fe.calroro.repository.WalletRepo
import kotlinx.coroutines.launch

/**
 * 錢包頁 ViewModel
 * 負責處理錢包資訊、交易紀錄與訂單明細的拉取
 */
class WalletViewModel: ViewModel() {
    /**
     * Pairs the requested id with the fetched deal, which may be null, so observers can tell which
     * request a result answers.
     */
    data class DealDetailResult(
        val dealId: String?,
        val deals: Deals?
    )

    private val walletRepo by lazy { WalletRepo() }

    private val orderRepo by lazy { OrderRepo() }

    private val pageSize = 20
    private val walletInfoLiveData = MutableLiveData<AiResponse<WalletInfo>?>()
    var walletInfo: LiveData<AiResponse<WalletInfo>?> = walletInfoLiveData
        private set

    private val dealDetailLiveData = MutableLiveData<DealDetailResult>()
    val dealDetail: LiveData<DealDetailResult> = dealDetailLiveData


    /**
     * Pages hold 20 items without placeholders; the factory builds a fresh paging source on each
     * refresh, and cachedIn keeps loaded pages while this ViewModel lives.
     */
    val transactionPages = Pager(
        config = PagingConfig(pageSize = pageSize, enablePlaceholders = false),
        pagingSourceFactory = { WalletTransactionPagingSource() }
    ).liveData.cachedIn(viewModelScope)

    fun fetchDealDetail(dealId: String) {
        viewModelScope.launch {
            val result = orderRepo.getDealDetail(dealId)
            dealDetailLiveData.value = DealDetailResult(
                dealId = dealId,
                deals = result
            )
        }
    }

    fun fetchWalletInfo() {
        viewModelScope.launch {
            val result = walletRepo.fetchWalletInfo()
            walletInfoLiveData.value = result
        }
    }

}
