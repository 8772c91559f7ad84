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
class OrderRepoTest {
    @get:Rule val standIn = StandInServer()

    @Test
    fun dealListComesNewestFirst() = runBlocking {
        val info = OrderRepo().postDealOrderList(1, "", "", "2030-12-31", "", "")

        assertEquals(listOf("D20240301002", "D20240201001", "D20240110003"), info?.deals?.map { it.dealId })
    }
}
