/*
 * Loads site lists from BSiteRepo once per ViewModel and publishes them as LiveData. loadBSites
 * either fetches a single menu's list or fetches the full grouped list, the flat list and an
 * optional banner. searchBSite filters the flat list and regroups the matches under menu names.
 * Those menus come from SearchRepo and are cached in menuCache. Each fetch runs in viewModelScope
 * and sets its LiveData on the main thread when it finishes.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.ElveNoSale
import com.fe.calroro.model.AiMenu
import com.fe.calroro.model.BSiteGroup
import com.fe.calroro.repository.BSiteRepo
import com.fe.calroro.repository.SearchRepo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BSiteFragmentViewModel : ViewModel() {

    private val bSiteRepo by lazy { BSiteRepo() }
    private val searchRepo by lazy { SearchRepo() }

    private val groupingLiveData: MutableLiveData<List<BSiteGroup>> = MutableLiveData()
    /**
     * Flat header-plus-site list filled only by fetchBSiteGroup. It is not exposed, but
     * searchBSite filters it.
     */
    private val groupLiveData: MutableLiveData<List<BSiteGroup>> = MutableLiveData()
    private val bannerLiveData: MutableLiveData<List<ElveNoSale>> = MutableLiveData()
    private val searchLiveData: MutableLiveData<List<BSiteGroup>> = MutableLiveData()

    val banner: LiveData<List<ElveNoSale>> = bannerLiveData
    val grouping: LiveData<List<BSiteGroup>> = groupingLiveData
    val search: LiveData<List<BSiteGroup>> = searchLiveData

    /**
     * Stays null if the menu fetch returns null, so the next search fetches the menus again.
     */
    private var menuCache: List<AiMenu>? = null
    /**
     * Makes loadBSites a one-shot, so repeated calls (for example after a view is recreated) don't
     * refetch.
     */
    private var loaded = false
    private var searchJob: Job? = null

    private fun fetchBSiteBanner() {
        viewModelScope.launch {
            // Configs without hotSaleProducts are dropped, and each kept product gets a
            // back-reference to its config.
            val list = bSiteRepo.fetchBSiteBanner()?.mapNotNull { bSiteConfig ->
                bSiteConfig.hotSaleProducts?.also {
                    it.siteConfig = bSiteConfig
                }
            }
            // A null result from the repo keeps the previous banner rather than clearing it.
            if (list != null) {
                bannerLiveData.value = list
            }
        }
    }

    private fun fetchBSiteGroup() {
        val list = mutableListOf<BSiteGroup>()
        viewModelScope.launch {
            // Each menu becomes a header entry followed by one entry per site, so a menu with 3
            // sites yields 4 entries. A null result publishes an empty list.
            bSiteRepo.fetchBSiteGroup(false)?.forEach { aiMenu ->
                val sites = aiMenu.bsites?.map { BSiteGroup(bsite = it) }
                list.add(BSiteGroup(groupName = aiMenu.name, cid = aiMenu.id))
                if (sites != null) {
                    list.addAll(sites)
                }
            }
            groupLiveData.value = list
        }
    }

    private fun fetchBSiteListByMenuId(menuId: String) {
        val list = mutableListOf<BSiteGroup>()
        viewModelScope.launch {
            // Publishes a single header plus its sites, or an empty list when the repo returns
            // null.
            bSiteRepo.fetchBSiteListByMenuId(menuId)?.let { aiMenu ->
                val sites = aiMenu.bsites?.map { BSiteGroup(bsite = it) }
                list.add(BSiteGroup(groupName = aiMenu.name, cid = aiMenu.id))
                if (sites != null) {
                    list.addAll(sites)
                }
            }
            groupingLiveData.value = list
        }
    }

    private fun fetchGroupingBSiteGroup() {
        val list = mutableListOf<BSiteGroup>()
        viewModelScope.launch {
            bSiteRepo.fetchBSiteGroup(true)?.forEach { aiMenu ->
                val sites = aiMenu.bsites?.map { BSiteGroup(bsite = it) }
                list.add(BSiteGroup(groupName = aiMenu.name, cid = aiMenu.id))
                if (sites != null) {
                    list.addAll(sites)
                }
            }
            groupingLiveData.value = list
        }
    }

    // Groups sites by category, each group headed by the matching menu name
    private suspend fun groupBSite(list: List<BSiteGroup>?): List<BSiteGroup> {
        val groupList = mutableListOf<BSiteGroup>()
        val menu = menuCache ?: searchRepo.fetchMenu()?.menus?.also {
            menuCache = it
        }
        // Categories keep the order of their first match. Sites with no menu whose id equals the
        // category are added without a header.
        list?.groupBy { group ->
            group.bsite?.categoryIdL
        }?.forEach { (key, value) ->
            val menuData = menu?.find { aiMenu -> aiMenu.id == key }
            if (menuData != null) {
                groupList.add(BSiteGroup(groupName = menuData.name))
            }
            value.map {
                BSiteGroup(bsite = it.bsite)
            }.let {
                groupList.addAll(it)
            }
        }
        return groupList
    }

    fun loadBSites(menuId:String?, loadBanner:Boolean) {
        if (loaded) {
            return
        }
        loaded = true

        // In this branch groupLiveData is never filled, so later searches yield empty results.
        if (!menuId.isNullOrEmpty()) {
            fetchBSiteListByMenuId(menuId)
            return
        }

        if (loadBanner) {
            fetchBSiteBanner()
        }
        fetchGroupingBSiteGroup()
        fetchBSiteGroup()
    }

    fun searchBSite(keyword: String?) {
        // Cancelling the previous job stops a slower, older search from overwriting newer results.
        searchJob?.cancel()
        if (keyword.isNullOrEmpty()) {
            republishGrouping()
        } else {
            searchJob = viewModelScope.launch {
                // Matching ignores case. Header entries have no bsite, so they never match. If the
                // flat list hasn't loaded yet, the filter is null and the result is empty.
                val filter = groupLiveData.value?.filter { group ->
                    group.bsite?.siteName?.contains(keyword, true) == true
                }
                searchLiveData.value = groupBSite(filter)
            }
        }

    }

    fun republishGrouping() {
        // Re-setting the same value makes observers receive the grouped list again, for example
        // after a search is cleared.
        groupingLiveData.value = grouping.value
    }

}
