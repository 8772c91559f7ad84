/*
 * Shows a paged list of draw campaigns in a RecyclerView, with a full-screen progress dialog and
 * an empty-state layout. onCreate wires the toolbar and list, reads the parcelable "input" extra,
 * subscribes to the view model's LiveData, then either hands the input's campaigns to the view
 * model or asks it to fetch them. The adapter's refresh load state decides between the progress
 * dialog, the content and the empty view. On resume, a campaign id stored in EncryptedPrefs is
 * passed with the loaded items to the view model and then cleared.
 */
package com.fe.calroro.ui

import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ActivityDrawCampaignListBinding
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.contract.DrawCampaignListActivityInput
import com.fe.calroro.ui.activity.ActivityFactory
import com.fe.calroro.ui.adapter.CampaignAdapter3
import com.fe.calroro.ui.customview.FullScreenDialog
import com.fe.calroro.viewmodel.DrawCampaignListActivityViewModel
import com.calroro.mobileapp.R
import decoration.SpacingItemDecoration
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import util.DimenUtils
import util.setSystemBarColors

class DrawCampaignListActivity : AppCompatActivity() {

    private lateinit var binding : ActivityDrawCampaignListBinding

    private val TAG = DrawCampaignListActivity::class.java.simpleName

    private var input: DrawCampaignListActivityInput? = null

    /**
     * Lazy, so the view model is only obtained on first use; bindLiveData is the first caller.
     */
    private val viewModel by lazy { createViewModel() }

    private val progressDialog by lazy { createProgressDialog() }

    /**
     * First created when setupRecyclerView assigns it, before any LiveData or load-state code
     * touches it.
     */
    private val adapter by lazy { createAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDrawCampaignListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSystemBarColors(binding.statusBarBg, binding.navBarBg, binding.mainView, true)

        // Order matters: readInputExtras must set input before loadCampaigns reads it, and the
        // observers are bound before loading so the first emission is not missed.
        setupRecyclerView()
        readInputExtras()
        bindLiveData()
        loadCampaigns()

        lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest {
                // Only the refresh state is checked, so appending further pages never shows the
                // dialog. collectLatest cancels the previous block when a newer state arrives.
                if (it.refresh is LoadState.Loading) {
                    showProgressDialog()
                } else {
                    hideProgressDialog()
                    // A finished refresh with zero items, whether it failed or returned nothing,
                    // shows the same response_error message.
                    if (adapter.itemCount <= 0) {
                        val msg = getString(R.string.response_error)
                        showEmpty(msg, R.drawable.ic_svg_empty_gotit)
                    } else {
                        binding.contentLayout.visibility = View.VISIBLE
                        binding.emptyLayout.hide()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // A non-empty id means a campaign must be added to the list; snapshot().items holds only
        // the pages loaded so far.
        val drawCampaignId = EncryptedPrefs.getRefreshDrawCampaign()
        if (!drawCampaignId.isNullOrEmpty()) {
            val campaigns = adapter.snapshot().items
            viewModel.addCampaign(drawCampaignId, campaigns)

            // Clearing the stored id stops the same campaign from being added again on the next
            // resume.
            EncryptedPrefs.clearRefreshDrawCampaign(this)
        }
    }

    private fun bindLiveData() {
        viewModel.pagingFlow.observe(this) {
            // submitData suspends, so it runs in a coroutine tied to the activity lifecycle.
            lifecycleScope.launch {
                hideProgressDialog()

                // If a refresh starts for the new data, the load-state collector shows the dialog
                // again.
                adapter.submitData(it!!)
            }
        }
        viewModel.campaigns.observe(this) {
            adapter.campaigns = it
            // The whole list is rebound because the adapter is not told which rows changed.
            adapter.notifyDataSetChanged()
        }
    }

    private fun loadCampaigns() {
        // Shown before either path. It is later hidden by the pagingFlow observer or the
        // load-state collector.
        showProgressDialog()

        // Use the campaigns passed in with the input, otherwise fetch them
        input?.memberCampaigns?.takeIf { it.isNotEmpty() }?.let {
            viewModel.setCampaigns(it)
            return
        }

        viewModel.fetchMemberCampaigns()
    }

    private fun createViewModel(): DrawCampaignListActivityViewModel {
        return ViewModelProvider(this).get(DrawCampaignListActivityViewModel::class.java)
    }

    private fun createProgressDialog(): FullScreenDialog {
        return FullScreenDialog(this)
    }

    private fun createAdapter(): CampaignAdapter3 {
        return CampaignAdapter3(object: CampaignAdapter3.CampaignClickListener {
            // Empty URLs are ignored; any other URL opens WebviewActivity with the campaign page
            // title and the URL as extras.
            override fun onUrlClick(url: String) {
                if (url.isNotEmpty()) {
                    val intent = Intent(this@DrawCampaignListActivity, WebviewActivity::class.java)
                    intent.putExtra(
                        "com.fe.calroro.pagename",
                        this@DrawCampaignListActivity.getString(R.string.page_title_campaign)
                    )
                    intent.putExtra("com.fe.calroro.weburl", url)
                    this@DrawCampaignListActivity.startActivity(intent)
                }
            }
        })
    }

    private fun setupRecyclerView() {
        setupToolbar()

        binding.rvCampaign.layoutManager = LinearLayoutManager(this)
        binding.rvCampaign.isNestedScrollingEnabled = false
        binding.rvCampaign.addItemDecoration(
            SpacingItemDecoration(
                DimenUtils.dp(20),
                DimenUtils.dp(10),
                DimenUtils.dp(20),
                DimenUtils.dp(10)
            )
        )
        binding.rvCampaign.adapter = adapter
        // Stays hidden until the load-state collector decides the list is empty.
        binding.emptyLayout.hide()
    }

    private fun showProgressDialog() {
        // Failures while showing or dismissing are printed and logged but not rethrown.
        try {
            progressDialog.dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
            App.logVerbose(TAG, "showProgressDialog Exception: $e")
        }
    }

    private fun hideProgressDialog() {
        try {
            progressDialog.dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
            App.logVerbose(TAG, "hideProgressDialog Exception: $e")
        }
    }

    private fun readInputExtras() {
        val bundle = intent?.extras
        // With no "input" extra, input stays null, the tab view keeps its layout visibility and
        // loadCampaigns fetches from the view model.
        bundle?.getParcelable<DrawCampaignListActivityInput>("input")?.let {
            input = it

            // Tabs appear only for non-personal input: one opens the member coupon list, the other
            // relaunches this screen.
            if (!it.isPersonal) {
                binding.campaignTabView.visibility = View.VISIBLE
                binding.tvCampaignList.setOnClickListener {
                    openMemberCoupons(it)
                }
                binding.tvDrawCampaign.setOnClickListener {
                    relaunchWithInput(it)
                }
            } else {
                binding.campaignTabView.visibility = View.GONE
            }
        }
    }

    private fun openMemberCoupons(view: View) {
        startActivity(
            ActivityFactory.getLaunchIntent(
                this, ActivityFactory.Target.MemberCouponList
            )
        )
    }

    private fun relaunchWithInput(view: View) {
        val intent = Intent(this@DrawCampaignListActivity, DrawCampaignListActivity::class.java)
        // The input extra is attached only when the campaigns LiveData already holds a value.
        // Otherwise the new instance starts without extras and fetches its own campaigns.
        viewModel.campaigns.value?.let {
            intent.putExtra("input", DrawCampaignListActivityInput(null, true))
        }
        startActivity(intent)
    }

    private fun setLightStatusBar() {
        val window: Window = window ?: return
        // This assignment replaces every other system UI flag with only the light status bar flag.
        window.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    private fun setToolbarColor(color: Int) {
        (supportActionBar ?: return).setBackgroundDrawable(ColorDrawable(try {
            resources.getColor(color)
        } catch (tr: Resources.NotFoundException) {
            tr.printStackTrace()
            return
        }))
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolBar)
        binding.toolBar.setNavigationOnClickListener { onNavigationBack(it) }
        // The up button is disabled, but an icon is set directly on the toolbar, and its listener
        // calls onBackPressed.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        binding.toolBar.setNavigationIcon(R.drawable.ic_svg_icon_left)
        setToolbarColor(R.color.white)
        binding.toolBar.elevation = resources.getDimension(R.dimen.default_elevation)
        setLightStatusBar()
    }

    private fun onNavigationBack(view: View) {
        onBackPressed()
    }

    private fun showEmpty(msg: String, icon: Int) {
        // Content and empty layouts are shown exclusively; the load-state collector reverses this
        // when items arrive.
        binding.contentLayout.visibility = View.GONE
        binding.emptyLayout.setEmptyIcon(icon)
        binding.emptyLayout.setEmptyText(msg)
        binding.emptyLayout.show()
    }
}
