/*
 * Keeps the login flow's session data and server sync in one place: it turns a login-module answer
 * into stored cookies and an auth-key enrolment, looks up a member id from a token, refreshes user
 * data, and reports the push token. Each entry point launches its work in viewModelScope, so the
 * work is cancelled once the ViewModel is cleared. Results go back to callers through callbacks,
 * not LiveData.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.AuthEnrollTicket
import com.fe.calroro.model.LoginProcessorResp
import com.fe.calroro.model.ValueMap
import com.fe.calroro.repository.AuthKeyRepo
import com.fe.calroro.repository.MemberDataRepo
import com.fe.calroro.repository.MessageRepo
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.state.UserSessionManager
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginProcessorViewModel(
    private val userInfoHelper: UserInfoHelper?
) : ViewModel() {

    /**
     * Both repositories are built on first use, so a ViewModel that never calls the network does
     * not create them.
     */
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
        viewModelScope.launch {
            // If the lookup returns null or has no data, onResult gets null.
            val memberDetail = memberDataRepository.fetchMemberDetailWithToken(authToken)
            onResult.invoke(memberDetail?.data?.memberId)
        }
    }

    /**
     * 登入模組交回的登入結果。
     * A token in the answer is stored with the member cookies and the auth key enrolled before
     * onResult gets the token; without a token nothing is stored and onResult gets null.
     */
    fun saveLoginResult(resp: LoginProcessorResp?, onResult: (String?) -> Unit) {
        viewModelScope.launch {
            val token = resp?.token
            // A null or empty token ends the flow here, with nothing stored. After this check the
            // compiler treats resp and token as non-null for the code below.
            if (token.isNullOrEmpty()) {
                onResult.invoke(null)
                return@launch
            }
            // The same token is saved under both ticket names. A missing memberId is saved as an
            // empty string, not skipped.
            val cookies = arrayListOf(
                ValueMap("MEMBER_ID", resp.memberId.orEmpty()),
                ValueMap("FEEC-B2C-TICKET", token),
                ValueMap("FEEC-FA-TOKEN", token)
            )
            // Storing runs on the IO dispatcher, and withContext suspends until it finishes, so
            // the cookies exist before enrolment starts and before the caller gets the token.
            withContext(Dispatchers.IO) {
                storeLoginCookies(token, cookies)
            }
            // onResult runs as soon as this call returns.
            AuthKeyRepo.enrollInBackground(AuthEnrollTicket.of(token, resp.authKeyEnrollTicket,
                resp.authKeyEnrollChallenge, resp.authKeyEnrollExpiresIn))
            onResult.invoke(token)
        }
    }

    fun refreshMyTrackingList() {
        viewModelScope.launch {
            // With no helper nothing runs. The tracked-store list is refreshed before the member
            // detail is fetched again.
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
        // The token comes back asynchronously. A failed task is ignored and nothing is synced.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                viewModelScope.launch {
                    val token = task.result
                    // The member id is sent only when isLoggedIn2 is true; otherwise the token is
                    // synced with a null member.
                    val memberId = if (UserSessionManager.getInstance().isLoggedIn2) {
                        UserSessionManager.getInstance().memberId
                    } else null
                    messageRepository.syncFcmToken(token!!, memberId)
                }
            }
        }
    }
}
