/*
 * Holds the latest history keyword and popular keyword as single-string LiveData. Each add
 * replaces the previous value instead of accumulating, and postValue lets callers add from any
 * thread.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SearchKeywordViewModel : ViewModel() {
    private val historyKeywords = MutableLiveData<String>()
    private val popularKeywords = MutableLiveData<String>()

    val historyKeywordsLive: LiveData<String> = historyKeywords
    val popularKeywordsLive: LiveData<String> = popularKeywords

    fun addHistoryKeyword(keyword: String) {
        historyKeywords.postValue(keyword)
    }

    fun addPopularKeyword(keyword: String) {
        popularKeywords.postValue(keyword)
    }
}
