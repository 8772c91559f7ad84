package com.fe.calroro.campaign

import androidx.paging.PagingSource
import com.fe.calroro.StandInServer
import com.fe.calroro.paging.CampaignListPagingSource
import com.fe.calroro.viewmodel.MemberCampaignListActivityViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** I3: the draw list offers the running campaigns; a typed code adds its coupon to the member's list, a wrong one is refused. */
@RunWith(RobolectricTestRunner::class)
class CouponJobTest {
    @get:Rule val server = StandInServer()

    @Test
    fun drawListAndATypedDiscountCode() {
        val page = runBlocking { CampaignListPagingSource().load(PagingSource.LoadParams.Refresh(null, 20, false)) }
        assertEquals(listOf("CP100", "CP200", "CP300", "CP400"), (page as PagingSource.LoadResult.Page).data.map { it.id })

        val model = MemberCampaignListActivityViewModel()
        val wrong = model.discountCodeLiveData.after { model.postMemberDiscountCode("WELCOME999") }
        assertEquals("1" to "The discount code is not valid", wrong?.resultCode to wrong?.msg)
        assertEquals("0", model.discountCodeLiveData.after { model.postMemberDiscountCode("WELCOME100") }?.resultCode)

        val coupons = model.campaignListLiveData.after { model.fetchMemberCampaigns() }?.campaigns
        assertEquals(listOf("CP200"), coupons?.map { it.id })
    }
}
