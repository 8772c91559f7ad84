package com.calroro.mobileapp.start

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import app.store.entity.ProductExposureLogEntity
import com.fe.calroro.StandInServer
import com.fe.calroro.campaign.until
import com.fe.calroro.room.RoomDB
import com.fe.calroro.viewmodel.HomePageActivityViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** L1: the upload the home screen schedules waits for a network, then sends the product views not sent yet and marks them sent. */
@RunWith(RobolectricTestRunner::class)
class UploadJobTest {
    @get:Rule val server = StandInServer()

    @Test
    fun theScheduledUploadSendsTheUnsentViewRecords() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val dao = RoomDB.getDatabase(app).getDiscountDao()
        runBlocking { dao.insert(ProductExposureLogEntity(pid = "P1001", startTime = 1500L, duringTime = 10L)) }
        HomePageActivityViewModel().scheduleUploadViewRecords(app)
        // The device's connectivity service tells the callbacks registered with it that a validated network is up.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val up = NetworkCapabilities.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED).build()
        until("the upload") {
            shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, up); it.onBlockedStatusChanged(connectivity.activeNetwork!!, false) }
            server.asked("POST", "log/exposure") && runBlocking { dao.getUnsyncedExposures() }.isEmpty()
        }
        assertTrue(server.data().getAsJsonArray("exposureLogs").toString().contains("P1001"))
    }
}
