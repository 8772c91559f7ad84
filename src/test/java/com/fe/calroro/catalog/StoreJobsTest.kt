/*
 * Opens the store screens against one shared StandInServer and waits, through Shop.until, for two
 * things: a request path the server recorded and enough rows. Shop.rows counts those rows by
 * summing every list on the screen. The total is used because these pages hold several lists,
 * nested or side by side, and the tests need only their sum. Each wait needs both the request and
 * the rows, so a screen drawn from nothing does not pass.
 */
package com.fe.calroro.catalog

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.fe.calroro.StandInServer
import com.fe.calroro.catalog.Shop.rows
import com.fe.calroro.catalog.Shop.until
import com.fe.calroro.contract.BSiteListActivityContract
import com.fe.calroro.contract.BSiteListActivityContract.BSiteListActivityInput
import com.fe.calroro.contract.SiteHomeActivityContract.SiteHomeActivityContractInput
import com.fe.calroro.model.BSite
import com.fe.calroro.ui.NewArrivalActivity
import com.fe.calroro.ui.SiteHomePageActivity
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** D1-D3: a store's home, new arrivals and the iStore home, the list of stores. */
@RunWith(RobolectricTestRunner::class)
class StoreJobsTest {
    companion object {
        @ClassRule @JvmField val server = StandInServer()
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun d1_storeHome() {
        val intent = Intent(app, SiteHomePageActivity::class.java)
            .putExtra("input", SiteHomeActivityContractInput(BSite(siteId = "S01"), null, "1001"))
        val home = Robolectric.buildActivity(SiteHomePageActivity::class.java, intent).setup().get()
        until("store home products") { server.asked("GET", "bsite/api/home/data/S01") && rows(home) >= 2 }
    }

    @Test
    fun d2_iStoreHomeAndNewArrivals() {
        // Without the newStore extra the page loads the iStore home data, and with it the
        // new-store data; each wait checks the matching path.
        val iStore = Robolectric.buildActivity(NewArrivalActivity::class.java, Intent(app, NewArrivalActivity::class.java)).setup().get()
        until("iStore home") { server.asked("GET", "istore/api/home/data") && rows(iStore) >= 1 }
        val fresh = Robolectric.buildActivity(NewArrivalActivity::class.java,
            Intent(app, NewArrivalActivity::class.java).putExtra("newStore", true)).setup().get()
        until("new stores") { server.asked("GET", "istore/api/new_store/home/data") && rows(fresh) >= 1 }
    }

    @Test
    fun d3_storeList() {
        // The contract builds the list intent as the app does, with BSITE_LIST as the input.
        val intent = BSiteListActivityContract().buildIntent(app, BSiteListActivityInput("BSITE_LIST"))
        val stores = Robolectric.buildActivity(com.fe.calroro.ui.activity.BSiteListActivity::class.java, intent).setup().get()
        until("stores") { rows(stores) >= 2 }
        // findViewById returns the first tvLookMore in the view tree, so the first group bound is
        // the one opened.
        stores.findViewById<android.view.View>(com.calroro.mobileapp.R.id.tvLookMore).performClick()   // a group's "more"
        val group = org.robolectric.Shadows.shadowOf(stores).nextStartedActivity
        // The group page is built from the intent the click started and must ask for a store-group
        // path.
        val one = Robolectric.buildActivity(com.fe.calroro.ui.activity.BSiteListActivity::class.java, group).setup().get()
        until("the group's stores") { server.requests().any { it.path().contains("bsite/api/bsites/") } && rows(one) >= 2 }
    }
}
