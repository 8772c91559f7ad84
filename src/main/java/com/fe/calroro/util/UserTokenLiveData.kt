/*
 * Publishes the current user token from TokenHelper and refreshes it whenever the token's
 * preference entry changes, while observers are active.
 */
package com.fe.calroro.util

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import com.fe.calroro.App
import com.fe.calroro.helper.TokenHelper

class UserTokenLiveData(private val prefs: SharedPreferences?) : LiveData<String?>() {

    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key -> onTokenPrefChanged(sharedPreferences, key) }

    private fun onTokenPrefChanged(prefs: SharedPreferences, key: String?) {
        // Only changes to the secured token key trigger a re-read. Every other key is ignored.
        when (key) {
            "user_token_secure_v2" -> {
                // Is use secured prefs, read from secured one
                value = TokenHelper.getToken(App.appContext)
            }
        }
    }

    override fun onActive() {
        super.onActive()
        // Reading on activation delivers the latest token even if it changed while inactive.
        value = TokenHelper.getToken(App.appContext)
        prefs?.registerOnSharedPreferenceChangeListener(prefsListener)
    }

    override fun onInactive() {
        prefs?.unregisterOnSharedPreferenceChangeListener(prefsListener)
        super.onInactive()
    }
}
