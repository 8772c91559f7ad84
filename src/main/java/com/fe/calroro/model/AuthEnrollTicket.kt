/*
 * Holds an enroll ticket with its api token and challenge, and records when it arrived so
 * isExpired can compare time passed since then against expiresInSec. of() builds one from nullable
 * server values and returns null when ticket or token is missing.
 */
package com.fe.calroro.model

import android.os.SystemClock

/**
 * enroll 票；receivedAtElapsedMs 以 SystemClock.elapsedRealtime() 記錄收到的時間。
 */
data class AuthEnrollTicket(
    val apiToken: String,
    val ticket: String,
    val challenge: String,
    val expiresInSec: Long?,
    val receivedAtElapsedMs: Long = SystemClock.elapsedRealtime()
) {

    /**
     * expiresIn 單位是秒；以 device 開機後經過的時間比較。
     * expiresInSec == null → 視同有效。
     */
    fun isExpired(): Boolean {
        val sec = expiresInSec ?: return false
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, but
        // restarts from zero on reboot.
        val nowElapsedMs = SystemClock.elapsedRealtime()
        // Example: with expiresInSec 60, once 60000 ms have passed the ticket counts as expired,
        // because the check uses >=.
        return (nowElapsedMs - receivedAtElapsedMs) >= (sec * 1000L)
    }

    companion object {
        fun of(apiToken: String?, ticket: String?, challenge: String?, expiresIn: Long?): AuthEnrollTicket? {
            // ticket 或 apiToken 缺 → 視為無效 ticket
            if (ticket.isNullOrEmpty() || apiToken.isNullOrEmpty()) return null
            // A null challenge becomes an empty string; the receive time is taken at this call.
            return AuthEnrollTicket(
                apiToken = apiToken,
                ticket = ticket,
                challenge = challenge.orEmpty(),
                expiresInSec = expiresIn,
                receivedAtElapsedMs = SystemClock.elapsedRealtime()
            )
        }

        const val KEY_TICKET = "authKeyEnrollTicket"
        const val KEY_CHALLENGE = "authKeyEnrollChallenge"
        const val KEY_EXPIRES_IN = "authKeyEnrollExpiresIn"
        const val KEY_API_TOKEN = "apiToken"
    }
}
