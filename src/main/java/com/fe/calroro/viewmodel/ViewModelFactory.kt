package com.fe.calroro.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Builds the owner's view model with the given function, once per owner.
 */
class ViewModelFactory<VM : ViewModel>(
    private val owner: ViewModelStoreOwner,
    private val creator: () -> VM
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = creator() as T
}
