/*
 * Loads keyword and related-site data for a fragment from one lazily created SearchRepo and
 * exposes each result as read-only LiveData. The two fetch methods are independent. Each runs in
 * viewModelScope, which cancels the work when the ViewModel is cleared, and sets its result on the
 * main thread.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.AiKeyword
import com.fe.calroro.repository.SearchRepo
import kotlinx.coroutines.launch

class ProductRelativeKeywordFragmentViewModel : ViewModel() {

    private val repo by lazy { createRepo() }

    private fun createRepo() = SearchRepo()

    private val keywordsData = MutableLiveData<List<AiKeyword>>()

    val keywords: LiveData<List<AiKeyword>> = keywordsData

    /**
     * Builds an AiKeyword for each returned kid, keeping its kid and prefixing its content with
     * "#", as in "salad" → "#salad".
     */
    fun fetchKeyword(pid: String) {
        viewModelScope.launch {
            val list = mutableListOf<AiKeyword>()
            val keywordsResult = repo.fetchKeyword(null, pid)
            // Each keyword is shown as a hashtag
            keywordsResult?.kids?.forEach { item ->
                list.add(
                    AiKeyword(
                        item.kid,
                        "#${item.content}"
                    )
                )
            }
            // A null response or null kids still publishes an empty list, clearing any earlier
            // keywords.
            keywordsData.value = list
        }
    }

    private val relativeBsiteData = MutableLiveData<List<Any?>>()

    val relativeBsite: LiveData<List<Any?>> = relativeBsiteData

    fun fetchRelativeBsite(menuIdLarge: String) {
        viewModelScope.launch {
            val list = repo.fetchRelativeBsite(menuIdLarge)
            // Replaces the previous related-site list.
            relativeBsiteData.value = list
        }
    }

}
