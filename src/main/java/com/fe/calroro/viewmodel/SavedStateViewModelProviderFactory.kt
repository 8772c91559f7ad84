/*
 * Adapts a lambda into a saved-state ViewModel factory: each create call passes the handle to
 * creator and returns its result.
 */
package com.fe.calroro.viewmodel

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class SavedStateViewModelProviderFactory(
    owner: SavedStateRegistryOwner,
    private val creator: (SavedStateHandle) -> ViewModel,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // key and modelClass are ignored, so the caller must request the class that creator
        // builds.
        @Suppress("UNCHECKED_CAST")
        return creator(handle) as T
    }
}
