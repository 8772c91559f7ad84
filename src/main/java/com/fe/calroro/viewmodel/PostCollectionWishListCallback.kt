/*
 * Receives a loaded wish list from TrackingHelper and publishes it unchanged through the model's
 * productTrackLive value.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.util.TrackingHelper

internal class PostCollectionWishListCallback(
    private val model: HomePageActivityViewModel,
) : TrackingHelper.WishListCallback {
    override fun onWishListLoaded(wishList: List<Any>) {
        model.productTrackLive.value = wishList
    }
}
