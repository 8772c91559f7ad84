/*
 * Loads accessories into mutableGifts. A null pid publishes null without calling the repository.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun GiftViewModel.fetchProductAccessory(pid: String?) {
    viewModelScope.launch {
        mutableGifts.value = pid?.let { productDataRepo.fetchProductAccessory(it) }
    }
}
