/*
 * Hosts the order history screens (list, deal detail, cancel/return request, return order and
 * order status) as fragments in one container. Each screen is switched in with a tagged replace
 * that is added to the back stack, and the same tag is used later to find it again. A shared
 * bottom drawer shows either a deal's info or the sorting filter, and the filter state in sortData
 * is shared with the nested SortingOptionsListener and the list fragment. A LINE login result
 * passes its uuid to the view model, and the observed bind result shows an alert and refreshes the
 * list and detail fragments. The binding exists only from onCreate to onDestroy, and
 * currentBinding throws outside that window.
 */
package com.fe.calroro.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.fe.calroro.App
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.model.DealSortData
import com.fe.calroro.model.Deals
import com.fe.calroro.model.MemoInfo
import com.fe.calroro.model.OrderItemsStateResp
import com.fe.calroro.provider.LineLoginHelper
import com.fe.calroro.ui.activity.ActivityFactory
import com.fe.calroro.ui.fragment.CancelReturnFragment
import com.fe.calroro.ui.fragment.HistoryDealsDetailFragment
import com.fe.calroro.ui.fragment.HistoryDealsListFragment
import com.fe.calroro.ui.fragment.OrderStatusListFragment
import com.fe.calroro.ui.fragment.ReturnOrderFragment
import com.fe.calroro.ui.viewholder.BottomDrawerViewHolder2
import com.fe.calroro.ui.viewholder.DealInfoViewHolder
import com.fe.calroro.ui.viewholder.OrderFilterViewHolder
import com.fe.calroro.util.DialogHelper
import com.fe.calroro.util.TrackingEvents
import util.setSystemBarColors
import util.toYyyyMmDd
import com.fe.calroro.viewmodel.HistoryDealListPageViewModel
import com.calroro.mobileapp.R
import com.linecorp.linesdk.LineApiResponseCode
import app.binding.ActivityHistoryDealListBinding
import app.binding.OrderInfoItemBinding
import app.binding.OrderSortingBinding
import kotlinx.coroutines.launch
import java.io.Serializable
import java.util.Calendar

/**
 * Implements the listener interfaces of the fragments it hosts, so those fragments call back here
 * to change the title, swap screens or start other activities.
 */
class HistoryDealListPageActivity :
    AppCompatActivity(),
    HistoryDealsListFragment.Listener,
    CancelReturnFragment.BackListener,
    ReturnOrderFragment.ReturnOrderListener {
    // region View Binding

    private var binding: ActivityHistoryDealListBinding? = null

    /**
     * Lazy, so the first access must come after onCreate has set binding; if binding were still
     * null then, null would be cached and every drawer call would silently do nothing.
     */
    private val bottomDrawer: BottomDrawerViewHolder2? by lazy {
        binding?.bottomDrawerContainer?.let { BottomDrawerViewHolder2(it) }
    }

    /**
     * Scoped to this activity, so the view model outlives configuration changes while
     * bindViewModel attaches a new observer on each onCreate.
     */
    private val viewModel: HistoryDealListPageViewModel by lazy {
        ViewModelProvider(this)[HistoryDealListPageViewModel::class.java]
    }

    private val lineLoginHelper: LineLoginHelper by lazy {
        LineLoginHelper(this)
    }

    private var dialog: Dialog? = null

    /**
     * Registered while the activity is constructed, because result launchers must be registered
     * before the activity is started.
     */
    private val lineLoginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val loginResult = lineLoginHelper.parseLoginResult(result.data)
            if (loginResult.responseCode ==
                LineApiResponseCode.SUCCESS
            ) {
                // A missing ID token gives a null uuid, which loginWithLineUuid drops without
                // calling the view model.
                val lineUuid = loginResult.lineIdToken?.subject
                loginWithLineUuid(lineUuid)
            } else {
                // Any response code other than SUCCESS, including a cancelled login, is only
                // logged, and the user sees nothing.
                App.logDebug("LineLogin", "responseCode=${loginResult.responseCode} result=$loginResult")
            }
        }


    // endregion

    // region FragmentTag

    private val itemFragmentTag = "history_order_item_fragment"
    /**
     * These tags serve as the fragment tag, the back stack entry name and the findFragmentByTag
     * key, so callbacks can reach a fragment later and avoid adding a second copy.
     */
    private val listFragmentTag = "history_order_list_fragment"
    private val statusFragmentTag = "order_status_list_fragment"
    private val returnFragmentTag = "order_return_fragment"
    private val cancelFragmentTag = "cancel_deal_fragment"

    /**
     * Current filter state: prefilled into the sorting drawer, mutated in place by onFilterSearch,
     * replaced by a new instance on reset, and read by updateFilterVisibility.
     */
    private var sortData: DealSortData = DealSortData()

    // endregion

    // region FragmentResultLauncher

    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts
                .StartActivityForResult(),
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK from the reviews page resets the list adapter; other results and
                // a missing list fragment are ignored.
                val fragment = supportFragmentManager.findFragmentByTag(listFragmentTag)
                if (fragment is HistoryDealsListFragment) {

                    fragment.resetOrderAdapter()
                }
            }
        }

    // endregion

    // region keypoint: lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentBinding = ActivityHistoryDealListBinding.inflate(layoutInflater)
        binding = currentBinding
        // binding must be set before the setup calls below, since they go through currentBinding,
        // which throws on null.
        setContentView(currentBinding.root)

        setSystemBarColors(currentBinding.statusBarBg, currentBinding.navBarBg, currentBinding.mainView, true)
        setupClickListeners()
        registerBackCallback()
        bindViewModel()

        // Only on a fresh start; after recreation the FragmentManager restores fragments and back
        // stack itself, and adding again would stack duplicates.
        if (savedInstanceState == null) {
            showInitialFragment()
        }
    }

    override fun onDestroy() {
        // Drawer and dialog are cleared before binding is nulled; dismissing the dialog keeps its
        // window from outliving the activity.
        bottomDrawer?.clearDrawer()
        dialog?.dismiss()
        dialog = null
        binding = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so coming back from an activity started here is tracked again.
        TrackingEvents.trackAppearance(getString(R.string.monitor_order_record))
    }

    // endregion

    // region List Fragment Listener

    override fun setPageTitle(title: String, isSortShown: Boolean?) {
        currentBinding.tvPageTitle.text = title
        // A null or false isSortShown hides only the dot indicator and leaves btnSort at its
        // current visibility.
        if (isSortShown == true) {
            currentBinding.btnSort.visibility = View.VISIBLE
            updateFilterVisibility()
        } else {
            currentBinding.filterDotIndicator.visibility = View.GONE
        }
    }

    override fun showDealResult(data: Deals) {
        lifecycleScope.launch {
            val infoItemBiding = OrderInfoItemBinding.inflate(layoutInflater)
            infoItemBiding.imgCloseButton.setOnClickListener { dismissBottomDrawerContainer() }
            val dealInfoViewHolder = DealInfoViewHolder(infoItemBiding)
            dealInfoViewHolder.bind(data)
            // findViewById must find bottomDrawerContent in the inflated info layout, since
            // showBottomDrawer takes a non-null View.
            showBottomDrawer(dealInfoViewHolder.view, dealInfoViewHolder.view.findViewById(R.id.bottomDrawerContent))
        }
    }

    override fun showCommentsDetail(commentsDetail: CommentsDetail) {
        val intent = Intent(this, ReviewsListPageActivity::class.java)
        intent.putExtra("com.fe.calroro.pid", commentsDetail.productId)
        intent.putExtra("commentDetail", commentsDetail)
        // Started through resultLauncher so that a RESULT_OK from the reviews page resets the
        // order list.
        resultLauncher.launch(intent)
    }

    override fun showDealDetail(
        dealId: String,
        deals: Deals,
    ) {
        currentBinding.btnSort.visibility = View.GONE
        val fragment = supportFragmentManager.findFragmentByTag(itemFragmentTag)

        // Skips the replace if a detail fragment already holds the tag, so a repeated tap does not
        // push a second entry.
        if (fragment !is HistoryDealsDetailFragment) {
            supportFragmentManager.beginTransaction().replace(
                R.id.fragmentContainerView,
                HistoryDealsDetailFragment.newInstance(dealId, deals),
                itemFragmentTag,
            ).addToBackStack(itemFragmentTag).commit()
        }
    }

    override fun showContactDialog(pid: String) {
        // Starts the product view target with the pid in its extras.
        val intent = ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.ProductView)
        val bundle = Bundle()
        bundle.putString("pid", pid)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun showPageInfo(
        title: String,
        url: String?,
    ) {
        // A null or blank url does nothing; otherwise the arguments are passed in swapped order to
        // match showProveDialog(url, title).
        url?.ifBlank { null }?.let { showProveDialog(it, title) }
    }

    override fun showPhotos(
        dealId: String?,
        memo: List<MemoInfo>?,
    ) {
        val intent = Intent(this, ETicketActivity::class.java)
        // The activity starts even with a null or empty memo list, just without extras; a
        // non-empty list is cast to Serializable for the bundle.
        memo?.ifEmpty { null }?.let { memoList ->
            val bundle = Bundle()
            bundle.putString("dealId", dealId)
            bundle.putSerializable("memo", memoList as Serializable)
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    override fun openPdf(
        isAllowanceReceipt: Boolean,
        pdfUrl: String,
        dealId: String,
    ) {
        val intent = Intent(this, PdfPageActivity::class.java)
        // The two flags are always opposite: isAllowanceReceipt = true sends allowanceReceipt =
        // true and invoiceReceipt = false, and false sends the reverse.
        if (isAllowanceReceipt) {
            intent.putExtra("allowanceReceipt", true)
            intent.putExtra("invoiceReceipt", false)
        } else {
            intent.putExtra("allowanceReceipt", false)
            intent.putExtra("invoiceReceipt", true)
        }
        intent.putExtra("com.fe.calroro.data", pdfUrl)
        intent.putExtra("dealId", dealId)
        startActivity(intent)
    }

    // endregion

    // region CancelFragment Listener

    override fun goBack() {
        // Routes a cancel fragment's back request through the same logic as the toolbar and system
        // back.
        handleBackNavigation()
    }

    // endregion

    // region Cancel Fragment Listener

    override fun bindDeals(data: Deals) {
        currentBinding.btnSort.visibility = View.GONE
        // The title is set before the transaction, so it shows the deal id even if a cancel
        // fragment already exists and the replace is skipped.
        setCancelRequestTitle(data.dealId)
        val fragment = supportFragmentManager.findFragmentByTag(cancelFragmentTag)

        if (fragment !is CancelReturnFragment) {
            supportFragmentManager.beginTransaction().replace(
                R.id.fragmentContainerView,
                CancelReturnFragment.newInstance(data),
                cancelFragmentTag,
            ).addToBackStack(cancelFragmentTag).commit()
        }
    }

    // endregion

    // region DeliveryStatus Fragment Listener

    override fun showOrderList(
        deal: Deals,
        isOrderData: Boolean,
    ) {
        // Opens ReturnOrderFragment for the deal.
        showDealDetailFragment(deal, isOrderData)
    }

    // endregion

    // region ReturnOrder Fragment Listener -----

    override fun showReturnForm(
        dealId: String?,
        orderId: String?,
        addrId: String?,
        logisticUrl: String?,
    ) {
        // Opens OrderStatusListFragment with the return details.
        showOrderStatusFragment(dealId, orderId, addrId, logisticUrl)
    }

    override fun openWebPage(
        title: String,
        url: String,
    ) {
        // url is non-null here, so this check only rejects blank strings.
        if (!url.isNullOrBlank()) {
            showProveDialog(url, title)
        }
    }

    override fun showProveDialog(
        url: String,
        title: String,
    ) {
        val intent = ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.Web)
        intent.putExtra("com.fe.calroro.pagename", title)
        // The screen name extra is always the order record title, whatever page title is passed.
        intent.putExtra("com.fe.calroro.gascreenname", getString(R.string.page_title_orderrecord))
        intent.putExtra("com.fe.calroro.weburl", url)
        intent.putExtra("isTurnProgressTransparent", true)
        startActivity(intent)
    }

    override fun onRefreshRequested() {
        // Starts LINE login; the outcome is handled in the lineLoginLauncher callback.
        lineLoginLauncher.launch(lineLoginHelper.createLoginIntent())
    }

    /**
     * Only the list fragment is reset after a return; a detail fragment on the stack is left as
     * is.
     */
    override fun onReturnSuccess() {
        (supportFragmentManager.findFragmentByTag(listFragmentTag) as? HistoryDealsListFragment)
            ?.resetOrderAdapter()
    }

    // endregion

    // region Private Methods

    private val currentBinding: ActivityHistoryDealListBinding get() = checkNotNull(binding)

    private fun colorSpan(color: Int) = ForegroundColorSpan(color)

    private fun setupClickListeners() {
        currentBinding.btnBack.setOnClickListener { handleBackNavigation() }
        currentBinding.btnSort.setOnClickListener { showHistorySortingView() }
    }

    private fun registerBackCallback() {
        // Tied to this activity's lifecycle and always enabled, so system back never takes the
        // default path; handleBackNavigation decides when to finish.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackNavigation()
                }
            },
        )
    }

    /**
     * Back order: an expanded drawer collapses first; otherwise the stack pops while it has more
     * than one entry. The first fragment is also on the stack, so for list then detail (2 entries)
     * back pops to the list, and a further back with 1 entry finishes instead of leaving an empty
     * container.
     */
    private fun handleBackNavigation() {
        if (bottomDrawer?.isExpanded == true) {
            dismissBottomDrawerContainer()
        } else {
            if (supportFragmentManager.backStackEntryCount > 1) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
        }
    }

    private fun dismissBottomDrawerContainer() {
        // Collapse runs in lifecycleScope, so it is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            bottomDrawer?.collapse()
        }
    }

    private fun bindViewModel() {
        // A null result counts as failure and uses the default message; only success refreshes the
        // fragments.
        viewModel.result.observe(
            this,
            Observer { result ->
                if (result?.isSuccess == true) {
                    showAlertDialog("Line綁定成功")
                    refreshFragments()
                } else {
                    showAlertDialog(result?.message ?: "Line綁定失敗")
                }
            },
        )
    }

    /**
     * Each lookup is a safe cast, so a fragment that is not present is skipped.
     */
    private fun refreshFragments() {
        (supportFragmentManager.findFragmentByTag(listFragmentTag) as? HistoryDealsListFragment)
            ?.refreshOrderAdapter()
        (supportFragmentManager.findFragmentByTag(itemFragmentTag) as? HistoryDealsDetailFragment)
            ?.refreshAdapter()
    }

    private fun loginWithLineUuid(lineUuid: String?) {
        // A null or empty uuid returns early, so no bind request is made and no dialog appears.
        if (lineUuid.isNullOrEmpty()) return
        viewModel.postLineBindMember(lineUuid)
    }

    private fun setCancelRequestTitle(id: String?) {
        if (!id.isNullOrEmpty()) {
            val cancelTitle = "取消退貨申請($id)"
            // End index of the span: the prefix before the id is 7 characters, so id "A123" gives
            // a 12-character title colored from 7 to 11, covering just the id and leaving ")"
            // uncolored.
            val fontColor = id.length + 7
            val spannableString = SpannableStringBuilder(cancelTitle)
            spannableString.setSpan(
                colorSpan(App.appContext.getColor(R.color.friday_theme)),
                7,
                fontColor,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            currentBinding.tvPageTitle.text = spannableString
        } else {
            currentBinding.tvPageTitle.text = "取消退貨申請"
        }
    }

    private fun showBottomDrawer(toggleView: View, secondaryView: View) {
        bottomDrawer?.let { drawer ->
            drawer.clearDrawer()
            drawer.addDrawerView(toggleView)
            drawer.setToggleView(toggleView)
            drawer.setSecondaryView(secondaryView)
            drawer.setClickToToggle(true)
            drawer.expand()
        }
    }

    private fun showAlertDialog(message: String) {
        // An open alert is dismissed first so that the field only ever refers to the latest
        // dialog, which onDestroy can then dismiss.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        // Keeps the Dialog from the helper's result so it can be dismissed later.
        dialog = DialogHelper.showDialog(
            this,
            message,
            getString(R.string.dialog_alert_button_confirm),
        ).dialog
    }

    private fun showInitialFragment() {
        val bundle = intent?.extras
        val logisticShipId = bundle?.getString("logisticShipId")
        val logisticShipmentNo = bundle?.getString("logisticShipmentNo")
        val logisticName = bundle?.getString("logisticName")
        val dealId = bundle?.getString("dealId")
        val data = bundle?.getSerializable("deal") as? Deals

        // Extras are checked in priority order: any logistics id opens the status screen, then
        // dealId plus a deal opens the detail, else the list. For example, extras with only
        // logisticShipmentNo open the status screen with a null dealId.
        when {
            logisticShipId != null || (logisticShipmentNo != null) -> {
                currentBinding.btnSort.visibility = View.GONE
                val currentFragment = supportFragmentManager.findFragmentByTag(statusFragmentTag)
                // Checks for absence by tag rather than by type, unlike the other branches.
                if (currentFragment == null) {
                    supportFragmentManager.beginTransaction().replace(
                        R.id.fragmentContainerView,
                        OrderStatusListFragment.create(
                            dealId = dealId,
                            orderId = null,
                            addrId = null,
                            logisticUrl = null,
                            shipId = logisticShipId,
                            shipmentNo = logisticShipmentNo,
                            logisticName = logisticName,
                        ),
                        statusFragmentTag,
                    ).addToBackStack(statusFragmentTag).commit()
                }
            }

            (dealId != null) && (data != null) -> {
                currentBinding.btnSort.visibility = View.GONE
                val itemFragment = supportFragmentManager.findFragmentByTag(itemFragmentTag)
                if (itemFragment !is HistoryDealsDetailFragment) {
                    supportFragmentManager.beginTransaction().replace(
                        R.id.fragmentContainerView,
                        HistoryDealsDetailFragment.newInstance(dealId, data),
                        itemFragmentTag,
                    ).addToBackStack(itemFragmentTag).commit()
                }
            }

            else -> {
                val historyTab = bundle?.getString("historyTab")
                // Shadows the outer data; here it is the list's initial state, not a deal.
                val data = bundle?.getSerializable("data") as? OrderItemsStateResp
                currentBinding.btnSort.visibility = View.VISIBLE
                val listFragment = supportFragmentManager.findFragmentByTag(listFragmentTag)
                if (listFragment !is HistoryDealsListFragment) {
                    supportFragmentManager.beginTransaction().replace(
                        R.id.fragmentContainerView,
                        HistoryDealsListFragment.newInstance(data, historyTab),
                        listFragmentTag,
                    ).addToBackStack(listFragmentTag).commit()
                }
            }
        }
    }

    private fun showHistorySortingView() {
        lifecycleScope.launch {
            // A new binding and view holder are made on each open, prefilled from sortData so
            // earlier filter choices reappear.
            val orderSortingBinding = OrderSortingBinding.inflate(layoutInflater)
            orderSortingBinding.imgCloseButton.setOnClickListener {
                dismissBottomDrawerContainer()
            }
            val orderFilterViewHolder = OrderFilterViewHolder(orderSortingBinding, SortingOptionsListener(this@HistoryDealListPageActivity))
            orderFilterViewHolder.bindFilter(sortData)
            showBottomDrawer(orderFilterViewHolder.view, orderFilterViewHolder.view.findViewById(R.id.bottomDrawerContent))
        }
    }

    private fun showDealDetailFragment(
        deal: Deals,
        isOrderData: Boolean,
    ) {
        // Opens ReturnOrderFragment, skipped if one already holds the return tag.
        currentBinding.btnSort.visibility = View.GONE
        val fragment = supportFragmentManager.findFragmentByTag(returnFragmentTag)
        if (fragment !is ReturnOrderFragment) {
            supportFragmentManager.beginTransaction().replace(
                R.id.fragmentContainerView,
                ReturnOrderFragment.create(deal, isOrderData),
                returnFragmentTag,
            ).addToBackStack(returnFragmentTag).commit()
        }
    }

    private fun showOrderStatusFragment(
        dealId: String?,
        orderId: String?,
        addrId: String?,
        logisticUrl: String?,
    ) {
        // Skipped if an OrderStatusListFragment already holds the status tag, so the existing one
        // keeps its arguments.
        currentBinding.btnSort.visibility = View.GONE
        val fragment = supportFragmentManager.findFragmentByTag(statusFragmentTag)
        if (fragment !is OrderStatusListFragment) {
            supportFragmentManager.beginTransaction().replace(
                R.id.fragmentContainerView,
                OrderStatusListFragment.create(dealId, orderId, addrId, logisticUrl),
                statusFragmentTag,
            ).addToBackStack(statusFragmentTag).commit()
        }
    }

    private fun updateFilterVisibility() {
        // The dot shows only while sortData reports an active filter.
        currentBinding.filterDotIndicator.visibility =
            if (sortData.hasFilter()) View.VISIBLE else View.GONE
    }

    /**
     * Nested, so it can reach the activity's private tag, sortData and helpers through the held
     * reference.
     */
    private class SortingOptionsListener(private val activity: HistoryDealListPageActivity) : OrderFilterViewHolder.OrderFilterListener {
        override fun onFilterReset() {
            (activity.supportFragmentManager.findFragmentByTag(activity.listFragmentTag) as? HistoryDealsListFragment)?.reloadOrders()
            activity.sortData = DealSortData()
            activity.updateFilterVisibility()
            activity.dismissBottomDrawerContainer()
        }

        override fun onFilterSearch(
            startDate: Calendar?,
            endDate: Calendar?,
            productName: String?,
            receiverName: String?,
        ) {
            // Mutates the same sortData instance that is handed to the list fragment below, so
            // both hold one shared object.
            activity.sortData.startDate = startDate
            activity.sortData.endDate = endDate
            activity.sortData.productName = productName
            activity.sortData.receiverName = receiverName
            activity.sortData.apply {
                // API dates are derived from the chosen calendars; a null date gives a null API
                // time.
                apiStartTime = startDate?.toYyyyMmDd()
                apiEndTime = endDate?.toYyyyMmDd()
            }
            val listFragment = activity.supportFragmentManager.findFragmentByTag(activity.listFragmentTag)
            // Only a HistoryDealsListFragment gets the data; if another screen holds the tag or
            // none does, the filter is only stored and the indicator still updates.
            when (listFragment) {
                is HistoryDealsListFragment -> listFragment.applySortData(activity.sortData)
            }
            activity.updateFilterVisibility()
            activity.dismissBottomDrawerContainer()
        }
    }

    // endregion
}
