/*
 * Emits the member detail stored in EncryptedPrefs whenever its tracked key changes.
 * readMemberInfo ignores its key argument and falls back to the given default when nothing is
 * stored.
 */
package com.fe.calroro.util

import android.content.SharedPreferences
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.MemberInfoDetail

class MemberInfoLiveData(
    sharedPrefs: SharedPreferences,
    key: String,
    detail: MemberInfoDetail?
) : PrefsBackedLiveData(sharedPrefs, key, detail ) {
    fun readMemberInfo(key: String, defValue: MemberInfoDetail?): MemberInfoDetail? {
        return EncryptedPrefs.getMemberDetail() ?: defValue
    }

    override fun readValue(key: String, defValue: Any?): Any? {
        return readMemberInfo(key, defValue as MemberInfoDetail?)
    }
}
