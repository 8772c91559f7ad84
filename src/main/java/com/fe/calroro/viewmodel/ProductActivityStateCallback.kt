/*
 * Handles sync status callbacks by setting the view model's shared detail state to Loading, both
 * when a sync completes and when it fails.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.state.StatusListenerAdapter

class ProductActivityStateCallback internal constructor(private val productViewModel: ProductActivityViewModel) : StatusListenerAdapter() {
    override fun onSynced() {
        productViewModel.sharedDetailStateLiveData.value = ProductActivityViewModel.ProductDetailState.Loading
    }

    override fun onSyncFailed() {
        productViewModel.sharedDetailStateLiveData.value = ProductActivityViewModel.ProductDetailState.Loading
    }
}
