/*
 * Loads search keyword and menu data from SearchRepo and exposes each set through read-only
 * LiveData. fetchKeyword and fetchMenu each launch in viewModelScope and replace their LiveData
 * value with the repository's response, which may be null. Keyword results reach getKeywordData,
 * and menu results are written to menuRawLiveData and read through aiMenuGroupLiveData.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.AiKeywordGroup
import com.fe.calroro.model.AiMenuGroup
import com.fe.calroro.repository.SearchRepo
import kotlinx.coroutines.launch

class SearchFragmentViewModel : ViewModel() {

    private val searchRepo by lazy { SearchRepo() }

    private val keywordLiveData = MutableLiveData<AiKeywordGroup?>()
    private val keywordData = keywordLiveData as LiveData<AiKeywordGroup?>
    fun getKeywordData(): LiveData<AiKeywordGroup?> = keywordData

    private val menuLiveData = MutableLiveData<AiMenuGroup?>()
    private val menuData = menuLiveData as LiveData<AiMenuGroup?>
    fun getMenuLiveData(): LiveData<AiMenuGroup?> = menuData

    private val menuRawLiveData = MutableLiveData<AiMenuGroup?>()
    private val menuRawData: LiveData<AiMenuGroup?> = menuRawLiveData
    /**
     * The custom getter returns the same menuRawData instance on every access.
     */
    val aiMenuGroupLiveData: LiveData<AiMenuGroup?> get() = menuRawData


    fun fetchKeyword(siteId: String?) {
        viewModelScope.launch {
            // pid is always passed as null, so the request varies only with siteId, which may
            // itself be null.
            val response = searchRepo.fetchKeyword(siteId = siteId, pid = null)
            keywordLiveData.value = response
        }
    }

    fun fetchMenu() {
        viewModelScope.launch {
            val response = searchRepo.fetchMenu()
            menuRawLiveData.value = response
        }
    }

}
