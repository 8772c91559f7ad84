/*
 * Keeps the user's product wish list in sync with the collection repository. Each call launches a
 * coroutine in the given scope, calls the repository, saves the resulting page ids through
 * UserInfoHelper, and reports them to the callback. The callback runs inside that coroutine.
 */
package com.fe.calroro.util

import com.fe.calroro.model.AiProduct
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.state.UserInfoHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TrackingHelper(
    private val viewModelScope: CoroutineScope,
    val userInfoHelper: UserInfoHelper,
    val collectionRepo: CollectionRepo
) {

    fun interface WishListCallback {
        fun onWishListLoaded(trackingList: List<String>)
    }

    fun postCollectionList(callback: WishListCallback) {
        viewModelScope.launch {
            // Load like collection
            val trackingList = collectionRepo.postCollectionList()
            // A null response yields an empty list, which is still saved and reported. Entries
            // without a pageId are dropped.
            val pageIdList = trackingList?.mapNotNull { it.pageId } ?: emptyList()
            // Save to tracking list
            userInfoHelper.saveTrackingList(pageIdList)
            callback.onWishListLoaded(pageIdList)
        }
    }

    fun updateTrackProduct(
        product: AiProduct?,
        isLike: Boolean,
        wishList: List<String>?,
        callback: WishListCallback
    ) {
        viewModelScope.launch {
            // A null product, or one without npid, makes no request and never calls the callback.
            product ?: return@launch
            val npid = product.npid ?: return@launch
            val pageId = product.pageId
            // Track or untrack product
            val response = when (isLike) {
                false -> collectionRepo.postDeleteCollect(
                    npid = npid,
                    pageId = pageId
                )

                true -> collectionRepo.postAddCollect(
                    npid = npid,
                    pageId = pageId
                )
            }
            // Update tracking list, if success
            if (response?.code.toString() == "1" && !pageId.isNullOrEmpty()) {
                // The edit goes into a new copy, so the caller's list is untouched. A null list
                // starts from empty.
                val currentList = wishList?.toMutableList() ?: mutableListOf()
                when (isLike) {
                    false -> currentList.remove(pageId)
                    true -> currentList.add(pageId)
                }
                // The product object itself is updated, so any holder of that reference sees the
                // new like state.
                product.isLike = isLike
                userInfoHelper.saveTrackingList(currentList)
                callback.onWishListLoaded(currentList)
            }
        }
    }
}
