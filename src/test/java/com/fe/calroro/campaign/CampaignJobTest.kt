/*
 * Robolectric tests that run campaign features against the StandInServer: a campaign link followed
 * through DeepLinkRouter into CampaignPageActivity and its coupon claim, a festival's view model
 * and product paging source, and the AI event list. Screen text is awaited with until, and view
 * model results are read with after.
 */
package com.fe.calroro.campaign

import android.app.Activity
import android.widget.TextView
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import com.calroro.mobileapp.R
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.StandInServer
import com.fe.calroro.member.HostKeyStore
import com.fe.calroro.paging.CampaignGatherProductSource
import com.fe.calroro.ui.activity.CampaignPageActivity
import com.fe.calroro.util.DeepLinkRouter
import com.fe.calroro.viewmodel.AiEventListViewModel
import com.fe.calroro.viewmodel.CampaignGatherFragmentViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** I1 a campaign link's page, where the member claims its coupon, and a festival page's header and products; I2 the AI events and festivals on offer. */
@RunWith(RobolectricTestRunner::class)
class CampaignJobTest {
    @get:Rule val server = StandInServer()

    @Test
    fun aCampaignLinkOpensItsPageWhereTheCouponIsClaimed() {
        HostKeyStore.install()
        EncryptedPrefs.setAuthToken(ApplicationProvider.getApplicationContext(), "seed-token-900001")
        // A bare Activity serves only as the caller. The intent the router starts from it is read
        // off its shadow and handed to CampaignPageActivity, so the page gets exactly the router's
        // extras.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeepLinkRouter().resolveUrl(from, "https://www.store.example/campaign/CP300")
        val page = Robolectric.buildActivity(CampaignPageActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // For a missing view, ?.text gives null and toString turns that into the string "null", so
        // a wait compares against it instead of throwing.
        fun text(id: Int) = page.findViewById<TextView>(id)?.text.toString()
        until("the campaign's title") { text(R.id.campaign_title) == "Weekend coupon 60 off 600" }

        page.findViewById<TextView>(R.id.btn_draw).performClick()
        until("the claimed coupon") { text(R.id.btn_draw) == page.getString(R.string.campaign_coupon_draw_done) }
        // The claim is also checked on the server side: CP300 must be in the member's
        // claimedCampaigns.
        assertTrue(server.data().getAsJsonObject("member").getAsJsonArray("claimedCampaigns").any { it.asString == "CP300" })
        EncryptedPrefs.clearToken(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun festivalPageShowsItsNameAndProducts() {
        val festival = CampaignGatherFragmentViewModel("CP400", null)
        assertEquals("Sleep festival", festival.detailLiveData.after { festival.fetchGatherCampaign("CP400", null) }.name)

        // This is a Refresh with no key and 20 items; the cast to Page fails the test if the
        // source returns an error result.
        val page = runBlocking { CampaignGatherProductSource("CP400", null).load(PagingSource.LoadParams.Refresh(null, 20, false)) }
        assertEquals(listOf("P1007", "P1008"), (page as PagingSource.LoadResult.Page).data.map { it.pid })
    }

    @Test
    fun aiEventsListTheRunningPromotions() {
        val events = AiEventListViewModel()
        val list = events.result.after { events.fetchAiInstantEvent() }
        assertEquals(listOf("CP100", "CP400"), list?.map { it.promoId })
    }
}
