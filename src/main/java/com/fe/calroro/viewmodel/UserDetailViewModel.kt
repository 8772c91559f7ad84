/*
 * Loads and updates the current member's details and fetches city info, each through its own
 * lazily created repository. Every call launches in viewModelScope, which runs on the main
 * dispatcher, so results are assigned directly to the LiveData values. Observers must handle null,
 * which is published whenever a response or its data is missing.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.CityInfo
import com.fe.calroro.model.MemberInfoDetail
import com.fe.calroro.repository.CityInfoRepository
import com.fe.calroro.repository.MemberDataRepo
import kotlinx.coroutines.launch

class UserDetailViewModel : ViewModel() {
    private val memberRepo: MemberDataRepo by lazy { createMemberDataRepo() }
    private val cityRepo: CityInfoRepository by lazy { createCityInfoRepo() }

    private val _memberDetail = MutableLiveData<MemberInfoDetail?>()
    val memberDetailLive: LiveData<MemberInfoDetail?>
        get() = _memberDetail

    private val _memberUpdateResult = MutableLiveData<AiResponse<String>?>()
    val memberUpdateResultLive: LiveData<AiResponse<String>?>
        get() = _memberUpdateResult

    private val _cityInfo = MutableLiveData<CityInfo?>()
    val cityInfoLive: LiveData<CityInfo?>
        get() = _cityInfo

    private fun createMemberDataRepo(): MemberDataRepo {
        return MemberDataRepo()
    }

    private fun createCityInfoRepo(): CityInfoRepository {
        return CityInfoRepository()
    }

    fun fetchAddressCity() {
        viewModelScope.launch {
            // City info arrives through a callback instead of a return value; each time it runs it
            // overwrites the published value.
            cityRepo.refreshCityInfo {
                _cityInfo.value = it
            }
        }
    }

    fun fetchMemberDetail() {
        viewModelScope.launch {
            // Null if the response or its data is null.
            _memberDetail.value = memberRepo.fetchMemberDetail()?.data
        }
    }

    fun updateMemberDetail(memberInfo: MemberInfoDetail) {
        viewModelScope.launch {
            // The whole response is published, not only its data as in fetchMemberDetail, so
            // observers can inspect its fields themselves.
            _memberUpdateResult.value = memberRepo.postUpdateMemberDetail(memberInfo)
        }
    }
}
