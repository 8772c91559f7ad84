/*
 * Keeps a landing AI fragment's data, page state and count in LiveData. Two of these are exposed
 * as read-only LiveData, while landingAiLive hands out the mutable instance. fetchLandingAi resets
 * the landing data to null inside viewModelScope.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.repository.LandingAiRepo
import kotlinx.coroutines.launch

class LandingAIFragmentViewModel : ViewModel() {
    private val landingAiData = MutableLiveData<Any?>()
    private val pageState = MutableLiveData<Any?>()
    /**
     * Starts at 0, so observers receive a value right away.
     */
    private val count = MutableLiveData<Int>(0)

    val landingAiLive: MutableLiveData<Any?>
        get() = landingAiData

    private val landingAiRepo: LandingAiRepo by lazy {
        createLandingAiRepo()
    }

    private fun createLandingAiRepo(): LandingAiRepo {
        return LandingAiRepo()
    }

    val pageStateLive: LiveData<Any?>
        get() = pageState

    val countLive: LiveData<Int>
        get() = count

    var keyword: String? = null

    fun fetchLandingAi(keyword: String?) {
        viewModelScope.launch {
            landingAiData.value = null
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun setCount(value: Int) {
        count.value = value
    }
}
