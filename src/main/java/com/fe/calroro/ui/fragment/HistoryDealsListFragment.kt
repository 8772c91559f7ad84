/*
 * Shows a paged list of past deals filtered by a status tab, and hands the user's actions on those
 * deals to the hosting activity through Listener. A tab choice or sort input goes to
 * HistoryDealsListViewModel, whose pagedDeals LiveData feeds DealsAdapter; the adapter's load
 * states then drive the loading view and the empty view. Row actions arrive in
 * OrderListCallbackImpl, which usually shows the loading view and posts a request to the view
 * model; the observers set up in bindLiveData hide it again and pass each result to the listener.
 * needsRefresh and pendingStart/pendingEnd hold adapter work back until the next onResume, and
 * setupRecyclerView must run before setupTabs and bindLiveData because it assigns loadingView.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.App
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.model.DealOrderTabStatusType
import com.fe.calroro.model.DealSortData
import com.fe.calroro.model.Deals
import com.fe.calroro.model.MemoInfo
import com.fe.calroro.model.OrderItemsStateResp
import com.fe.calroro.ui.adapter.LoadStateFooterAdapter
import com.fe.calroro.ui.adapter.DealsAdapter
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.viewmodel.HistoryDealsListViewModel
import com.calroro.mobileapp.R
import com.google.android.material.tabs.TabLayout
import databinding.FragmentHistoryDealsListBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import util.DimenUtils
import util.toSlashDate

class HistoryDealsListFragment : Fragment()  {
    /**
     * Set only when the activity implements Listener, so every call goes through ?. and does
     * nothing when it is null.
     */
    private var listener: Listener? = null
    /**
     * Holds either an enum name or an enum title: newInstance may pass either one, while a tab
     * selection stores the name, so readers match against both.
     */
    private var tabStatus: String? = null
    private val viewModel by lazy { ViewModelProvider(this)[HistoryDealsListViewModel::class.java] }
    /**
     * Lives as long as the fragment, not its view, and shares recycledViewPool; the callback keeps
     * a reference to this fragment to reach its fields.
     */
    private val orderAdapter by lazy { DealsAdapter(recycledViewPool, OrderListCallbackImpl(this)) }
    private val recycledViewPool by lazy { RecyclerView.RecycledViewPool() }
    private var _binding: FragmentHistoryDealsListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in setupRecyclerView; touching it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadingView: LoadingView
    private var orderItemsState: OrderItemsStateResp? = null
    /**
     * Set true once a deal detail has been handed to the listener and cleared by openDealDetail,
     * so the list is refreshed at most once, on the next onResume.
     */
    private var needsRefresh = false
    /**
     * True only while setupTabs selects a tab from code, so onTabSelected skips the view model and
     * adapter work.
     */
    private var suppressTabCallback = false
    /**
     * Order id and deal id recorded by goToInquiryPage, handed to updateDealState on the next
     * resume, then cleared.
     */
    private var pendingStart: String? = null
    private var pendingEnd: String? = null
    /**
     * The detail waiting in the comment confirmation panel; it is set by onCommentLiked and read
     * by the submit click and by the arrival observer.
     */
    private var commentsDetail: CommentsDetail? = null

    interface Listener {
        fun showOrderList(dealData: Deals, isSlowShipping: Boolean)
        fun showDealResult(dealData: Deals)
        fun showDealDetail(dealId: String, dealData: Deals)
        fun showPageInfo(title: String, url: String?)
        fun setPageTitle(title: String, isHide: Boolean? = false)
        fun onRefreshRequested()
        fun showContactDialog(orderId: String)
        fun openPdf(isReceipt: Boolean, orderId: String, dealId: String)
        fun bindDeals(dealData: Deals)
        fun showPhotos(orderId: String?, hyperlinks: List<MemoInfo>?)
        fun openWebPage(title: String, url: String)
        fun showReturnForm(orderId: String?, productId: String?, productName: String?, orderDate: String?)
        fun showProveDialog(dealId: String, title: String)
        fun showCommentsDetail(detail: CommentsDetail)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host that does not implement Listener leaves listener null instead of
        // throwing.
        this.listener = activity as? Listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHistoryDealsListBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so it is detached here and the pool cleared to drop
        // holders tied to the old view.
        binding.recyclerView.adapter = null
        recycledViewPool.clear()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onPause() {
        super.onPause()
        viewModel.resetAllDeals()
        viewModel.resetProductSum()
    }

    override fun onResume() {
        super.onResume()
        listener?.setPageTitle(getString(R.string.page_title_orderrecord), true)
        // The refresh runs before updateDealState, and each flag is cleared so the work happens
        // only once.
        if (needsRefresh) {
            needsRefresh = false
            orderAdapter.refresh()
        }
        // Either value alone is enough to trigger the update, and both are reset together
        // afterwards.
        if (pendingStart != null || pendingEnd != null) {
            orderAdapter.updateDealState(pendingStart, pendingEnd)
            pendingStart = null
            pendingEnd = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // An empty status is treated like null; the status is set here because setupTabs later
        // selects the tab with its callback suppressed.
        tabStatus?.ifEmpty { null }?.let { status ->
            val tabStatus = DealOrderTabStatusType.toDealOrderTabStatus(status)
            viewModel.setTabStatus(tabStatus)
        }

        setupRecyclerView()
        setupTabs()

        bindLiveData()

        // Tied to the view lifecycle, and collectLatest drops older states. Empty view: refresh
        // NotLoading with 0 items and append not loading shows it; the same case with append
        // Loading hides it. A refresh error only hides the loading view and leaves the empty view
        // as it was.
        viewLifecycleOwner.lifecycleScope.launch {
            orderAdapter.loadStateFlow.collectLatest { loadStates ->
                val isLoading = loadStates.append is LoadState.Loading
                val isEmpty = orderAdapter.itemCount <= 0
                val refreshState = loadStates.refresh
                if (refreshState is LoadState.NotLoading) {
                    loadingView.hide()
                    if (isEmpty && !isLoading) {
                        binding.emptyView.visibility = View.VISIBLE
                    } else {
                        binding.emptyView.visibility = View.GONE
                    }
                } else if (refreshState is LoadState.Loading) {
                    loadingView.show()
                } else {
                    loadingView.hide()
                }
            }
        }
    }

    fun applySortData(sortInfo: DealSortData) {
        applySortInfo(sortInfo)
    }

    /**
     * Clears the filter and hides the search summary that applySortInfo showed.
     */
    fun reloadOrders() {
        binding.searchResultText.visibility = View.GONE
        viewModel.clearFilter()
        orderAdapter.refresh()
        // refresh reloads the pages, while notifyDataSetChanged rebinds the rows already on screen
        // straight away.
        orderAdapter.notifyDataSetChanged()
    }

    fun refreshOrderAdapter() {
        orderAdapter.notifyDataSetChanged()
    }

    fun resetOrderAdapter() {
        orderAdapter.refresh()
    }

    /**
     * Must run before setupTabs and bindLiveData, since their code uses loadingView.
     */
    private fun setupRecyclerView() {
        loadingView = LoadingView(binding.loadingView).apply {
            setupClick()
            show()
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(SpacingItemDecoration())
            // Scroll state is restored only once the adapter holds items, so a restore is not
            // spent on an empty first page.
            orderAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            // The RecyclerView gets the adapter joined with a footer, but refresh and submitData
            // still go to orderAdapter itself.
            adapter = orderAdapter.withLoadStateFooter(LoadStateFooterAdapter())
        }


        // These handlers drive the comment confirmation panel that onCommentLiked shows.
        binding.commentConfirmLayout.dialogContent.setOnClickListener{
            onHeaderClick(it)
        }

        binding.commentConfirmLayout.agreeLayout.setOnClickListener{
            onSelectAllClick(this, it)
        }

        binding.commentConfirmLayout.confirmButton.setOnClickListener{
            onSubmitClick(this, it)
        }

        binding.commentConfirmLayout.closeButton.setOnClickListener{
            onHideClick(this, it)
        }
    }

    /**
     * Returns without change when no state was passed to newInstance. Works by tab index, so it
     * depends on setupTabs adding one tab per entry in enum order; entries missing from the map
     * get null and lose their badge.
     */
    private fun updateTabBadges() {
        val stateResp = orderItemsState ?: return
        val stateItems = mapOf(
            DealOrderTabStatusType.PAYMENT_PROCESSING to stateResp.paymentProcessing,
            DealOrderTabStatusType.WAITING_FOR_SHIPMENT to stateResp.waitingForShipment,
            DealOrderTabStatusType.RECEIVED to stateResp.received,
            DealOrderTabStatusType.REVIEW to stateResp.review,
            DealOrderTabStatusType.REFUND_RETURN to stateResp.refundReturn
        )

        DealOrderTabStatusType.entries.forEachIndexed { index, status ->
            val item = stateItems[status]
            if (binding.tabLayout.getTabAt(index) == null) return@forEachIndexed
            // Example: showCountBadge true with count 3 shows a badge of 3; a count of 0 or null,
            // or a false flag, removes the badge.
            if (item != null
                && item.showCountBadge == true
                && (item.count?.toInt()?:0) > 0
            ) {
                binding.tabLayout.getTabAt(index)?.getOrCreateBadge()?.let { badge ->
                    badge.number = item.count!!
                    badge.isVisible = true
                    badge.badgeTextColor = resources.getColor(R.color.white, null)
                    badge.backgroundColor = resources.getColor(R.color.friday_theme, null)
                    badge.horizontalOffset = DimenUtils.toPx(0)
                }
            } else {
                binding.tabLayout.getTabAt(index)?.removeBadge()
            }

        }
    }

    private fun setupTabs() {
        // Tab position equals the enum entry index, which onTabSelected and updateTabBadges both
        // rely on.
        DealOrderTabStatusType.entries.forEach {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it.title))
        }

        // Badges are set only here, from the state given to newInstance.
        updateTabBadges()

        // The listener is added after the tabs, so the automatic selection of the first added tab
        // does not reach onTabSelectedFor.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (suppressTabCallback) return
                tab?.position?.let { position ->
                    val status = DealOrderTabStatusType.entries[position]
                    onTabSelectedFor(status)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // 套用 tabStatus 選取對應 Tab（不觸發 selectTab）
        tabStatus?.let { status ->
            val index = DealOrderTabStatusType.entries.indexOfFirst {
                // Matching both name and title accepts either form of the value passed to
                // newInstance.
                it.name == status || it.title == status
            }
            if (index >= 0) {
                // The flag makes onTabSelected return early, since the view model already has this
                // status from onViewCreated.
                suppressTabCallback = true
                binding.tabLayout.getTabAt(index)?.select()
                suppressTabCallback = false
            }
        }
    }

    private fun bindLiveData() {
        // Each observer hides the loading view that the matching callback showed, and acts only
        // when consume() gives a non-null value.
        viewModel.dealDetailData.observe(viewLifecycleOwner, Observer { data ->
            loadingView.hide()
            data?.consume()?.let { dealData ->
                listener?.bindDeals(dealData)
                // Asks onResume for a list refresh the next time the fragment comes back to the
                // foreground.
                needsRefresh = true
            }
        })

        // After an arrival post the list is reloaded; if the confirmation panel is open it is
        // closed and the stored detail is passed on to the listener.
        viewModel.arrivalData.observe(viewLifecycleOwner, Observer { data ->
            if (data?.consume() != null) {
                loadingView.hide()
                orderAdapter.refresh()
                if (binding.commentConfirmLayout.root.visibility == View.VISIBLE) {
                    binding.commentConfirmLayout.root.visibility = View.GONE
                    commentsDetail?.let { listener?.showCommentsDetail(it) }
                }
            }
        })

        viewModel.allowanceData.observe(viewLifecycleOwner, Observer { data ->
            data?.consume()?.let { receipt ->
                loadingView.hide()
                // Stays false when url is null or blank, or when no listener is attached. In
                // that case a toast is shown instead.
                var used = false
                receipt.url
                    ?.ifBlank { null }
                    ?.let { url ->
                        if (url.endsWith(".pdf")) {
                            listener?.let {
                                // On the pdf path receipt.dealId must be non-null, or the !! throws.
                                it.openPdf(true, url, receipt.dealId!!)
                                used = true
                            }
                        } else {
                            listener?.let {
                                val title = App.appContext.getString(R.string.order_allowance_detail)
                                it.openWebPage(title, url)
                                used = true
                            }
                        }
                    }

                if (!used) {
                    Toast.makeText(context, getString(R.string.order_receipt_dealing), Toast.LENGTH_LONG).show()
                }
            }
        })

        // Follows the allowanceData observer, but passes false to openPdf and uses the invoice
        // title for web pages.
        viewModel.receiptData.observe(viewLifecycleOwner, Observer { data ->
            data?.consume()?.let { receipt ->
                loadingView.hide()
                var used = false
                receipt.url
                    ?.ifBlank { null }
                    ?.let { url ->
                        if (url.endsWith(".pdf")) {
                            listener?.let {
                                // On the pdf path receipt.dealId must be non-null, or the !! throws.
                                it.openPdf(false, url, receipt.dealId!!)
                                used = true
                            }
                        } else {
                            listener?.let {
                                val title = App.appContext.getString(R.string.order_invoice_detail)
                                it.openWebPage(title, url)
                                used = true
                            }
                        }
                    }

                if (!used) {
                    Toast.makeText(context, getString(R.string.order_receipt_dealing), Toast.LENGTH_LONG).show()
                }
            }
        })

        // submitData suspends, so it runs in a coroutine on the fragment's lifecycleScope; a null
        // value throws at the !!.
        viewModel.pagedDeals.observe(viewLifecycleOwner, Observer { data ->
            lifecycleScope.launch {
                loadingView.hide()
                orderAdapter.submitData(data!!)
            }
        })

        // Only values marked isInit reach the listener; the flag passed on is true when orderData
        // has at least one item, e.g. two orders give true, while null or empty gives false.
        viewModel.productSumData.observe(viewLifecycleOwner, Observer { data ->
            loadingView.hide()

            data?.takeIf { it.isInit }
                ?.deal
                ?.let { dealInfo ->
                    listener?.showOrderList(dealInfo, dealInfo.orderData?.isNotEmpty() == true)
                }
        })

        // With isShowAllDeal true the detail opens, using an empty id if dealId is null; otherwise
        // the result view opens. An isInit value without a deal shows an error toast.
        viewModel.allDealsData.observe(viewLifecycleOwner, Observer { data ->
            loadingView.hide()

            data?.takeIf { it.isInit }
                ?.let { dealInfo ->
                    dealInfo.deal?.let { deal ->
                        if (dealInfo.isShowAllDeal == true) {
                            listener?.showDealDetail(deal.dealId ?: "", deal)
                        } else listener?.showDealResult(deal)
                    } ?: run {
                        Toast.makeText(context, context?.getString(R.string.response_error), Toast.LENGTH_LONG).show()
                    }
                }
        })
    }

    /**
     * Bridges adapter row actions to this fragment's view model, listener and private state;
     * requests that fetch data show the loading view first.
     */
    private class OrderListCallbackImpl(private val fragment: HistoryDealsListFragment) : DealsAdapter.OnDealActionListener {

        override fun openDealDetail(orderId: String?, dealData: Deals?) {
            if (orderId == null || dealData == null) return
            // Cleared here and set again by the dealDetailData observer once the result arrives.
            fragment.needsRefresh = false
            fragment.loadingView.show()
            // Passes true as the third argument, which openRefundRequest leaves at its default.
            fragment.viewModel.postDealDetail(orderId, dealData, true)
        }

        override fun openDealAllowance(orderId: String?) {
            fragment.loadingView.show()
            fragment.viewModel.postAllowanceUrlPath(orderId)
        }

        override fun openDealReceipt(orderId: String?) {
            fragment.loadingView.show()
            fragment.viewModel.postReceiptUrlPath(orderId)
        }

        override fun openCommentPage(dealId: String?, orderId: String?, sizeId: String?) {
            fragment.loadingView.show()
            fragment.viewModel.postOrderArrival(dealId, orderId, sizeId)
        }

        override fun openShippingInfo(orderId: String?) {
            // A null or blank order id is ignored.
            orderId?.ifBlank { null }?.let { id ->
                fragment.listener?.showContactDialog(id)
            }
        }

        override fun openRefundPage(orderId: String?, productId: String?, productName: String?, orderDate: String?) {
            fragment.listener?.showReturnForm(orderId, productId, productName, orderDate)
        }

        override fun openProductList(orderId: String?, hyperlinks: List<MemoInfo>?) {
            fragment.listener?.showPhotos(orderId, hyperlinks)
        }

        override fun openStoreDetail(orderId: String?) {
            orderId?.ifBlank { null }?.let { id ->
                fragment.listener?.showProveDialog(id,fragment.getString(R.string.order_order_prove))
            }
        }

        override fun goToInquiryPage(title: String?, url: String?, stepDealItem: Boolean, orderId: String?, dealId: String?) {
            // 如果有物流相關訊息，設定刷新狀態
            if (stepDealItem) {
                // Stored rather than applied now; onResume passes them to updateDealState.
                fragment.pendingStart = orderId
                fragment.pendingEnd = dealId
            }

            // A null title becomes an empty string, while the url is passed on unchanged.
            fragment.listener?.showPageInfo(title.orEmpty(), url)
        }

        override fun onLoginRequired() {
            fragment.listener?.onRefreshRequested()
        }

        override fun openReturnPage(deal: Deals?) {
            // A null or empty deal id is ignored, so the loading view is not shown.
            deal?.dealId?.ifEmpty { null }?.let { dealId ->
                fragment.loadingView.show()
                fragment.viewModel.loadDealDetail(dealId)
            }
        }

        /**
         * Only an explicit false opens the confirmation panel; true or null sends the detail
         * straight to the listener.
         */
        override fun onCommentLiked(detail: CommentsDetail?, isReviewStatus: Boolean?) {
            detail?.let {
                if (isReviewStatus == false) {
                    fragment.commentsDetail = it
                    // The panel always opens unchecked, with the confirm button disabled.
                    fragment.clearSelection()
                    fragment.binding.commentConfirmLayout.root.visibility = View.VISIBLE
                } else {
                    fragment.listener?.showCommentsDetail(it)
                }
            }
        }

        override fun openRefundRequest(dealId: String?, deal: Deals?) {
            if (dealId == null || deal == null) return
            fragment.loadingView.show()
            fragment.viewModel.postDealDetail(dealId, deal)
        }
        override fun openOrderDetail(deal: Deals?) {
            deal?.dealId?.ifEmpty { null }?.let { dealId ->
                fragment.loadingView.show()
                // The last argument is true only when the current tab name or title is REVIEW,
                // WAITING_FOR_SHIPMENT or RECEIVED. A null tabStatus gives false.
                fragment.viewModel.postDealProductParentSum(dealId, deal, fragment.tabStatus?.run { listOf(DealOrderTabStatusType.REVIEW, DealOrderTabStatusType.WAITING_FOR_SHIPMENT, DealOrderTabStatusType.RECEIVED).any { it.name == this || it.title == this } } == true)
            }
        }

    }

    /**
     * From here on tabStatus holds the enum name; the view model's current sortData is applied
     * again for the new tab before the reload.
     */
    private fun onTabSelectedFor(status: DealOrderTabStatusType) {
        tabStatus = status.name
        viewModel.setTabStatus(status)
        viewModel.applySortData(viewModel.sortData)
        orderAdapter.refresh()
        orderAdapter.notifyDataSetChanged()
    }

    /**
     * The dates are converted by toSlashDate, and the view model is updated and the list reloaded
     * before the summary text is built.
     */
    private fun applySortInfo(info: DealSortData) {
        val startSlashDate = info.startDate?.toSlashDate()
        val endSlashDate = info.endDate?.toSlashDate()

        viewModel.applySortData(info)
        orderAdapter.refresh()
        orderAdapter.notifyDataSetChanged()

        // Both dates give " start ~ end", and a single date gets a suffix in its place; blank or
        // null dates are skipped.
        val dateInfo = when {
            startSlashDate?.isNotBlank() == true && endSlashDate?.isNotBlank() == true -> " $startSlashDate ~ $endSlashDate"
            startSlashDate?.isNotBlank() == true -> "$startSlashDate 開始"
            endSlashDate?.isNotBlank() == true -> "$endSlashDate 前"
            else -> ""
        }

        // Each non-empty term is added after a space, e.g. no dates and product name "shoes" give
        // " shoes".
        val queryText = buildString {
            append(dateInfo)
            info.productName?.ifEmpty { null }?.let { append(" $it") }
            info.receiverName?.ifEmpty { null }?.let { append(" $it") }
        }

        // An empty query hides the summary line.
        if (queryText.isNotEmpty()) {
            binding.searchResultText.text = "顯示以 $queryText 搜尋的結果"
            binding.searchResultText.visibility = View.VISIBLE
        } else {
            binding.searchResultText.visibility = View.GONE
        }
    }

    private fun onHeaderClick(it: View) {}

    /**
     * Toggles the check's selected state and sets the confirm button's enabled state to match it.
     */
    private fun onSelectAllClick(fragment: HistoryDealsListFragment, it: View){
        fragment.binding.commentConfirmLayout.agreeCheck.isSelected = !fragment.binding.commentConfirmLayout.agreeCheck.isSelected
        fragment.binding.commentConfirmLayout.confirmButton.isEnabled = fragment.binding.commentConfirmLayout.agreeCheck.isSelected
    }
    private fun onSubmitClick(fragment: HistoryDealsListFragment, it: View){
        // Submits only when agreed and a detail is stored; the arrival observer then closes the
        // panel.
        if (fragment.binding.commentConfirmLayout.agreeCheck.isSelected
            && fragment.commentsDetail != null){
            fragment.loadingView.show()
            fragment.viewModel.postOrderArrival(fragment.commentsDetail?.dealId, fragment.commentsDetail?.orderId, fragment.commentsDetail?.sizeId)
        }
    }

    private fun onHideClick(fragment: HistoryDealsListFragment, it: View){
        // Hides the panel but keeps commentsDetail, and the check state is reset the next time the
        // panel opens.
        fragment.binding.commentConfirmLayout.root.visibility = View.GONE
    }

    /**
     * Unchecks agreement and disables confirm, matching the state onSelectAllClick starts from.
     */
    private fun clearSelection() {
        binding.commentConfirmLayout.agreeCheck.isSelected = false
        binding.commentConfirmLayout.confirmButton.isEnabled = false
    }

    companion object {
        /**
         * Both values are assigned to plain fields on the new instance before it is attached.
         */
        fun newInstance(stateResp: OrderItemsStateResp?, tabStatus: String?): HistoryDealsListFragment = HistoryDealsListFragment().apply {
            this.tabStatus = tabStatus
            this.orderItemsState = stateResp
        }
    }

    /**
     * Each item gets 10dp on the left, right and bottom, and only the first item gets 10dp on top,
     * so the gap between neighbouring items is 10dp rather than 20dp.
     */
    private class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val px10 = DimenUtils.dpToPx(10)

            outRect.apply {
                // Any position other than 0, including the -1 that RecyclerView reports for a
                // removed view, takes the else branch.
                when (parent.getChildAdapterPosition(view)) {
                    0 -> set(px10, px10, px10, px10)
                    else -> set(px10, 0, px10, px10)
                }
            }
        }
    }
}
