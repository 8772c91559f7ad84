/*
 * Loads one menu's product groups when the view model is created, turns them into display rows,
 * and keeps product like flags in step with the user's liked page ids. The fetched menu is grouped
 * on a background dispatcher into two lists built side by side: productGroup holds the rows, and
 * styleVoList holds how each row is shown. Both postCollection and updateProductTrack work out a
 * new list of liked ids. They reset isLike through markLiked, save the ids with UserInfoHelper and
 * then publish them in likedPages.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.contract.ProductGroupListActivityContract
import com.fe.calroro.model.AiGroupStyle
import com.fe.calroro.model.AiGroupStyleVO
import com.fe.calroro.model.AiMenuGroup
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.HomeCatalogCampaigns
import com.fe.calroro.model.ProductGroupVO
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.repository.SearchRepo
import com.fe.calroro.state.UserInfoHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProductGroupFragmentViewModel(menuId: String?, siteId: String?) : ViewModel() {

    private val searchRepo by lazy { createSearchRepo() }
    private val collectionRepo by lazy { createCollectionRepo() }
    private val _productGroup = MutableLiveData<MutableList<ProductGroupVO>?>()
    val productGroup: LiveData<MutableList<ProductGroupVO>?> = _productGroup
    /**
     * Filled only while grouping, with one entry per row in the same order as productGroup, so
     * entry i describes row i.
     */
    val styleVoList: ArrayList<AiGroupStyleVO> = ArrayList()
    private val _likedPages = MutableLiveData<List<String>?>()
    val likedPages: LiveData<List<String>?> = _likedPages
    private val menuId: String? = menuId

    init {
        // The fetch starts as soon as the view model is created; siteId is only needed here, so it
        // is not stored.
        getProductGroupList(siteId)
    }

    private fun createCollectionRepo() = CollectionRepo()
    @JvmName("provideCollectionRepo")
    private fun getCollectionRepo() = collectionRepo

    private fun createSearchRepo() = SearchRepo()
    @JvmName("provideSearchRepo")
    private fun getSearchRepo() = searchRepo

    private fun getProductGroupList(siteId: String?) {
        viewModelScope.launch {
            val flags = EncryptedPrefs.getBase64Flags()
            // A null menuId ends the coroutine before any request, so productGroup never gets a
            // value; a failed fetch instead posts null.
            val resp = getSearchRepo().fetchMenuProductGroupByMenuId(
                flags, menuId ?: return@launch, siteId
            )
            if ( resp == null ) _productGroup.value = null
            else _productGroup.value = groupMenuList(resp)
        }
    }

    private suspend fun groupMenuList(menuGroup: AiMenuGroup): MutableList<ProductGroupVO> {
        return withContext(Dispatchers.Default) {
            val list = mutableListOf<ProductGroupVO>()

            menuGroup.menus?.forEach { aiMenu ->
                val limit = 3
                // For example, five products give one HEADER row with products 0 to 2, then two
                // PRODUCT rows; two products give one LESS_THREE row; zero or null products add
                // nothing.
                val productSize = aiMenu.products?.size ?: 0
                when {
                    // The first three products form the header block, the rest are listed one by one
                    productSize >= limit -> {
                        val topList = aiMenu.products!!.subList(0, limit)
                        // Both subLists are views over the menu's own product list, not copies.
                        val bottomList = aiMenu.products!!.subList(limit, aiMenu.products!!.size)

                        var sectionLabel: String? = aiMenu.name
                        val campaigns: List<HomeCatalogCampaigns>? = aiMenu.campaigns

                        list.add(ProductGroupVO(topList))
                        styleVoList.add(
                            AiGroupStyleVO(
                                style = AiGroupStyle.HEADER,
                                menuId = aiMenu.id,
                                menuLevel = ProductGroupListActivityContract.AiMenuLevel.fromCode(aiMenu.nextLevel),
                                title = sectionLabel,
                                campaigns = campaigns
                            )
                        )

                        bottomList.forEach { product ->
                            list.add(ProductGroupVO(product = product))
                            // Single product rows carry only the menu's campaigns, with no menuId,
                            // level or title.
                            styleVoList.add(
                                AiGroupStyleVO(
                                    style = AiGroupStyle.PRODUCT,
                                    menuId = null,
                                    campaigns = campaigns
                                )
                            )
                        }
                    }

                    productSize in 1..<limit -> {
                        val products = aiMenu.products!!
                        val sectionName: String? = aiMenu.name
                        val campaigns: List<HomeCatalogCampaigns>? = aiMenu.campaigns

                        list.add(ProductGroupVO(products))
                        styleVoList.add(
                            AiGroupStyleVO(
                                style = AiGroupStyle.LESS_THREE,
                                menuId = aiMenu.id,
                                menuLevel = ProductGroupListActivityContract.AiMenuLevel.fromCode(aiMenu.nextLevel),
                                title = sectionName,
                                campaigns = campaigns
                            )
                        )
                    }
                }
            }

            return@withContext list
        }
    }

    fun postCollection(userInfoHelper: UserInfoHelper) {
        viewModelScope.launch {
            val resp = getCollectionRepo().postCollectionList()
            // A null response counts as no liked pages, so every single-product row is marked not
            // liked and an empty list is saved.
            val pageIds: List<String> = resp?.mapNotNull { it.pageId } ?: emptyList()
            // Only rows holding one product are re-marked; header rows keep their product lists
            // unchanged.
            productGroup.value?.forEach { it.product?.run { markLiked(listOf(this), pageIds) } }
            userInfoHelper.saveTrackingList(pageIds)
            _likedPages.value = pageIds
        }
    }

    fun markLiked(products: List<AiProduct>?, likedPages: List<String>?) {
        // With no liked pages, every like flag is reset.
        if (products == null) return
        products.forEach { product ->
            val pageId = product.pageId
            // Clearing the flag first means a product with no pageId never keeps an old true
            // value.
            product.isLike = false
            if (pageId != null) {
                product.isLike = likedPages?.contains(pageId) == true
            }
        }
    }

    fun updateProductTrack(userInfoHelper: UserInfoHelper, product: AiProduct, isTracking: Boolean) {
        viewModelScope.launch {
            val npid = product.npid
            // A request is sent only when both ids are present; otherwise nothing changes.
            if (npid.isNullOrEmpty()) return@launch
            val pid = product.pageId
            if (pid.isNullOrEmpty()) return@launch
            val response: AiResponse<String>? = if (isTracking) getCollectionRepo().postAddCollect(npid, pid)
            else getCollectionRepo().postDeleteCollect(npid, pid)
            // Success means the code's text is exactly "1"; a null response or code turns into
            // "null" and is ignored.
            if (response?.code.toString() == "1") {
                // For example, liked ["a"] plus tracking "b" gives ["a","b"]; untracking "a" from
                // ["a"] gives [], because remove drops only the first match.
                val pages = likedPages.value?.toMutableList() ?: mutableListOf()
                if (isTracking) pages.add(pid) else pages.remove(pid)
                productGroup.value?.forEach { it.product?.run { markLiked(listOf(this), pages) } }
                userInfoHelper.saveTrackingList(pages)
                // likedPages is published last, so observers see the like flags and saved list
                // already updated.
                _likedPages.value = pages
            }
        }
    }
}
