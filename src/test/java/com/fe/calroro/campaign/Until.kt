package com.fe.calroro.campaign

import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (the app's requests run on their own threads). */
fun until(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}

/** The next value [data] publishes after [action]. */
fun <T> LiveData<T>.after(action: () -> Unit): T {
    val seen = ArrayList<T>()
    observeForever { seen.add(it) }
    seen.clear()
    action()
    until("an answer") { seen.isNotEmpty() }
    return seen.last()
}
