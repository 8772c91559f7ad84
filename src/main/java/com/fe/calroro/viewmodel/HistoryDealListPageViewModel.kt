/*
 * Sends a lineUuid binding request through a lazily created MemberDataRepo and publishes the
 * outcome as LiveData. postLineBindMember runs in viewModelScope, asks UserInfoHelper to fetch
 * member details only when the binding succeeds, then posts a LineBindingResult.
 */
package com.fe.calroro.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.App
import com.fe.calroro.repository.MemberDataRepo
import com.fe.calroro.state.UserInfoHelper
import kotlinx.coroutines.launch

class HistoryDealListPageViewModel : ViewModel() {

    data class LineBindingResult(
        val isSuccess: Boolean,
        val message: String?
    )

    /**
     * The repository is built on the first getRepo call and reused for every later request.
     */
    private val repoLazy: Lazy<MemberDataRepo> = lazy {
        createRepo()
    }

    private fun getRepo(): MemberDataRepo {
        return repoLazy.value
    }

    private val mutableResult: MutableLiveData<LineBindingResult> = MutableLiveData()
    val result: LiveData<LineBindingResult> = mutableResult

    fun postLineBindMember(lineUuid: String) {
        viewModelScope.launch {
            // A null response makes code.toString() return "null", so isSuccess is false.
            val response = getRepo().postLineBindMember(lineUuid)
            // A response code of "1" means the binding succeeded
            val isSuccess = response?.code.toString() == "1"
            if (isSuccess) {
                val context: Context = App.appContext
                val userInfoHelper = UserInfoHelper.getOrCreate(context)
                userInfoHelper.fetchMemberDetail()
            }
            // postValue delivers to observers on the main thread, and message stays null when the
            // response is null.
            mutableResult.postValue(LineBindingResult(isSuccess, response?.message))
        }
    }

    companion object {

        private fun createRepo(): MemberDataRepo {
            return MemberDataRepo()
        }
    }
}
