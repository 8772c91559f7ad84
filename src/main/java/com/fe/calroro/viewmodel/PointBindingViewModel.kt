/*
 * Keeps two point balances as nullable LiveData, each loaded on request from its own repository
 * inside viewModelScope, with each repository created only on its first fetch. A null response or
 * a missing amount posts null, so observers see the balance cleared rather than keeping the
 * previous value.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.repository.FCoinRepo
import com.fe.calroro.repository.HappyGoPointRepo
import kotlinx.coroutines.launch

class PointBindingViewModel : ViewModel() {


    private val fCoinRepoLazy = lazy { FCoinRepo() }
    private val fCoinRepo by fCoinRepoLazy

    private val happyGoPointRepoLazy = lazy { HappyGoPointRepo() }
    private val happyGoPointRepo by happyGoPointRepoLazy

    private val _fCoinLiveData = MutableLiveData<Int?>()
    val fCoinLiveData: LiveData<Int?>
        get() = _fCoinLiveData

    private val _happyGoPointLiveData = MutableLiveData<Int?>()
    val happyGoPointLiveData: LiveData<Int?>
        get() = _happyGoPointLiveData

    fun fetchFCoin() {
        viewModelScope.launch {
            // The also block gets the whole safe-call chain's result, so a null from the
            // repository still reaches the LiveData.
            fCoinRepo.postWya2FCoinPoint()?.coinAmount.also {
                _fCoinLiveData.value = it
            }
        }
    }

    fun fetchHappyGoPoint() {
        viewModelScope.launch {
            happyGoPointRepo.postWya2HgPoints()?.data?.coinAmount.also {
                _happyGoPointLiveData.value = it
            }
        }
    }


}
