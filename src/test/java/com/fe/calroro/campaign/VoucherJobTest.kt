/*
 * Opens VoucherActivity against the StandInServer and waits for the history and the coin balance
 * separately. The two arrive on their own, and either may land first, so the balance text is
 * checked only after both waits have ended.
 */
package com.fe.calroro.campaign

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calroro.mobileapp.R
import com.fe.calroro.StandInServer
import com.fe.calroro.ui.VoucherActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** I5: the shopping-coin page shows the usable balance and the paged voucher history. */
@RunWith(RobolectricTestRunner::class)
class VoucherJobTest {
    @get:Rule val server = StandInServer()

    @Test
    fun balanceAndHistoryOfTheMembersVouchers() {
        val activity = Robolectric.buildActivity(VoucherActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvVoucher)
        // Waits for exactly 3 rows so that a partly loaded history does not end the wait.
        until("the history") { (list.adapter?.itemCount ?: 0) == 3 }
        until("the balance") { activity.findViewById<TextView>(R.id.tvShoppingCoin).text.isNotEmpty() }

        assertEquals("$150", activity.findViewById<TextView>(R.id.tvShoppingCoin).text.toString())
    }
}
