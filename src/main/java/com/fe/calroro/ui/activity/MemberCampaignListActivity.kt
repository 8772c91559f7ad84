/*
 * Shows the member's coupon list and lets the member redeem a discount code. The view model's
 * campaign list is filtered to member-page items and handed to the adapter, and an empty or
 * missing result switches to the empty view instead. Redeeming shows a full-screen progress dialog
 * and posts the code, and the discount-code observer then dismisses the dialog, toasts the
 * returned message and reloads the list on success. The layout binding is created in
 * initContentView, and the binding getter throws if read before that. The list is refreshed on
 * every resume.
 */
package com.fe.calroro.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.presenter.BasePresenter
import com.fe.calroro.App
import com.fe.calroro.contract.DrawCampaignListActivityInput
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.model.ProductCampaignResp
import com.fe.calroro.ui.DrawCampaignListActivity
import com.fe.calroro.ui.WebviewActivity
import com.fe.calroro.ui.adapter.CampaignAdapter2
import com.fe.calroro.ui.customview.FullScreenDialog
import com.fe.calroro.viewmodel.MemberCampaignListActivityViewModel
import com.calroro.mobileapp.R
import app.binding.ActivityMemberCampaignListBinding
import decoration.SpacingItemDecoration
import unnamed.CampaignItemViewType
import util.DimenUtils
import util.setSystemBarColors

class MemberCampaignListActivity : BaseFragmentActivity<BasePresenter>() {

    /**
     * Only URL taps do anything: a non-empty URL opens WebviewActivity with the campaign page
     * title and the URL as extras, and an empty URL is ignored.
     */
    private class CampaignListener(private val activity: MemberCampaignListActivity) : CampaignAdapter2.CampaignListener {
        override fun onUrlClick(url: String) {
            if (url.isNotEmpty()) {
                val context: Context = activity
                val intent = Intent(context, WebviewActivity::class.java)
                intent.putExtra("com.fe.calroro.pagename", context.getString(R.string.page_title_campaign))
                intent.putExtra("com.fe.calroro.weburl", url)
                context.startActivity(intent)
            }
        }

        /**
         * The remaining callbacks are empty, so campaign taps, in-item code applies and retries
         * from the adapter have no effect on this screen.
         */
        override fun onCampaignClick(campaign: CampaignInfo, extra: CampaignInfo?) {}
        override fun onDiscountCodeApply(discountCode: String, campaign: CampaignInfo) {}
        override fun onRetry() {}
    }

    private val logTag: String = MemberCampaignListActivity::class.java.simpleName

    private var _binding: ActivityMemberCampaignListBinding? = null

    /**
     * Non-null view of _binding; it throws NullPointerException if accessed before initContentView
     * has inflated the layout.
     */
    private val binding: ActivityMemberCampaignListBinding
        get() = _binding!!

    /**
     * Created on first show or hide; the same dialog instance is reused for every redeem request.
     */
    private val progressDialog: FullScreenDialog by lazy { FullScreenDialog(this) }

    private val viewModel: MemberCampaignListActivityViewModel by lazy { ViewModelProvider(this).get(MemberCampaignListActivityViewModel::class.java) }

    /**
     * Built lazily and wired to a CampaignListener holding this activity, so URL taps from list
     * items start activities from here.
     */
    private val adapter: CampaignAdapter2 by lazy { CampaignAdapter2(true).apply { listener = CampaignListener(this@MemberCampaignListActivity) } }

    private val backClickListener: View.OnClickListener by lazy { View.OnClickListener { onBackClicked(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        setSystemBarColors(binding.statusBarBg, binding.navBarBg, binding.mainView, true)

        setupViews()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the web page or the draw list reloads the
        // coupons.
        viewModel.refreshMemberCampaigns()
    }

    override fun onStart() {
        super.onStart()
        setTrackingScreen("折價券列表")
    }

    override fun initContentView() {
        super.initContentView()
        _binding = ActivityMemberCampaignListBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initStatusBar() {
        toolbar = binding.toolBar
        toolbarTitle = binding.tvToolBarTitle
        /* setSupportActionBar function will auto create toolbar menu list.  */
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(backClickListener)
        supportActionBar?.let {
            it.setDisplayShowHomeEnabled(false)
        }

        setNavigationIconVisible(true)
        setActionBarColor(R.color.white)
        setToolbarElevation(resources.getDimension(R.dimen.default_elevation).toInt())
        setNavigationIconRes(R.drawable.ic_svg_icon_left)
        setLightStatusBar()
    }

    private fun observeViewModel() {

        // A null result falls back to the data-error text; the dialog is dismissed and a toast is
        // shown for every result, success or not.
        viewModel.discountCodeLiveData.observe(this) { discountCode ->
            val msg = discountCode?.msg ?: getString(R.string.text_dataerror)
            hideProgressDialog()
            if (discountCode != null) {
                // Only resultCode "0" reloads the list; any other code just shows its message.
                if (discountCode.resultCode == "0") {
                    viewModel.fetchMemberCampaigns()
                }
            }
            Toast.makeText(this@MemberCampaignListActivity, msg, Toast.LENGTH_SHORT).show()
        }

        viewModel.campaignListLiveData.observe(this) { resp ->
            val campaigns = resp?.campaigns
            if (resp != null && campaigns != null) {
                // Keeps items whose canShowInMemberPage is exactly true, so null counts as hidden;
                // e.g. flags true, null, false leave one coupon.
                val memberCoupons = campaigns.filterTo(ArrayList()) { it.canShowInMemberPage == true }

                // Returning here leaves the recycler's visibility as it was and only brings up the
                // empty view.
                if (memberCoupons.isEmpty()) {
                    val msg = getString(R.string.member_coupon_empty_list)
                    showEmptyState(msg, R.drawable.no_data_shopping_no_coupon)
                    return@observe
                }

                // The grey input tint marks the list state; showEmptyState switches it back to
                // white.
                binding.discountCodeLayout.inputField.backgroundTintList = resources.getColorStateList(R.color.gray_f8f9f9)
                // The adapter gets the unfiltered extra campaigns plus the filtered coupons, both
                // as its campaigns field and as the submitted list.
                adapter.extraCampaigns = resp.extraCampaigns
                adapter.campaigns = memberCoupons
                adapter.submitList(memberCoupons)
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyView.hide()
            } else {
                val msg = getString(R.string.member_coupon_empty_list)
                showEmptyState(msg, R.drawable.no_data_shopping_no_coupon)
            }
        }

        // A failure message hides the list before the empty view appears; the message is
        // force-unwrapped, so a null value throws.
        viewModel.campaignResultLiveData.observe(this) { msg ->
            binding.recyclerView.visibility = View.GONE
            showEmptyState(msg!!, R.drawable.no_data_shopping_no_coupon)
        }
    }

    private fun setupViews() {
        with(binding.recyclerView) {
            this.layoutManager = LinearLayoutManager(this@MemberCampaignListActivity)
            isNestedScrollingEnabled = false
            adapter = this@MemberCampaignListActivity.adapter
            // Sets the adapter to the COUPON item type before any list is submitted.
            this@MemberCampaignListActivity.adapter.viewType = CampaignItemViewType.COUPON
            // Every item gets spacing of 20, 10, 20 and 10 dp, in SpacingItemDecoration's
            // parameter order.
            addItemDecoration(
                SpacingItemDecoration(
                    DimenUtils.dp(20),
                    DimenUtils.dp(10),
                    DimenUtils.dp(20),
                    DimenUtils.dp(10))
            )
        }

        // Hidden until the first list result decides whether there is anything to show.
        binding.emptyView.hide()

        binding.discountCodeLayout.inputField.backgroundTintList = resources.getColorStateList(R.color.gray_f8f9f9)
        binding.discountCodeLayout.inputField.addTextChangedListener(searchWatcher)
        binding.discountCodeLayout.checkButton.setOnClickListener { onSearchClicked(it) }
        binding.discountCodeLayout.resetImage.setOnClickListener { clearSearchText(it) }
        // The title is a tap target that swaps itself for the discount-code bar.
        binding.tvHasDiscountTitle.setOnClickListener { showSearchBar(it) }

        // Opens the draw list with isPersonal false and no campaigns; tvDraw and campaignTitleText
        // go through openDrawCampaignList instead.
        binding.tvCampaignList.setOnClickListener(View.OnClickListener { openDrawCampaignDefault(it) })
        binding.tvDraw.setOnClickListener(View.OnClickListener { onDrawClicked(it) })
        binding.discountCodeLayout.campaignTitleText.setOnClickListener(View.OnClickListener { onDrawButtonClicked(it) })
    }

    private fun clearSearchText(view: View) {
        binding.discountCodeLayout.inputField.setText("")
    }

    private fun onBackClicked(view: View?) {
        onBackPressed()
    }

    private fun onSearchClicked(view: View?) {
        // Null or empty input returns without touching the dialog or the view model.
        val discountCode =
            binding.discountCodeLayout.inputField.text?.takeUnless { it.isEmpty() } ?: return

        // A request is already in flight while the dialog is showing, so repeated taps do not post
        // the code twice.
        if (progressDialog.dialog.isShowing) {
            return
        }

        binding.discountCodeLayout.inputField.clearFocus()
        showProgressDialog()
        viewModel.postMemberDiscountCode(discountCode.toString())
    }

    private fun showProgressDialog() {
        // Any exception from showing the dialog is printed and logged, then swallowed.
        try {
            progressDialog.dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
            App.logVerbose(
                logTag, "showProgressDialog Exception: $e"
            )
        }
    }

    private fun openDrawCampaignDefault(v: View) {
        val intent = Intent(this, DrawCampaignListActivity::class.java)
        intent.putExtra(
            "input",
            DrawCampaignListActivityInput(
                isPersonal = false
            )
        )
        startActivity(intent)
    }

    private fun onDrawClicked(v: View) {
        openDrawCampaignList()
    }

    private fun onDrawButtonClicked(v: View) {
        openDrawCampaignList()
    }

    private fun openDrawCampaignList() {
        val intent = Intent(this, DrawCampaignListActivity::class.java)
        // Uses the last loaded response; if none has arrived yet, the activity starts without an
        // "input" extra. The full campaign list is passed, not the member-filtered one.
        val resp: ProductCampaignResp? = viewModel.campaignListLiveData.value
        if (resp != null) {
            intent.putExtra(
                "input",
                DrawCampaignListActivityInput(
                    resp.campaigns,
                    isPersonal = true
                )
            )
        }
        startActivity(intent)
    }

    /* hide the title and show the discount code bar. */
    private fun showSearchBar(view: View) {
        binding.tvHasDiscountTitle.visibility = View.GONE
        binding.discountCodeLayout.root.visibility = View.VISIBLE
        binding.discountCodeLayout.hintText.visibility = View.GONE
    }

    private fun hideProgressDialog() {
        try {
            progressDialog.dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
            App.logVerbose(
                logTag, "hideProgressDialog Exception: $e"
            )
        }
    }

    /**
     * Changes only the input tint and the empty view; list visibility is left to the caller.
     */
    private fun showEmptyState(msg: String, @DrawableRes icon: Int) {
        /* restore search bar background */
        binding.discountCodeLayout.inputField.backgroundTintList =
            resources.getColorStateList(R.color.white)
        binding.emptyView.setEmptyIcon(icon)
        binding.emptyView.setEmptyText(msg)
        binding.emptyView.show()
    }

    /**
     * Passing true makes resetImage INVISIBLE, keeping its space in the layout; false shows it.
     */
    private fun setSearchIconVisible(isAvailable: Boolean) {
        if (isAvailable) {
            binding.discountCodeLayout.resetImage.visibility = View.INVISIBLE
        } else {
            binding.discountCodeLayout.resetImage.visibility = View.VISIBLE
        }
    }

    private val searchWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Empty text hides the reset button, so it is visible only while there is text to
            // clear.
            if (TextUtils.isEmpty(s.toString())) {
                setSearchIconVisible(true)
            } else {
                setSearchIconVisible(false)
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }
}
