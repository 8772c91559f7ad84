/*
 * Runs app startup for the entry screen. startApp reads the first-launch flag off the main thread
 * and starts the version check at once. On a first launch it also waits for a fingerprint match,
 * keeps its link fields, records the launch and tracks it. It then syncs the FCM token with a
 * member id and posts the version result to status, last of all.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.AppVersionVO
import com.fe.calroro.model.ClipboardDialog
import com.fe.calroro.repository.DynamicLinkRepo
import com.fe.calroro.repository.MessageRepo
import com.fe.calroro.repository.VersionCheckRepo
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.util.TrackingEvents
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class EntryActivityViewModel(
    private val versionCheckRepo: VersionCheckRepo = VersionCheckRepo(),
    private val messageRepo: MessageRepo = MessageRepo(),
    private val dynamicLinkRepo: DynamicLinkRepo = DynamicLinkRepo()
) : ViewModel() {

    /**
     * Posted only at the end of startApp, so originalUrl, message and clipboardDialog are already
     * set when a value arrives.
     */
    private val _status = MutableLiveData<AppVersionVO?>()
    val status: LiveData<AppVersionVO?> = _status

    /** Dynamic link URL from the fingerprint match (first launch only). */
    var originalUrl: String? = null
        private set

    /** Message returned by the fingerprint match. */
    var message: String? = null
        private set

    /** Clipboard dialog from the fingerprint response. */
    var clipboardDialog: ClipboardDialog? = null
        private set

    /**
     * Fetches the FCM token and syncs it with the member id.
     * Priority: [fingerprintMemberId] → session member id → none.
     */
    private fun syncFcmToken(fingerprintMemberId: String?) {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // A failed token fetch is dropped here with no retry.
                    viewModelScope.launch {
                        val token = task.result
                        // A non-empty fingerprint id wins. An empty one falls through to the
                        // session check, and a logged-out session gives null.
                        val memberId = when {
                            !fingerprintMemberId.isNullOrEmpty() -> fingerprintMemberId
                            UserSessionManager.getInstance().isLoggedIn2() -> UserSessionManager.getInstance().memberId
                            else -> null
                        }
                        messageRepo.syncFcmToken(token!!, memberId)
                    }
                }
            }
    }

    fun startApp() {
        viewModelScope.launch {
            val isFirstLaunch = withContext(Dispatchers.IO) {
                EncryptedPrefs.isFirstLaunch(App.appContext)
            }

            // Started before the match, so the version request overlaps the wait of up to 5000 ms.
            val versionDeferred = async { versionCheckRepo.fetchVersionCheck() }

            if (isFirstLaunch) {
                val matchDeferred = async {
                    dynamicLinkRepo.matchFingerprint(App.appContext)
                }
                // Waits at most 5000 ms for the match; past that it counts as no match.
                val matchResponse = withTimeoutOrNull(5000L) { matchDeferred.await() }
                originalUrl = matchResponse?.originalUrl
                message = matchResponse?.message
                clipboardDialog = matchResponse?.clipboardDialog
                // Recorded even when the match timed out or returned null, so the match is tried
                // only once.
                withContext(Dispatchers.IO) {
                    EncryptedPrefs.recordFirstLaunch(App.appContext)
                }
                TrackingEvents.trackFirstLaunch()
                syncFcmToken(fingerprintMemberId = matchResponse?.memberId)
            } else {
                // On later launches the three link fields stay null.
                syncFcmToken(null)
            }

            // Suspends until the version check finishes, which may come after the token sync has
            // started.
            _status.value = versionDeferred.await()
        }
    }
}
