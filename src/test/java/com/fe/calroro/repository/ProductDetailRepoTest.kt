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
class ProductDetailRepoTest {
    @get:Rule val standIn = StandInServer()

    @Test
    fun simpleProductDetailComesInTheFrontEnvelope() = runBlocking {
        val response = ProductDetailRepo().fetchProductDetailV3("P1001", "", "", "")

        assertEquals(0, response?.resultCode)
        assertEquals("P1001", response?.resultData?.pid)
        assertEquals("Aurora Phone 128GB", response?.resultData?.name)
    }
}
