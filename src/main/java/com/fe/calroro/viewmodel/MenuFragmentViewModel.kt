/*
 * Loads a menu tree from SearchRepo and exposes it as LiveData for a menu screen: the top-level
 * menus with a selected flag, the selected menu's sub menus, and campaign data for each sub menu.
 * fetchMenu fills menus and selectCid sets the selected id. The mediators in init rebuild the
 * flagged list, and on either change they publish the selected menu's sub menus and then request
 * campaigns for them. Campaigns are fetched in one call with comma-joined ids and matched back to
 * sub menus by id.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.AiMenu
import com.fe.calroro.model.AiMenuUIObject
import com.fe.calroro.model.MenuCampaignsRsp
import com.fe.calroro.repository.SearchRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MenuFragmentViewModel : ViewModel() {
    /**
     * menuCampaigns stays null until a campaign fetch for this sub menu has completed;
     * toCampaignList always builds it with null.
     */
    data class MenuCampaignUIObject(val menuName: String?, val menus: List<AiMenu>?, val menuCampaigns: MenuCampaignsRsp?)

    private val repo by lazy { SearchRepo() }
    private val menus = MutableLiveData<List<AiMenuUIObject>?>()
    private val uiMenus = MediatorLiveData<List<AiMenuUIObject>?>()

    /**
     * 選擇的menu id
     */
    private val selectedCid = MutableLiveData<String>()

    /**
     * 目前選擇的menu id的sub menu
     */
    private val subMenus = MediatorLiveData<List<AiMenu>?>()

    /**
     * 目前選擇的menu id下所有sub menu的campaigns
     */
    private val campaignMenus = MediatorLiveData<List<MenuCampaignUIObject>?>()

    /**
     * 目前選擇的menu id下所有sub menu
     */
    private val subMenuUi = MediatorLiveData<List<MenuCampaignUIObject>?>()

    val uiMenusView: LiveData<List<AiMenuUIObject>?> = uiMenus
    val campaignMenusView: LiveData<List<MenuCampaignUIObject>?> = campaignMenus
    val subMenusView: LiveData<List<AiMenu>?> = subMenus
    val subMenuUiView: LiveData<List<MenuCampaignUIObject>?> = subMenuUi

    /**
     * Uses setValue, so it must be called on the main thread; setting the same id again still
     * emits and triggers another campaign fetch.
     */
    fun selectCid(cid: String) {
        selectedCid.value = cid
    }

    init {
        // 合成最終menu list,並儲存哪一個是目前被選取的menu id
        uiMenus.addSource(menus) { list ->
            uiMenus.value = list?.map {
                // The selected flag is computed against the id selected when the list arrives, so
                // a selection made before fetchMenu finishes is still marked.
                AiMenuUIObject(
                    it.id,
                    it.name,
                    it.imgUrl,
                    it.level,
                    it.nextLevel,
                    it.subMenus,
                    it.id == selectedCid.value
                )
            }
        }

        // 當目前選定的menu id有變更,就將選定id作標記
        uiMenus.addSource(selectedCid) { selectedId ->
            uiMenus.value = uiMenus.value?.map {
                AiMenuUIObject(
                    it.id,
                    it.name,
                    it.imgUrl,
                    it.level,
                    it.nextLevel,
                    it.subMenus,
                    it.id == selectedId
                )
            }
        }

        // 當目前選定的menu id發生變更，就將當下menu id所有sub menu合成最終列表
        subMenus.addSource(selectedCid) {
            // get all sub menu list
            viewModelScope.launch(Dispatchers.Main) {
                // The lookup runs later in a coroutine and reads selectedCid.value at that time,
                // not the emitted value. If no menu matches or its subMenus is null, nothing is
                // updated and the previous sub menus and campaigns remain.
                val ui = uiMenus.value?.firstOrNull { uiMenu ->
                    uiMenu.id == selectedCid.value
                }

                ui?.subMenus?.let {
                    // An empty sub menu list is applied too, so the previous menu's sub menus and
                    // campaigns are not left showing.
                    subMenuUi.value = toCampaignList(it)
                    subMenus.value = it
                    fetchMenuCampaigns()
                }
            }
        }

        // 當menu list有變更，就將當下menu id所有sub menu合成最終列表
        subMenus.addSource(menus) {
            // Searches the raw menus list rather than uiMenus; both carry the same ids and
            // subMenus.
            viewModelScope.launch(Dispatchers.Main) {
                // get all sub menu list
                val ui =
                    menus.value?.firstOrNull { menu -> menu.id == selectedCid.value }

                // As on the selectedCid path, an empty sub menu list is applied here and still
                // triggers a campaign fetch.
                ui?.subMenus?.let {
                    subMenuUi.value = toCampaignList(it)
                    subMenus.value = it
                    fetchMenuCampaigns()
                }
            }
        }
    }

    /**
     * A null list gives an empty result; each entry starts with no campaign.
     */
    private fun toCampaignList(menus: List<AiMenu>?): List<MenuCampaignUIObject> {
        return menus?.map {
            MenuCampaignUIObject(it.name, it.subMenus, null)
        }.orEmpty()
    }

    private fun fetchMenuCampaigns() {
        viewModelScope.launch {
            val list = subMenus.value ?: return@launch
            // Ids "a", null, "c" become "a", ",", ",c", which are joined as "a,,c"; an empty or
            // null id keeps its slot as an empty value between commas.
            val menuIds = list.mapIndexed { index, item ->
                if (index != 0) {
                    ","
                } else {
                    ""
                } + if (item.id.isNullOrEmpty()) {
                    ""
                } else {
                    item.id
                }
            }.joinToString(separator = "")
            val campaigns = repo.fetchMenuCampaigns(menuIds)
            // A reply for sub menus that are no longer the current ones is dropped, so an earlier
            // selection's late reply cannot replace the campaigns of the current one.
            if (subMenus.value != list) return@launch
            val newList = mutableListOf<MenuCampaignUIObject>()
            for (menu in list) {
                // Sub menus with a null id are skipped, so campaignMenus can be shorter than
                // subMenus; a sub menu with no matching reply is kept with a null campaign.
                menu.id?.let {
                    val menuCampaign = campaigns.findCampaign(it)
                    newList.add(MenuCampaignUIObject(menu.name, menu.subMenus, menuCampaign))
                }
            }
            campaignMenus.value = newList
        }
    }

    /**
     * A null receiver returns null; if several replies share a menuId, the first one wins.
     */
    private fun List<MenuCampaignsRsp>?.findCampaign(menuId: String): MenuCampaignsRsp? {
        if (this == null) return null
        return this.firstOrNull {
            it.menuId == menuId
        }
    }

    fun fetchMenu() {
        viewModelScope.launch {
            // A null response sets menus to null, which clears uiMenus; the subMenus source then
            // finds no match and leaves the sub menus unchanged.
            val rsq = repo.fetchMenu()
            menus.value = rsq?.menus?.map {
                AiMenuUIObject(
                    it.id,
                    it.name,
                    it.imgUrl,
                    it.level,
                    it.nextLevel,
                    it.subMenus,
                    it.id == selectedCid.value
                )
            }
        }
    }
}
