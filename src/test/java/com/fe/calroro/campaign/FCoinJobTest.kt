/*
 * A Robolectric test that starts FCoinPointActivity with a balance extra and checks its toolbar
 * title and the page its history button opens.
 */
package com.fe.calroro.campaign

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.calroro.mobileapp.R
import com.fe.calroro.StandInServer
import com.fe.calroro.ui.FCoinPointActivity
import com.fe.calroro.ui.WebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** I7: the F-coin balance and its history page. */
@RunWith(RobolectricTestRunner::class)
class FCoinJobTest {
    @get:Rule val server = StandInServer()

    @Test
    fun balanceInTheTitleAndTheHistoryPage() {
        // The balance goes in as the int 320 under "data" and is expected in the title as the text
        // "320".
        val intent = Intent(ApplicationProvider.getApplicationContext(), FCoinPointActivity::class.java).putExtra("id", 1).putExtra("data", 320)
        val activity = Robolectric.buildActivity(FCoinPointActivity::class.java, intent).setup().get()
        assertEquals(activity.getString(R.string.page_title_fcoin_balance, "320"), activity.findViewById<TextView>(R.id.toolbar_title).text.toString())

        activity.findViewById<TextView>(R.id.tvGo).performClick()
        // Only the target of the started intent is checked, and it must be WebviewActivity.
        assertEquals(WebviewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
