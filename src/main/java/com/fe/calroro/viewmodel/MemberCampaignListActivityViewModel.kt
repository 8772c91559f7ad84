/*
 * Loads the member's campaign list and redeems discount codes through ProductCampaignRepo, and
 * publishes each result in a LiveData that screens observe. Every call launches in viewModelScope
 * and sets the value when the repository answers, so a later call replaces an earlier result. A
 * null repository answer is published as null, so observers must handle the empty case.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.CampaignDiscountCodeResp
import com.fe.calroro.model.ProductCampaignResp
import com.fe.calroro.repository.ProductCampaignRepo
import kotlinx.coroutines.launch

/**
 * 會員活動清單的 ViewModel。
 * 負責管理與取得會員活動資訊及會員優惠券的 LiveData，並與 [ProductCampaignRepo] 進行資料串接。
 */
class MemberCampaignListActivityViewModel : ViewModel() {

    // ================================================================
    // Repository 與內部 LiveData
    // ================================================================
    // 1) Lazy 初始化 ProductCampaignRepo
    private val productCampaignRepository by lazy { ProductCampaignRepo() }

    private val campaignResultMutable = MutableLiveData<String?>()

    // ================================================================
    // 對外公開的 LiveData
    // ================================================================
    /**
     * 1) 會員活動清單資訊
     */

    val campaignResultLiveData: LiveData<String?> = campaignResultMutable
    /**
     * Holds the last campaign list, with every campaign already set to display mode, or null when
     * the fetch returned nothing.
     */
    private val campaignListMutable = MutableLiveData<ProductCampaignResp?>()
    val campaignListLiveData: LiveData<ProductCampaignResp?> = campaignListMutable

    /**
     * 2) 會員 coupon(優惠券)兌換結果
     */
    private val discountCodeMutable = MutableLiveData<CampaignDiscountCodeResp?>()
    val discountCodeLiveData: LiveData<CampaignDiscountCodeResp?> = discountCodeMutable


    // ================================================================
    // 對外封裝的 public方法
    // ================================================================

    fun refreshMemberCampaigns() {
        // Refreshing is the same full fetch; no cached list is reused.
        fetchMemberCampaigns()
    }

    /**
     * 取得會員活動清單
     */
    fun fetchMemberCampaigns() {
        viewModelScope.launch {
            productCampaignRepository.fetchMemberCampaigns()?.apply {
                // onEach changes each campaign in place and returns the same list. A null
                // campaigns list stays null.
                val temp = campaigns?.onEach {campaign->
                    //是否展開 showActivityList
                    campaign.isInDisplayMode = true
                }
                // A new response is built from the flagged list and the unchanged extraCampaigns,
                // so observers get a fresh object.
                campaignListMutable.value = ProductCampaignResp(temp,extraCampaigns)
            } ?: run {
                campaignListMutable.value = null
            }
        }
    }

    /**
     * 兌換優惠碼
     * @param discountCode 優惠碼
     */
    fun postMemberDiscountCode(discountCode:String) {
        viewModelScope.launch {
            // Each redemption result, including null, overwrites the previous one, so only the
            // latest code's answer is kept.
            discountCodeMutable.value = productCampaignRepository.postMemberDiscountCode(discountCode)
        }
    }
}
