/*
 * Registers a locally generated key with the server using an enrollment ticket. enroll skips
 * expired tickets and generates a key from the ticket's challenge. It then posts the public key
 * and certificate chain with the ticket's bearer token, and on success stores the returned keyId
 * in encrypted prefs. On any later failure it deletes the key. enrollInBackground runs enroll on a
 * shared background scope, serialized by a mutex so enrollments never overlap.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.helper.AuthKeyManager
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AuthEnrollTicket
import com.fe.calroro.model.AuthKeyEnrollRequest
import com.fe.calroro.model.ResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AuthKeyRepo : BaseRepo() {
    /**
     * 將憑證註冊至 server（需 Bearer token）。
     * 成功回傳 keyId；失敗回傳 null。
     */
    suspend fun enroll(ticket: AuthEnrollTicket): String? = withContext(Dispatchers.Default) {
        // An expired ticket returns null before any key exists, so there is nothing to delete.
        if (ticket.isExpired()) {
            App.logError("AuthKeyRepo", "enroll skipped: ticket expired")
            return@withContext null
        }

        // A null from key generation ends enroll with null and no network request.
        val keyInfo = AuthKeyManager.generateKey(ticket.challenge) ?: return@withContext null

        val retrofit = RetrofitProvider("https://api.example/", App.appContext).getRetrofit()
        val service = retrofit?.create(ShopApiService::class.java)
        val body = AuthKeyEnrollRequest(
            ticket = ticket.ticket,
            publicKey = keyInfo.publicKey,
            androidCertChain = keyInfo.certChain
        )
        val result = safeApiCall { service?.enrollAuthKey("Bearer ${ticket.apiToken}", body) }

        // Any non-Success wrapper becomes a null response, which falls through to the failure path
        // below.
        val response = when (result) {
            is ResultWrapper.Success -> result.value
            else -> null
        }
        val keyId = response?.data?.keyId
        // Both checks must pass: code 1 with an empty or null keyId still counts as failure.
        if (response?.code == 1 && !keyId.isNullOrEmpty()) {
            EncryptedPrefs.putStringPref(App.appContext, "userAuthKeyId", keyId)
            App.logDebug("AuthKeyRepo", "enroll success")
            return@withContext keyId
        }
        App.logError("AuthKeyRepo", "enroll failed: code=${response?.code}, message=${response?.message}")
        // Each failure after key generation deletes the key, so a key is kept only when its keyId
        // was stored.
        AuthKeyManager.deleteKey()
        null
    }

    companion object {
        /**
         * SupervisorJob keeps one failed launch from cancelling the scope, so later background
         * enrollments can still start.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        // 同一時間只進行一次註冊
        private val mutex = Mutex()

        fun enrollInBackground(ticket: AuthEnrollTicket?) {
            ticket ?: return
            scope.launch {
                try {
                    // withLock suspends a second caller until the first enrollment finishes, so
                    // calls queue rather than being dropped.
                    mutex.withLock {
                        AuthKeyRepo().enroll(ticket)
                    }
                } catch (e: Exception) {
                    App.logError("AuthKeyRepo", "enrollInBackground failed: ${e.message}")
                }
            }
        }
    }
}
