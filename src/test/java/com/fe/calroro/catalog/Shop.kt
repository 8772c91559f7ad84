package com.fe.calroro.catalog

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Waits and screen counts for the catalog tests. */
object Shop {
    /** Runs the main looper until [done] holds (the app's requests run on their own threads). */
    fun until(what: String, done: () -> Boolean) = com.fe.calroro.campaign.until(what, 15_000, done)

    /** Rows the lists on the activity's screen hold, summed. */
    fun rows(a: Activity): Int {
        fun walk(v: View): Int = (if (v is RecyclerView) v.adapter?.itemCount ?: 0 else 0) +
            (if (v is ViewGroup) (0 until v.childCount).sumOf { walk(v.getChildAt(it)) } else 0)
        return walk(a.window.decorView)
    }
}

/** The stand-in's test member, signed in with its seeded token as the app keeps it after a login. */
object Member {
    fun logIn() {
        com.fe.calroro.member.HostKeyStore.install()
        com.fe.calroro.EncryptedPrefs.setAuthToken(androidx.test.core.app.ApplicationProvider.getApplicationContext(), "seed-token-900001")
        com.fe.calroro.EncryptedPrefs.saveMemberDetail(com.google.gson.Gson().fromJson("{memberId:'900001', email:'tester@example.com'}", com.fe.calroro.model.MemberInfoDetail::class.java))
    }
}
