/*
 * Supplies campaigns to a screen in two ways: a paged stream backed by CampaignListPagingSource,
 * and a plain LiveData list. fetchMemberCampaigns loads regular and extra campaigns from the
 * repository and publishes them as one list, with regular ones first. addCampaign and setCampaigns
 * then change that list locally without another fetch.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.paging.CampaignListPagingSource
import com.fe.calroro.repository.ProductCampaignRepo
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch

class DrawCampaignListActivityViewModel : ViewModel() {

    private val repo: ProductCampaignRepo by lazy { createRepo() }
    private fun createRepo() = ProductCampaignRepo()

    private val mutableCampaigns = MutableLiveData<List<CampaignInfo>>()
    val campaigns : LiveData<List<CampaignInfo>> = mutableCampaigns

    /**
     * Loads twenty items per page, and cachedIn keeps loaded pages for as long as viewModelScope
     * lives, so observers that reattach reuse them.
     */
    val pagingFlow: LiveData<PagingData<CampaignInfo>> = Pager(PagingConfig(pageSize = 20),
        pagingSourceFactory = { CampaignListPagingSource() }
    ).liveData.cachedIn(viewModelScope)

    fun fetchMemberCampaigns() {
        viewModelScope.launch {
            val result = repo.fetchMemberCampaigns()
            val campaignMergeList = mutableListOf<CampaignInfo>()
            // A null or empty part is skipped, and if the whole result is null the published list
            // is empty rather than null.
            result?.campaigns?.takeIf { campaignList -> campaignList.isNotEmpty() }?.let {
                campaignMergeList.addAll(it)
            }
            result?.extraCampaigns?.takeIf { campaignList -> campaignList.isNotEmpty() }?.let {
                campaignMergeList.addAll(it)
            }
            mutableCampaigns.value = campaignMergeList
        }
    }

    fun addCampaign(campaignId: String, snapItem: List<CampaignInfo>) {
        // Works on a copy so the list observers already hold is not changed in place, and starts
        // from an empty list when nothing has been published yet.
        val campaignList: MutableList<CampaignInfo> =
            mutableCampaigns.value?.let { CopyOnWriteArrayList(it) } ?: mutableListOf()
        // Takes the first item in snapItem whose id matches, and if none matches, nothing is
        // published.
        val add = snapItem.find { item -> item.id == campaignId }

        if (add != null) {
            campaignList.add(add)
            mutableCampaigns.value = campaignList
        }
    }

    /**
     * Replaces the whole list without a network call.
     */
    fun setCampaigns(data: List<CampaignInfo>) {
        mutableCampaigns.value = data
    }
}
