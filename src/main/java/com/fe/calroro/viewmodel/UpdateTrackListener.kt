/*
 * When the wish list loads, it is published to productTrackLive and a TrackProduct is posted for
 * the product, with position -1 when product is null.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.model.AiProduct
import com.fe.calroro.util.TrackingHelper

class UpdateTrackListener(private val model: HomePageActivityViewModel, val product: AiProduct?) : TrackingHelper.WishListCallback {
    override fun onWishListLoaded(wishList: MutableList<AiProduct>) {
        // setValue must run on the main thread, unlike the postValue on the next line.
        model.productTrackLive.value = wishList
        model.coverAdLive.postValue(HomePageActivityViewModel.TrackProduct(product?.uiPosition ?: -1, product))
    }
}
