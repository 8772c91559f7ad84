/*
 * Runs product-screen requests in viewModelScope and publishes each result through its own
 * LiveData. Each fetch or post method launches a coroutine, makes one repository call and stores
 * the outcome in the matching MutableLiveData. Views observe only the read-only LiveData returned
 * by the getters. The requests do not depend on each other, so they can be started in any order.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import com.fe.calroro.model.ProductCampaignRebate
import com.fe.calroro.model.RebateInfo
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.ComparingPrice
import com.fe.calroro.repository.ProductCampaignRepo
import com.fe.calroro.repository.ProductDataRepo
import kotlinx.coroutines.launch

class ProductDescriptionViewModel : ViewModel() {

    /**
     * Both repositories are built lazily on first use, so a ViewModel that never fetches creates
     * neither.
     */
    private val dataRepo: ProductDataRepo by lazy { createDataRepo() }
    private val campaignRepo: ProductCampaignRepo by lazy { createCampaignRepo() }

    /**
     * Each MutableLiveData stays private, and observers get it only as LiveData through the
     * getter, so only this class can set values.
     */
    private val drawCampaignResult = MutableLiveData<Boolean?>()
    private val drawCampaignResultLive: LiveData<Boolean?> get() = drawCampaignResult

    private val comparingPriceResult = MutableLiveData<ComparingPrice?>()
    private val comparingPriceResultLive: LiveData<ComparingPrice?> get() = comparingPriceResult

    private val saleRebateResult = MutableLiveData<RebateInfo?>()
    private val saleRebateResultLive: LiveData<RebateInfo?> get() = saleRebateResult

    private val promotionLabelResult = MutableLiveData<String?>()
    private val promotionLabelResultLive: LiveData<String?> get() = promotionLabelResult

    private val coverPriceResult = MutableLiveData<Int?>()
    private val coverPriceResultLive: LiveData<Int?> get() = coverPriceResult

    private val campaignRebateResult = MutableLiveData<List<ProductCampaignRebate>?>()
    private val campaignRebateResultLive: LiveData<List<ProductCampaignRebate>?> get() = campaignRebateResult

    private fun createCampaignRepo(): ProductCampaignRepo = ProductCampaignRepo()

    private fun createDataRepo(): ProductDataRepo = ProductDataRepo()

    fun getComparingPriceLive() = comparingPriceResultLive

    fun getDrawCampaignLive() = drawCampaignResultLive

    fun getCoverPriceLive() = coverPriceResultLive

    fun getCampaignRebateLive() = campaignRebateResultLive

    fun getPromotionLabelLive() = promotionLabelResultLive

    fun getSaleRebateLive() = saleRebateResultLive

    fun fetchComparingPriceInfo(pid: String) {
        viewModelScope.launch {
            val result = dataRepo.fetchComparingPriceInfo(pid)
            // Setting value directly is allowed because viewModelScope runs on the main
            // dispatcher. A null result is published as it is and replaces any earlier value.
            comparingPriceResult.value = result
        }
    }

    fun fetchProductCampaignRebate(pid: String) {
        viewModelScope.launch {
            val result = dataRepo.fetchProductCampaignRebate(pid)
            // Only the rebates list is published. A null response, or one without rebates,
            // publishes null.
            campaignRebateResult.value = result?.rebates
        }
    }

    fun fetchProductPromotionLabel(pid: String) {
        viewModelScope.launch {
            val result = dataRepo.fetchProductPromotionLabel(pid)
            promotionLabelResult.value = result
        }
    }

    fun postDrawCampaign(campaignIds: List<String>) {
        viewModelScope.launch {
            val result = campaignRepo.postDrawCampaign(campaignIds)
            drawCampaignResult.value = result
        }
    }

    fun postProductCoverPrice(pid: String) {
        viewModelScope.launch {
            val result = dataRepo.postProductCoverPrice(pid)
            coverPriceResult.value = result
        }
    }

    fun postSaleInfo(pid: String, source: String?) {
        viewModelScope.launch {
            // A null source is sent as an empty string.
            val result = dataRepo.postPersonalProductDiscount(pid, source.orEmpty())
            // A null response leaves the earlier rebate in place. Every other method here
            // publishes null instead.
            if (result != null) {
                saleRebateResult.value = result.rebate
            }
        }
    }
}
