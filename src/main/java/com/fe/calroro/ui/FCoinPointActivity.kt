/*
 * Shows a points page with a toolbar, a navigation-bar controller and a link to a
 * transaction-history web page. onCreate inflates the binding and reads the "id" and "data"
 * extras. setupViews then uses them: amount picks the title, and pointId becomes the controller's
 * pageType. The controller refreshes on every onResume, and the link opens WebviewActivity with a
 * URL from UrlFactory.
 */
package com.fe.calroro.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.binding.FcoinPointBinding
import app.checkout.NaviBarController
import com.fe.calroro.api.UrlFactory
import com.fe.calroro.ui.customview.UiStyleHelper
import com.fe.calroro.ui.viewholder.CartTabViewHolder
import util.setSystemBarColors
import com.calroro.mobileapp.R

class FCoinPointActivity : AppCompatActivity() {

    /**
     * Assigned at the start of onCreate; any access before that throws.
     */
    private lateinit var vb: FcoinPointBinding

    /**
     * Both values keep 0 when their extra is absent.
     */
    private var pointId: Int = 0
    private var amount: Int = 0

    private val toolbarHelper by lazy { createToolbarHelper() }
    private val pointsPresenter by lazy { createPointsPresenter() }

    private fun readIntentExtras() {
        intent.extras?.run {
            if (containsKey("id")) {
                pointId = getInt("id")
            }

            if (containsKey("data")) {
                amount = getInt("data")
            }
        }
    }

    private fun createPointsPresenter(): NaviBarController {
        return NaviBarController(this)
    }

    private fun createToolbarHelper(): UiStyleHelper {
        return UiStyleHelper()
    }

    private fun setupViews() {
        setSupportActionBar(vb.headerToolbar)
        // setSupportActionBar has just run, so the action bar exists; the !! would throw
        // otherwise.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbarHelper.setActionBarColor(supportActionBar, this, R.color.friday_theme)
        toolbarHelper.setToolbarElevation(vb.headerToolbar, 0)
        toolbarHelper.setNavigationIcon(vb.headerToolbar, R.drawable.ic_svg_ic_arrow_left) { view ->
            closeActivity(view)
        }

        // For example, amount 120 gives the balance title filled with "120". A value of 0 or less,
        // including a missing extra, gives the plain title.
        if (amount > 0) {
            vb.toolbarTitle.text =
                getString(R.string.page_title_fcoin_balance, amount.toString())
        } else {
            vb.toolbarTitle.text = getString(R.string.page_fcoin_title)
        }

        // The holder is bound before pageType is set.
        pointsPresenter.bindHolder(CartTabViewHolder(vb.viewNaviBar.root))
        pointsPresenter.pageType = pointId
        vb.goText.setOnClickListener { view -> openTransactionHistory(view) }

    }

    private fun closeActivity(view: View) {

        finish()
    }

    private fun openTransactionHistory(view: View) {

        val url = UrlFactory.getUrl(UrlFactory.Target.GoToFetNetFConHistory)
        val intent = Intent(this, WebviewActivity::class.java)
        intent.putExtra("com.fe.calroro.pagename", "遠傳幣明細")
        intent.putExtra("com.fe.calroro.weburl", url)

        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = FcoinPointBinding.inflate(layoutInflater)
        setContentView(vb.root)

        setSystemBarColors(
            vb.statusBarBg,
            vb.navBarBg,
            vb.mainView,
            isWhiteStatusBarAppearance = true,
            customStatusBarColor = getColor(R.color.friday_theme))

        // Must run before setupViews, which reads amount and pointId.
        readIntentExtras()
        setupViews()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from the history web page.
        pointsPresenter.refresh()
    }
}
