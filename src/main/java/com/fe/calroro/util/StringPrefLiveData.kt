/*
 * Exposes a string preference read through EncryptedPrefs, substituting defValue whenever the
 * stored value is null.
 */
package com.fe.calroro.util

import android.content.SharedPreferences
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs

class StringPrefLiveData(sharedPrefs: SharedPreferences, key: String, defValue: String) :
    PrefsBackedLiveData(sharedPrefs, key, defValue) {

    fun readString(key: String, defValue: String): String {
        return EncryptedPrefs.getStringPref(App.appContext, key, defValue) ?: defValue
    }

    /**
     * The cast holds because the constructor only accepts a String default.
     */
    override fun readValue(key: String, defValue: Any?): Any {
        return readString(key, defValue as String )
    }
}
