/*
 * Robolectric tests of campaign view models and a voucher paging source, using objects parsed with
 * Gson or records added to the server's seed data.
 */
package com.fe.calroro.campaign

import androidx.paging.PagingSource
import com.fe.calroro.StandInServer
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.model.TurnPrizeGroup
import com.fe.calroro.paging.VoucherPagingSource
import com.fe.calroro.viewmodel.DrawCampaignListActivityViewModel
import com.fe.calroro.viewmodel.TurnActivityViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules under the campaign jobs: prize odds, the draw list, voucher pages. */
@RunWith(RobolectricTestRunner::class)
class CampaignRulesTest {
    @get:Rule val server = StandInServer()

    @Test
    fun aPrizeGroupWithoutOddsNeverWins() {
        // Only the last group has odds above zero (0.4); the others have 0 and null. Fifty picks
        // in a row must all return the 0.4 group.
        val groups = listOf(TurnPrizeGroup(true, 0f, null), TurnPrizeGroup(true, null, null), TurnPrizeGroup(false, 0.4f, null))
        val turn = TurnActivityViewModel()
        repeat(50) { assertEquals(0.4f, turn.pickPrizeGroup(groups).probability) }
    }

    @Test
    fun onlyAKnownCampaignJoinsTheDrawList() {
        // Gson accepts the single quotes and unquoted names because fromJson reads leniently.
        val snap = listOf(Gson().fromJson("{id:'CP100'}", CampaignInfo::class.java))
        val model = DrawCampaignListActivityViewModel()
        model.setCampaigns(emptyList())
        // CP999 is not in the snapshot, so nothing is added; adding CP100 twice gives two entries,
        // so the list keeps duplicates.
        model.addCampaign("CP999", snap)
        assertEquals(0, model.campaigns.value?.size)
        model.addCampaign("CP100", snap)
        model.addCampaign("CP100", snap)
        assertEquals(listOf("CP100", "CP100"), model.campaigns.value?.map { it.id })
    }

    @Test
    fun voucherHistoryStopsAfterThePageTheCountEndsIn() {
        val vouchers = server.data().getAsJsonObject("member").getAsJsonArray("vouchers")
        // Forty-two used vouchers are added to the seeded member's list. With pages of 20, page 1
        // points to page 2, and page 2 must return five records and no next key.
        repeat(42) { vouchers.add(JsonObject().apply { addProperty("item", "X$it"); addProperty("amount", 1.0); addProperty("remark", "USED") }) }
        val source = VoucherPagingSource("HISTORY")
        fun load(key: Int) = runBlocking { source.load(PagingSource.LoadParams.Append(key, 20, false)) as PagingSource.LoadResult.Page }
        assertEquals(2, load(1).nextKey)
        assertEquals(5 to null, load(2).let { it.data.size to it.nextKey })
    }
}
