/*
 * Loads a product description by pid in viewModelScope and stores it in the ViewModel's result
 * LiveData, reached through companion accessors.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun ProductDetailViewModel.fetchProductDescription(pid: String) {
    viewModelScope.launch {
        ProductDetailViewModel.getResultLiveData(this@fetchProductDescription).value = ProductDetailViewModel.getRepositoryOf(this@fetchProductDescription).fetchProductDescription(pid)
    }
}
