/*
 * Robolectric tests of DeepLinkRouter's URL routing. Each link is resolved from a throwaway
 * activity, and the intent it starts, if any, is checked for its target class or its
 * CampaignActivityInput extra. Member links depend on whether an auth token is stored.
 */
package com.fe.calroro.campaign

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.StandInServer
import com.fe.calroro.contract.CampaignActivityInput
import com.fe.calroro.member.HostKeyStore
import com.fe.calroro.ui.AiEventListPageActivity
import com.fe.calroro.ui.DrawCampaignListActivity
import com.fe.calroro.ui.FlashSaleActivity
import com.fe.calroro.ui.PointCollectionActivity
import com.fe.calroro.ui.WalletActivity
import com.fe.calroro.ui.activity.LoginProcessorActivity
import com.fe.calroro.ui.activity.MemberCampaignListActivity
import com.fe.calroro.util.DeepLinkRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The links of home banners, shortcuts and web pages (DeepLinkRouter): which campaign screen each opens, and the member's own pages only after a login. */
@RunWith(RobolectricTestRunner::class)
class CampaignLinksTest {
    @get:Rule val server = StandInServer()

    /**
     * Returns null when the router starts nothing, which is how a link from another site is told
     * apart.
     */
    private fun open(path: String, site: String = "www.store.example"): Intent? {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeepLinkRouter().resolveUrl(from, "https://$site$path")
        return shadowOf(from).nextStartedActivity
    }

    private fun screen(path: String) = open(path)?.component?.className

    /**
     * Reads the parcelable "input" extra with the class-typed form of getParcelableExtra.
     */
    private fun input(path: String) = open(path)?.getParcelableExtra("input", CampaignActivityInput::class.java)

    @Test
    fun eachLinkOpensItsScreen() {
        assertEquals(AiEventListPageActivity::class.java.name, screen("/festival/list"))
        // The festival id in the path, CP400, reaches the screen as aiPromoId.
        assertEquals("CP400", input("/festival/CP400")?.aiPromoId)
        assertEquals(DrawCampaignListActivity::class.java.name, screen("/campaignlist"))
        assertEquals(FlashSaleActivity::class.java.name, screen("/onsale"))
        assertEquals(PointCollectionActivity::class.java.name, screen("/event/collection"))
        assertNull(open("/festival/list", "www.bookstore.example"))   // another site's link
    }

    @Test
    fun walletAndCouponsAfterALogin() {
        HostKeyStore.install()
        // With no token, the wallet link leads to login; once a token is set, the same link opens
        // the wallet, and the campaign link opens the member's list.
        EncryptedPrefs.clearToken(ApplicationProvider.getApplicationContext())
        assertEquals(LoginProcessorActivity::class.java.name, screen("/member/wallet"))
        EncryptedPrefs.setAuthToken(ApplicationProvider.getApplicationContext(), "seed-token-900001")
        assertEquals(WalletActivity::class.java.name, screen("/member/wallet"))
        assertEquals(MemberCampaignListActivity::class.java.name, screen("/member/myCampaign"))
        EncryptedPrefs.clearToken(ApplicationProvider.getApplicationContext())
    }
}
