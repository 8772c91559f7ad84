package com.fe.calroro.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.repository.MemberDataRepo
import com.fe.calroro.repository.MessageRepo
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.state.UserSessionManager
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.launch

class LoginProcessorViewModel(
    private val userInfoHelper: UserInfoHelper?
) : ViewModel() {

    private val memberDataRepository by lazy { MemberDataRepo() }
    private val messageRepository by lazy { MessageRepo() }

    // ================================================================
    // 網路 API
    // ================================================================

    /**
     * 透過 token 取得 memberId。
     * @param authToken 登入 token
     * @param onResult 回呼 memberId（可為 null）
     */
    fun fetchMemberDetailWithToken(authToken: String?, onResult: (String?) -> Unit) {
        // This runs in viewModelScope, so if the ViewModel is cleared before the request finishes,
        // onResult is never called.
        viewModelScope.launch {
            val memberDetail = memberDataRepository.fetchMemberDetailWithToken(authToken)
            onResult.invoke(memberDetail?.data?.memberId)
        }
    }

    fun refreshMyTrackingList() {
        viewModelScope.launch {
            userInfoHelper?.apply {
                //抓收藏店家
                refreshMyTrackingList()
                //更新抓 user 資料
                fetchMemberDetail()
            }
        }
    }

    /**
     * 同步 FCM Token。
     */
    fun syncFcmToken() {
        // Token retrieval is asynchronous; if the task fails, nothing is synced and no error is
        // reported.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                viewModelScope.launch {
                    val token = task.result
                    // The member id is attached only for a logged-in session; otherwise the token
                    // is synced with a null member id.
                    val memberId = if (UserSessionManager.getInstance().isLoginState()) {
                        UserSessionManager.getInstance().memberId
                    } else null
                    messageRepository.syncFcmToken(token!!, memberId)
                }
            }
        }
    }
}
