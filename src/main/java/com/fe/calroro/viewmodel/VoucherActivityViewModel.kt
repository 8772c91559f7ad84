/*
 * Loads the shopping coin balance through the repository and exposes it as read-only LiveData.
 * queryShoppingCoin skips the fetch once a value is held, and a null fetch result is posted as
 * 0.0.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.repository.ShoppingCoinRepo
import kotlinx.coroutines.launch

class VoucherActivityViewModel : ViewModel() {
    val repo by lazy { createRepo() }

    private fun createRepo() = ShoppingCoinRepo()

    private val shoppingCoin = MutableLiveData<Float>()
    private val shoppingCoinLiveData: LiveData<Float> = shoppingCoin
    fun getShoppingCoinLiveData(): LiveData<Float> = shoppingCoinLiveData

    fun queryShoppingCoin() {
        // This only checks the stored value, and postValue lands later, so repeated calls before
        // that each launch another fetch.
        if (shoppingCoin.value != null) {
            return
        }
        viewModelScope.launch {
            shoppingCoin.postValue(repo.fetchFloatShoppingCoin() ?: 0.0f)
        }
    }
}
