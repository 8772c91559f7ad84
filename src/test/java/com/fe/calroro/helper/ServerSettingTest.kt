package com.fe.calroro.helper

import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.fe.calroro.StandInServer
import com.fe.calroro.campaign.until
import com.fe.calroro.provider.ImageLoader
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server setting reaches image loads too: a picture at a host the code names is asked of the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ServerSettingTest {
    @get:Rule
    val server = StandInServer()

    @Test
    fun theStoreLogoIsAskedOfTheStandIn() {
        val view = ImageView(ApplicationProvider.getApplicationContext()).apply { layout(0, 0, 100, 100) }
        ImageLoader.getInstance().loadSimpleImage("https://cdn.store.example/event/app/shop_logo.png", view) // SiteHeaderController's logo
        until("the logo request") { server.asked("GET", "event/app/shop_logo.png") }
    }
}
