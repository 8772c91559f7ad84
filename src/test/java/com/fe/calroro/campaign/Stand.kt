package com.fe.calroro.campaign

import android.os.Looper
import androidx.lifecycle.LiveData
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import shopstub.ShopServer

/** The shop stand-in for one test, known to the app through calroro.server.url. */
class Stand : ExternalResource() {
    lateinit var server: ShopServer

    override fun before() {
        server = ShopServer.start()
        System.setProperty("calroro.server.url", server.url())
    }

    override fun after() {
        System.clearProperty("calroro.server.url")
        server.stop()
    }

    fun asked(method: String, path: String) = server.requests().any { it.method() == method && it.path().endsWith(path) }
}

/** Runs the main looper until [done] holds (the app's requests run on their own threads). */
fun until(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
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
