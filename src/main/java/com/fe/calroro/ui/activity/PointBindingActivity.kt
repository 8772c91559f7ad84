/*
 * Shows a screen with two point-binding rows and shows each row only while its balance is unknown.
 * onCreate inflates the layout, reads two intent flags that set the rows' first visibility, wires
 * the click handlers and starts observing the view model. Each LiveData emission then overrides
 * the visibility for its row. onResume asks the view model to fetch both values again, so coming
 * back from a binding screen refreshes the rows.
 */
package com.fe.calroro.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.binding.ActivityPointBinding
import com.fe.calroro.ui.customview.UiStyleHelper
import com.fe.calroro.ui.customview.AppInstallDialog.showIfIncomplete
import com.fe.calroro.viewmodel.PointBindingViewModel
import com.calroro.mobileapp.R
import util.setSystemBarColors

class PointBindingActivity : AppCompatActivity() {
    private lateinit var vb: ActivityPointBinding
    private var bindingFCoin = false
    private var bindingHg = false
    private val toolbarHelper by lazy { createToolbarHelper() }
    /**
     * Created on first access, which is the observe calls in onCreate.
     */
    private val viewModel by lazy { createViewModel() }

    private fun observeViewModel() {
        viewModel.fCoinLiveData.observe(this) { updateFCoinVisibility(it) }
        viewModel.happyGoPointLiveData.observe(this) { updateHappyGoVisibility(it) }
    }

    private fun updateFCoinVisibility(integer: Int?) {
        // A null value shows the row; any number, even 0, hides it.
        vb.fCoinBindingView.visibility = if (integer == null) View.VISIBLE else View.GONE
    }

    private fun updateHappyGoVisibility(integer: Int?) {
        vb.hgBindingView.visibility = if (integer == null) View.VISIBLE else View.GONE
    }

    private fun setupViews() {
        setupToolbar()

        vb.fCoinBindingView.visibility = if (bindingFCoin) View.VISIBLE else View.GONE
        vb.hgBindingView.visibility = if (bindingHg) View.VISIBLE else View.GONE

        vb.fCoinBindingView.setOnClickListener {
            openFCoinBinding(it)
        }
        vb.hgBindingView.setOnClickListener {
            openHappyGoBinding(it)
        }
    }

    private fun openFCoinBinding(view: View) {
        val intent = Intent(
            this,
            FCoinBindingActivity::class.java
        )
        // Unlike the HappyGo path, this always starts an activity, but only the intent returned by
        // InstallIncompleteActivity.resolveIntent.
        startActivity(InstallIncompleteActivity.resolveIntent(this, intent))
    }

    private fun openHappyGoBinding(view: View) {
        // Returns without navigating when showIfIncomplete reports true.
        if (showIfIncomplete(this)) {
            return
        }
        startActivity(
            Intent(
                this,
                HappyGoBindingActivity::class.java
            )
        )
    }

    private fun readIntentFlags() {
        // A missing extras bundle or key gives false, so that row starts hidden until its LiveData
        // emits null.
        bindingHg = intent?.extras?.getBoolean("bindingHg") ?: false
        bindingFCoin = intent?.extras?.getBoolean("bindingFCoin") ?: false
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolBar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        vb.toolBar.elevation = resources.getDimension(R.dimen.default_elevation)
        toolbarHelper.setNavigationIcon(vb.toolBar, R.drawable.ic_svg_icon_left, ::onToolbarBackClick)
        toolbarHelper.setLightStatusBar(window)
        toolbarHelper.setActionBarColor(supportActionBar, this, R.color.white)
    }

    private fun onToolbarBackClick(view: View) {
        onBackPressed()
    }

    private fun createToolbarHelper(): UiStyleHelper {
        return UiStyleHelper()
    }

    private fun createViewModel(): PointBindingViewModel {
        return ViewModelProvider(this).get(PointBindingViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        vb = ActivityPointBinding.inflate(layoutInflater)
        setContentView(vb.root)
        setSystemBarColors(vb.statusBarBg, vb.navBarBg, vb.mainView, true)

        // Must run before setupViews, which reads both flags, and after vb is assigned, since
        // setupViews uses the lateinit binding.
        readIntentFlags()
        setupViews()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        viewModel.fetchHappyGoPoint()
        viewModel.fetchFCoin()
    }
}
