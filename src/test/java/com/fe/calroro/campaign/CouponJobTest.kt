/*
 * Robolectric tests of the campaign list paging source, of the member view model's discount-code
 * and coupon-list calls against the StandInServer, and of two adapters' handling of a linked title
 * whose highlight overruns its text.
 */
package com.fe.calroro.campaign

import android.view.View
import android.widget.FrameLayout
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import com.calroro.mobileapp.R
import com.fe.calroro.StandInServer
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.paging.CampaignListPagingSource
import com.fe.calroro.ui.adapter.CampaignAdapter2
import com.fe.calroro.ui.adapter.CampaignAdapter3
import com.fe.calroro.viewmodel.MemberCampaignListActivityViewModel
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import unnamed.CampaignItemViewType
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
        // A wrong code comes back with result code "1" and a message; WELCOME100 returns "0".
        val wrong = model.discountCodeLiveData.after { model.postMemberDiscountCode("WELCOME999") }
        assertEquals("1" to "The discount code is not valid", wrong?.resultCode to wrong?.msg)
        assertEquals("0", model.discountCodeLiveData.after { model.postMemberDiscountCode("WELCOME100") }?.resultCode)

        val coupons = model.campaignListLiveData.after { model.fetchMemberCampaigns() }?.campaigns
        // Afterwards, the member's campaigns hold only CP200.
        assertEquals(listOf("CP200"), coupons?.map { it.id })
    }

    /** A coupon linked to CP100 whose linked title's highlight runs two characters past its text. */
    private val overlongHighlight get() = Gson().fromJson("{id:'CP200', name:'Coupon 100', extraCampaign:['CP100'], " +
        "extraCampaignTitle:{content:'Plus 50', highlightPos:5, highlightLength:4}}", CampaignInfo::class.java)

    @Test
    fun aDrawCardLeavesOutALinkedTitleWhoseHighlightRunsPastItsText() {
        // The click listener does nothing, since only the bound view's visibility is checked.
        val draw = CampaignAdapter3(object : CampaignAdapter3.CampaignClickListener { override fun onUrlClick(url: String) {} })
        val card = draw.onCreateViewHolder(FrameLayout(ApplicationProvider.getApplicationContext()), 0) as CampaignAdapter3.CampaignViewHolder
        // 'Plus 50' has seven characters and the highlight ends at 5 + 4 = 9, so the linked title
        // must be hidden (GONE).
        card.bind(overlongHighlight)
        assertEquals(View.GONE, card.itemView.findViewById<View>(R.id.tvLbTitle).visibility)
    }

    @Test
    fun theMembersCouponRowLeavesOutALinkedTitleWhoseHighlightRunsPastItsText() {
        // The adapter's extraCampaigns hold CP100, the id the coupon links to, and the row is
        // created with the COUPON view type's ordinal.
        val mine = CampaignAdapter2(true).apply { extraCampaigns = listOf(Gson().fromJson("{id:'CP100'}", CampaignInfo::class.java)) }
        val row = mine.onCreateViewHolder(FrameLayout(ApplicationProvider.getApplicationContext()), CampaignItemViewType.COUPON.ordinal) as CampaignAdapter2.CouponViewHolder
        // The same overlong highlight must hide this row's linked title as well.
        row.bind(overlongHighlight, 0)
        assertEquals(View.GONE, row.itemView.findViewById<View>(R.id.tvLbTitle).visibility)
    }
}
