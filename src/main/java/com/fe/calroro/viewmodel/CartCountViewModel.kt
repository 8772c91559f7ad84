/*
 * Holds three badge counters as LiveData: cart items, unread messages and shopping coins. Each
 * counter is refreshed by its own update call, which launches on viewModelScope. While the session
 * reports not logged in, the coin and message counters are set to zero without a repository call.
 * The cart count is fetched whatever the login state. Repositories are created lazily, so each one
 * is built only when its update method first runs.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.repository.MessageRepo
import com.fe.calroro.repository.ShoppingCartDataRepo
import com.fe.calroro.repository.ShoppingCoinRepo
import com.fe.calroro.state.UserSessionManager
import kotlinx.coroutines.launch

class CartCountViewModel : ViewModel() {
    private val cartDataRepo: ShoppingCartDataRepo by lazy { createCartDataRepo() }
    private fun createCartDataRepo(): ShoppingCartDataRepo = ShoppingCartDataRepo()
    private val messageRepo: MessageRepo by lazy { createMessageRepo() }
    private fun createMessageRepo(): MessageRepo = MessageRepo()
    private val coinRepo: ShoppingCoinRepo by lazy { createCoinRepo() }
    private fun createCoinRepo(): ShoppingCoinRepo = ShoppingCoinRepo()

    private val _cartCount = MutableLiveData<Int>()
    val cartCount: LiveData<Int>
        get() = _cartCount


    private val _notifyCount = MutableLiveData<Int>()
    val notifyCount: LiveData<Int>
        get() = _notifyCount

    private val _coinCount = MutableLiveData<Float>()
    val coinCount: LiveData<Float>
        get() = _coinCount

    fun updateCartCount() {
        viewModelScope.launch {
            val cart = cartDataRepo.getShoppingCartCount()
            // Each call sets its own value when it finishes, so overlapping calls leave the value
            // from the last one to complete.
            _cartCount.value = cart
        }
    }


    fun updateCoinCount() {
        viewModelScope.launch {
            // Login state is read once when the coroutine starts, before any fetch.
            if (UserSessionManager.getInstance().isLoggedIn2.not())
                _coinCount.value = 0f
            else {
                val result = coinRepo.fetchFloatShoppingCoin()
                _coinCount.value = result
            }
        }
    }


    fun updateNotifyCount() {
        viewModelScope.launch {
            if (UserSessionManager.getInstance().isLoggedIn2.not())
                _notifyCount.value = 0
            else {
                // The fetched count is stored as returned, with no clamping or default.
                val result = messageRepo.fetchMessageUnReadCount()
                _notifyCount.value = result
            }
        }
    }
}
