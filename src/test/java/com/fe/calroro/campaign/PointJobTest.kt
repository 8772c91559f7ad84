/*
 * Drives the sticker-wheel campaign from start to finish against a StandInServer rule. A deep link
 * opens TurnPageActivity, whose product list must fill, and then the view models are driven
 * directly once the member detail has been fetched. Each step's result comes through LiveData and
 * is read with the after helper, which idles the main looper until the next value is published.
 * The order of calls matters: draw registration is tried once before any sticker exists and again
 * after the spin plus one event point of each EventPointAddType, so both the refusal and the
 * success come from the same server data.
 */
package com.fe.calroro.campaign

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.calroro.mobileapp.R
import com.fe.calroro.StandInServer
import com.fe.calroro.member.HostKeyStore
import com.fe.calroro.model.EventPointAddType
import com.fe.calroro.repository.MemberDataRepo
import com.fe.calroro.repository.PointCollectionRepo
import com.fe.calroro.ui.TurnPageActivity
import com.fe.calroro.util.DeepLinkRouter
import com.fe.calroro.viewmodel.PointCollectionViewModel
import com.fe.calroro.viewmodel.TurnActivityViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** I8: the wheel (from its link) shows its products; a spin gives a sticker; with one of each the member joins the prize draw, before that the draw is refused. */
@RunWith(RobolectricTestRunner::class)
class PointJobTest {
    @get:Rule val server = StandInServer()

    @Test
    fun collectStickersAndJoinTheDraw() {
        HostKeyStore.install()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeepLinkRouter().resolveUrl(from, "https://turn.store.example/")
        // The wheel is built from the intent the router started from the plain activity, so it
        // opens with whatever extras the link produced.
        val wheel = Robolectric.buildActivity(TurnPageActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        // The adapter may be null until the page binds it and then counts as 0; the wait asks for
        // more than one product, not just any.
        until("the wheel's products") { (wheel.get().findViewById<RecyclerView>(R.id.rvItem).adapter?.itemCount ?: 0) > 1 }
        wheel.pause().stop().destroy()

        runBlocking { MemberDataRepo().fetchMemberDetail() }
        val points = PointCollectionViewModel()
        // No sticker has been collected yet, so registering must fail.
        val early = points.drawRegisterLiveData.after { points.postRegisterDraw("EV1") }
        assertFalse(early.success)

        val turn = TurnActivityViewModel()
        val won = turn.collectionDataLive.after { turn.fetchCollectionToken() }
        assertTrue(won?.claimedType in listOf("A", "B", "C"))
        // One point is posted for every EventPointAddType, after the spin has already given its
        // sticker.
        runBlocking { EventPointAddType.values().forEach { PointCollectionRepo().postAddEventPoint(it) } }

        points.pointLiveData.after { points.queryEventPointRecord() }
        // Sorting the counts makes the check independent of which type the spin picked and of the
        // map's order, since 1, 1, 2 fits any of the three.
        assertEquals(listOf(1, 1, 2), points.getCollectionTypes().values.sorted())   // the spun sticker and one of each type
        val joined = points.drawRegisterLiveData.after { points.postRegisterDraw("EV1") }
        assertEquals(true to "Registered for the draw", joined.success to joined.message)
    }
}
