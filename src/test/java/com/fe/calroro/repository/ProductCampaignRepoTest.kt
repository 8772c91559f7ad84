package com.fe.calroro.repository

import android.app.Application
import com.fe.calroro.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductCampaignRepoTest {
    @get:Rule val standIn = StandInServer()

    @Test
    fun campaignListReturnsTheAskedCampaign() = runBlocking {
        val campaigns = ProductCampaignRepo().fetchCampaignListInfo(listOf("CP100"))?.campaigns

        assertEquals(listOf("Kitchen week 10% off"), campaigns?.map { it.name })
    }
}
