package com.fe.calroro.campaign

import androidx.paging.PagingSource
import com.fe.calroro.StandInServer
import com.fe.calroro.paging.CampaignGatherProductSource
import com.fe.calroro.viewmodel.AiEventListViewModel
import com.fe.calroro.viewmodel.CampaignGatherFragmentViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** I1 a festival page's header and products; I2 the AI events and festivals on offer. */
@RunWith(RobolectricTestRunner::class)
class CampaignJobTest {
    @get:Rule val server = StandInServer()

    @Test
    fun festivalPageShowsItsNameAndProducts() {
        val festival = CampaignGatherFragmentViewModel("CP400", null)
        assertEquals("Sleep festival", festival.detailLiveData.after { festival.fetchGatherCampaign("CP400", null) }.name)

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
