/*
 * Mirrors one preference as LiveData. It reads through the subclass's readValue on activation and
 * again on each change to its key.
 */
package com.fe.calroro.util

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs

/**
 * LiveData class to handle UI update when change in SharedPrefs
 */
abstract class PrefsBackedLiveData(
    private val prefs: SharedPreferences?,
    private val key: String,
    private val defaultValue: Any?
) : LiveData<Any?>() {

    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        onPrefChanged(sharedPreferences, key)
    }

    private fun onPrefChanged(prefs: SharedPreferences?, key: String?) {
        // Check is same key only, prevent unnecessary handling
        val savedKey = EncryptedPrefs.encryptKey(App.appContext, this.key)
        // Change events report the stored key, which is the encrypted form, so the plain key is
        // encrypted before comparing. Other keys are ignored.
        if (savedKey == key) {
            value = readValue(this.key, defaultValue)
        }
    }

    abstract fun readValue(key: String, defValue: Any?): Any?

    override fun onActive() {
        super.onActive()
        // Reading on activation gives observers the current value, including changes made while no
        // listener was registered.
        value = readValue(key, defaultValue)
        prefs?.registerOnSharedPreferenceChangeListener(prefsListener)
    }

    override fun onInactive() {
        // While there are no active observers, no change events are received.
        prefs?.unregisterOnSharedPreferenceChangeListener(prefsListener)
        super.onInactive()
    }
}
