package com.fe.calroro.repository

import androidx.test.core.app.ApplicationProvider
import com.fe.calroro.App
import com.fe.calroro.helper.ServerOverride
import org.junit.rules.ExternalResource
import shopstub.ShopServer

/**
 * Starts the shop stand-in for one test and points calroro.server.url at it; the repositories keep
 * their own base URLs, so each request reaching it also shows the rewrite.
 */
class StandInServer : ExternalResource() {
    lateinit var server: ShopServer

    override fun before() {
        server = ShopServer.start()
        System.setProperty(ServerOverride.PROPERTY, server.url())
        App.appContext = ApplicationProvider.getApplicationContext()
    }

    override fun after() {
        System.clearProperty(ServerOverride.PROPERTY)
        server.stop()
    }

    fun paths(): List<String> = server.requests().map { it.method() + " " + it.path() }
}
