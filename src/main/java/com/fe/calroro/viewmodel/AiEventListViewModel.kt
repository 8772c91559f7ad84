/*
 * Fetches AI instant events from the home-page repository and posts the list to result.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.AiInstantEvent
import com.fe.calroro.repository.HomePageDataRepo
import kotlinx.coroutines.launch

class AiEventListViewModel : ViewModel() {

    /**
     * Built on first use, so creating the view model does not construct the repository.
     */
    private val repository by lazy { createRepository() }

    private fun createRepository() = HomePageDataRepo()

    private val mutableResult = MutableLiveData<List<AiInstantEvent>?>()
    val result: LiveData<List<AiInstantEvent>?> = mutableResult

    fun fetchAiInstantEvent(){
        viewModelScope.launch {
            val items = repository.fetchAiInstantEvent(true)
            // Each call replaces the previous value, and a null from the repository is posted as
            // well, so observers must handle it.
            mutableResult.value = items
        }
    }
}
