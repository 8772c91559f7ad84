/*
 * Holds the state for a product history and tracking screen: the product list shown in `history`
 * and the tracked page ids in `collectionIds`, both exposed as LiveData. Each public method
 * launches a coroutine in viewModelScope, calls `CollectionRepo`, updates LiveData on the main
 * thread, and passes the resulting id list to `UserInfoHelper.saveTrackingList`.
 * `fetchHistoryData` loads recent page ids from the local DAO and requests their product details.
 * `fetchMemberTrackingProduct` shows the tracked products themselves. `addCollect` and
 * `deleteCollect` edit a copy of the tracked id list.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.App
import com.fe.calroro.db.HistoryProductDao
import com.fe.calroro.model.AiProduct
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.state.UserInfoHelper
import kotlinx.coroutines.launch

class ProductTrackerViewModel : ViewModel() {
    private val database by lazy { HistoryProductDao.getInstance(App.appContext) }
    private val repository by lazy { CollectionRepo() }
    /**
     * The DAO is asked for at most this many recent page ids.
     */
    private val pageSize = 150
    private val trackedPageIds = mutableListOf<String?>()
    var tabIndex = 0

    private val historyData = MutableLiveData<List<AiProduct>?>()
    val history: LiveData<List<AiProduct>?> = historyData
    private val removedPageIdData = MutableLiveData<String?>()
    val removedPageId: LiveData<String?> = removedPageIdData

    private val collectionIdsData = MutableLiveData<List<String>>()
    val collectionIds: LiveData<List<String>> = collectionIdsData

    fun addCollect(userInfoHelper: UserInfoHelper, nPid: String?, pageId: String?) {
        viewModelScope.launch {
            if (nPid.isNullOrEmpty()) return@launch
            if (pageId.isNullOrEmpty()) return@launch
            val response = repository.postAddCollect(nPid, pageId)
            // The code is compared as text, so a null response becomes "null" and fails the check;
            // both an int 1 and a string "1" pass.
            if (response?.code.toString() == "1") {
                trackedPageIds.add(pageId)
                // Copying gives observers a new list instance; it starts empty if nothing has been
                // loaded yet.
                val list = collectionIdsData.value?.toMutableList() ?: mutableListOf()
                list.add(pageId)
                collectionIdsData.value = list
                userInfoHelper.saveTrackingList(list)
            }
        }
    }

    fun deleteCollect(userInfoHelper: UserInfoHelper, nPid: String?, pageId: String?) {
        viewModelScope.launch {
            if (nPid.isNullOrEmpty()) return@launch
            if (pageId.isNullOrEmpty()) return@launch
            val response = repository.postDeleteCollect(nPid, pageId)
            // Emits the removed page id on success, null otherwise
            removedPageIdData.value = if (response?.code.toString() == "1") {
                val list = collectionIdsData.value?.toMutableList() ?: mutableListOf()
                // Only the first matching id is removed.
                list.remove(pageId)
                collectionIdsData.value = list
                userInfoHelper.saveTrackingList(list)
                pageId
            } else {
                null
            }
        }
    }

    fun fetchHistoryData(userInfoHelper: UserInfoHelper) {
        viewModelScope.launch {
            // A null collection response becomes an empty list, which still replaces
            // `collectionIds` and is passed to the helper.
            val newTrackedList = repository.postCollectionList()?.mapNotNull { it.pageId }.orEmpty()
            trackedPageIds.addAll(newTrackedList)
            collectionIdsData.value = newTrackedList
            userInfoHelper.saveTrackingList(newTrackedList)

            // Null page ids from the DAO are dropped before the product request.
            val pageIds = database.getRecentPids(pageSize).filterIsInstance<String>()
            val newList = repository.postProductList(pageIds)
            historyData.value = newList
        }
    }

    fun fetchMemberTrackingProduct(userInfoHelper: UserInfoHelper) {
        viewModelScope.launch {
            trackedPageIds.clear()
            val products = repository.postCollectionList()
            products?.forEach { product ->
                product.isLike = true
                trackedPageIds.add(product.pageId)
            }
            // A null response is posted as is, so observers receive null rather than an empty
            // list.
            historyData.value = products
            val newTrackedList = products?.mapNotNull { it.pageId }.orEmpty()
            collectionIdsData.value = newTrackedList
            userInfoHelper.saveTrackingList(newTrackedList)
        }
    }

    enum class ListType {
        LIST, COLLECTION
    }
}
