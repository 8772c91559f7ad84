package com.fe.calroro.campaign

import com.fe.calroro.StandInServer
import com.fe.calroro.repository.AiRecommendRepository
import com.fe.calroro.viewmodel.AiPromotionViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** I4: the hourly discount list opens with the product it was started from first; a reminder is set for it. */
@RunWith(RobolectricTestRunner::class)
class FlashSaleJobTest {
    @get:Rule val server = StandInServer()

    @Test
    fun hourlyDiscountsAndAReminder() {
        val sale = AiPromotionViewModel("P1010", null)
        until("the hourly list") { sale.promotionProductsLive.value != null }
        assertEquals(1, sale.promotionProductsLive.value!!.size)   // the stand-in's one hour, listed once
        val products = sale.promotionProductsLive.value!!.first()?.products.orEmpty()
        assertEquals("P1010", products.first().pid)
        assertTrue(products.size > 1)

        val time = sale.selectedSaleTimeLive.value
        assertEquals(true, sale.loadingLive.after { sale.selectProduct(AiRecommendRepository.DiscountReminder("P1010", time, "900001", null)) })
        assertEquals("P1010", server.data().getAsJsonObject("member").getAsJsonObject("reminder").get("pid").asString)
    }
}
