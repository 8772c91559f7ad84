/*
 * Shows one deal's order detail as a single-item list, runs a confirm-arrival dialog, and opens
 * receipts, allowances and other pages through the host activity's listener. Adapter callbacks and
 * dialog buttons post requests to HistoryDealsListViewModel, whose four LiveData streams come back
 * to the on…Loaded handlers, and each handler hides the loading view. The needsReload flag is the
 * shared state. Actions that leave the screen or change arrival status set it, onResume and
 * onDetailLoaded then re-post the deal detail, and onOrderItemsLoaded uses the flag to choose
 * between refreshing the list and forwarding the result to the listener. setupViews must run
 * before observeViewModel, because the handlers use loadingView.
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.HistoryOrderListBinding
import com.fe.calroro.App
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.model.Deals
import com.fe.calroro.model.MemoInfo
import com.fe.calroro.ui.adapter.DealOrderAdapter
import com.fe.calroro.ui.adapter.DealsAdapter
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.viewmodel.HistoryDealsListViewModel
import com.fe.calroro.viewmodel.SingleUseValue
import com.calroro.mobileapp.R
import util.DimenUtils

/**
 * dealId and deal are set only through newInstance and kept in the arguments Bundle, so a
 * recreated fragment still has them; onResume and onDetailLoaded reload only while both are
 * non-null.
 */
class HistoryDealsDetailFragment : Fragment() {
    companion object {
        fun newInstance(dealId: String, deal: Deals): HistoryDealsDetailFragment {
            return HistoryDealsDetailFragment().apply {
                arguments = Bundle().apply { putString("dealId", dealId); putSerializable("deal", deal) }
            }
        }
    }

    private val dealId: String? by lazy { arguments?.getString("dealId") }
    /**
     * The safe cast yields null rather than throwing when the stored value is missing or of
     * another type, and a null deal disables every reload and leaves the list empty.
     */
    private val deal: Deals? by lazy { arguments?.getSerializable("deal") as? Deals }
    private lateinit var binding: HistoryOrderListBinding
    /**
     * Scoped to this fragment through ViewModelProvider(this), so its LiveData outlives the
     * fragment's view but is not shared with the activity.
     */
    private val viewModel: HistoryDealsListViewModel by lazy { createViewModel() }
    private var commentsDetail: CommentsDetail? = null
    private lateinit var loadingView: LoadingView

    /**
     * Set in onAttach only when the host activity implements Listener; while null, navigation
     * calls are skipped or replaced by a Toast.
     */
    private var listener: HistoryDealsListFragment.Listener? = null
    /**
     * True means the next onOrderItemsLoaded refreshes this list; false means a loaded deal is
     * handed to the listener via showDealResult.
     */
    private var needsReload = false
    private val adapter: DealOrderAdapter by lazy {
        createAdapter()
    }

    private fun createViewModel(): HistoryDealsListViewModel {
        return ViewModelProvider(this).get(HistoryDealsListViewModel::class.java)
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so the observers stop with the view and are registered
        // again on each onViewCreated.
        viewModel.arrivalData.observe(viewLifecycleOwner, ::onDetailLoaded)
        viewModel.allowanceData.observe(viewLifecycleOwner, ::onAllowanceLoaded)
        viewModel.receiptData.observe(viewLifecycleOwner, ::onInvoiceLoaded)
        viewModel.allDealsData.observe(viewLifecycleOwner, ::onOrderItemsLoaded)
    }

    private fun onDetailLoaded(isArrived: SingleUseValue<Boolean>?) {
        // A null wrapper or a null consume() result returns early, before the loading view is
        // hidden.
        isArrived?.consume() ?: return
        loadingView.hide()

        // After an arrival post, reloads the detail when dealId is non-blank and deal exists;
        // setting needsReload first makes the result refresh the list instead of navigating.
        dealId?.takeIf { it.isNotBlank() } ?.also { dealId ->
            deal?.also { item ->
                needsReload = true
                loadingView.show()
                viewModel?.postDealDetail(dealId, item)
            }
        }

        // When the arrival was confirmed from the visible dialog, closes it and continues to the
        // comments page with the detail saved in onCommentLiked.
        binding?.arrivalDialog?.root?.also {
            if (it.visibility == View.VISIBLE) {
                binding?.arrivalDialog?.root?.visibility = View.GONE
                commentsDetail?.also { detail -> listener?.showCommentsDetail(detail) }
            }
        }
    }

    private fun onAllowanceLoaded(allowance: SingleUseValue<HistoryDealsListViewModel.InvoiceReceipt>?) {
        val data = allowance?.consume() ?: return
        loadingView.hide()

        // A null or blank url falls through to the Toast. The .pdf check is case-sensitive, so
        // "a.PDF" goes to openWebPage. On the pdf path data.dealId is asserted non-null.
        data.url.takeIf { it.isNullOrBlank().not() } ?.also { url ->
            if (url.endsWith(".pdf")) {
                listener?.also { it.openPdf(true, url, data.dealId!!) } ?: run {
                    Toast.makeText(context, getString(R.string.order_receipt_dealing), Toast.LENGTH_LONG).show()
                }
            } else {
                listener?.also { it.openWebPage(App.appContext.getString(R.string.order_allowance_detail), url) } ?: run {
                    Toast.makeText(context, getString(R.string.order_receipt_dealing), Toast.LENGTH_LONG).show()
                }
            }
        } ?: Toast.makeText(context, getString(R.string.order_receipt_dealing), Toast.LENGTH_LONG).show()
    }

    /**
     * Mirrors onAllowanceLoaded, but passes false to openPdf and uses the invoice title for web
     * pages.
     */
    private fun onInvoiceLoaded(receipt: SingleUseValue<HistoryDealsListViewModel.InvoiceReceipt>?) {
        val data = receipt?.consume() ?: return
        loadingView.hide()

        data.url.takeIf { it.isNullOrBlank().not() } ?.also { url ->
            if (url.endsWith(".pdf")) {
                listener?.also { it.openPdf(false, url, data.dealId!!) } ?: run {
                    Toast.makeText(context, getString(R.string.order_receipt_dealing), Toast.LENGTH_LONG).show()
                }
            } else {
                listener?.also { it.openWebPage(App.appContext.getString(R.string.order_invoice_detail), url) } ?: run {
                    Toast.makeText(context, getString(R.string.order_receipt_dealing), Toast.LENGTH_LONG).show()
                }
            }
        } ?: Toast.makeText(context, getString(R.string.order_receipt_dealing), Toast.LENGTH_LONG).show()
    }

    private fun onOrderItemsLoaded(dealsList: HistoryDealsListViewModel.DealInfo?) {
        loadingView.hide()

        if (needsReload) {
            // Results whose isInit is not true only hide the loading view and leave needsReload
            // set.
            if (dealsList?.isInit == true) {
                needsReload = false
                // Falls back to the deal from the arguments when the response carries none, so the
                // list never becomes empty here.
                val dealItem = dealsList.deal ?: deal

                adapter.submitList(listOf(dealItem))
            }
        } else {
            // Reached for results of openDealDetail posts. A null deal or a missing listener shows
            // the generic error Toast.
            if (dealsList?.isInit == true) {
                val item = dealsList.deal
                listener?.also {
                    if (item != null) {
                        it.showDealResult(item)
                    } else showError()
                } ?: showError()
            }
        }
    }

    private fun setupViews() {
        listener?.also {
            it.setPageTitle(getString(R.string.txt_order_item_bar_title))
        }

        binding.tabLayout.visibility = View.GONE

        // Must be assigned before any click or observer calls show or hide, since the property is
        // lateinit.
        loadingView = LoadingView(binding.loadingView).apply { setupClick() }
        binding.rvList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(object: RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View,
                    parent: RecyclerView, state: RecyclerView.State
                ) {
                    // With offset 10dp, the first row gets 10dp on all sides. Later rows get no
                    // top offset, so rows are 10dp apart through the previous row's bottom offset.
                    val offset = DimenUtils.dpToPx(10)

                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.set(offset, offset, offset, offset)
                    } else {
                        outRect.set(offset, 0, offset, offset)
                    }
                }
            })
            // PREVENT_WHEN_EMPTY defers scroll-state restoration until the list has items.
            adapter = this@HistoryDealsDetailFragment.adapter.apply {
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            }
        }
        // Shows the argument deal at once, without waiting for the ViewModel; missing deal gives
        // an empty list.
        adapter.submitList(deal ?.let { listOf(it) } ?: listOf())

        // Consumes clicks on the dialog body
        binding.arrivalDialog.contentLayout.setOnClickListener { }
        // The confirm button is enabled exactly while the checkbox image is selected.
        binding.arrivalDialog.cbConfirmReceived.setOnClickListener {
            binding.arrivalDialog.ivCheckbox.isSelected = !binding.arrivalDialog.ivCheckbox.isSelected
            binding.arrivalDialog.btnDialogConfirm.isEnabled = binding.arrivalDialog.ivCheckbox.isSelected
        }
        binding.arrivalDialog.btnDialogConfirm.setOnClickListener {
            // Posts only when onCommentLiked has stored a detail and the box is checked; the
            // result arrives in onDetailLoaded.
            commentsDetail?.takeIf { binding.arrivalDialog.ivCheckbox.isSelected } ?.also {
                loadingView.show()
                viewModel.postOrderArrival(it.dealId, it.orderId, it.sizeId)
            }
        }
        binding.arrivalDialog.btnDialogCancel.setOnClickListener {
            binding.arrivalDialog.root.visibility = View.GONE
        }
    }

    private fun createAdapter(): DealOrderAdapter {
        return DealOrderAdapter(object: DealsAdapter.OnDealActionListener {
            override fun openOrderDetail(deal: Deals?) {
                // Marks the list stale so that returning to this fragment reloads it in onResume.
                needsReload = true
                deal?.let { listener?.showOrderList(it, false) }
            }
            override fun openDealReceipt(url: String?) {
                loadingView.show()
                viewModel.postReceiptUrlPath(url)
            }
            override fun openDealAllowance(url: String?) {
                loadingView.show()
                viewModel.postAllowanceUrlPath(url)
            }
            override fun goToInquiryPage(title: String?, storeId: String?, isBoss: Boolean, orderId: String?, dealId: String?) {
                needsReload = true
                listener?.showPageInfo(title.orEmpty(), storeId)
            }
            override fun openShippingInfo(logisticsId: String?) {
                if (!logisticsId.isNullOrBlank()) {
                    listener?.showContactDialog(logisticsId)
                }
            }
            override fun openStoreDetail(url: String?) {
                url.takeIf { it.isNullOrBlank().not() }?.also {
                    listener?.showProveDialog(it, getString(R.string.order_order_prove))
                }
            }
            override fun openProductList(title: String?, items: List<MemoInfo>?) {
                listener?.showPhotos(title, items)
            }
            // arrived == false opens the arrival dialog with the checkbox cleared. True or null
            // goes straight to the comments page.
            override fun onCommentLiked(commentsDetail: CommentsDetail?, arrived: Boolean?) {
                commentsDetail?.also {
                    needsReload = true
                    if (arrived == false) {
                        this@HistoryDealsDetailFragment.commentsDetail = commentsDetail
                        resetSelection()
                        binding.arrivalDialog.root.visibility = View.VISIBLE
                    } else listener?.showCommentsDetail(commentsDetail)
                }
            }
            // Posts arrival directly, without the dialog, and leaves needsReload as it is.
            override fun openCommentPage(dealId: String?, orderId: String?, sizeId: String?) {
                loadingView.show()
                viewModel.postOrderArrival(dealId, orderId, sizeId)
            }
            override fun onLoginRequired() {
                listener?.onRefreshRequested()
            }
            override fun openRefundPage(dealId: String?, orderId: String?, color: String?, size: String?) {
                listener?.showReturnForm(dealId, orderId, color, size)
            }
            // Both callbacks are intentionally empty here.
            override fun openReturnPage(deals: Deals?) {}
            override fun openRefundRequest(dealId: String?, deals: Deals?) {}
            override fun openDealDetail(dealId: String?, deals: Deals?) {
                // Leaves needsReload unchanged, so when it is false the loaded deal is forwarded
                // through showDealResult rather than shown in this list.
                if (dealId == null || deals == null) return
                loadingView.show()
                viewModel.postDealDetail(dealId, deals)
            }
        })
    }

    private fun resetSelection() {
        binding.arrivalDialog.ivCheckbox.isSelected = false
        binding.arrivalDialog.btnDialogConfirm.isEnabled = false
    }

    private fun showError() = Toast.makeText(context, context?.getString(R.string.response_error), Toast.LENGTH_LONG).show()

    /**
     * Public hook for the host; rebinds every row without new data.
     */
    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the activity does not implement the interface, instead of throwing.
        listener = activity as? HistoryDealsListFragment.Listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigns the lateinit binding that setupViews and the click handlers use.
        binding = HistoryOrderListBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Clears the all-deals data each time the fragment pauses, before any reload that onResume
        // may start.
        viewModel.resetAllDeals()
    }

    override fun onResume() {
        super.onResume()
        // No request is made on resume unless an action marked the list stale.
        if (needsReload) {
            dealId?.also { dealId ->
                deal?.also { deal ->
                    viewModel.postDealDetail(dealId, deal)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and loadingView are created first, then observers are attached, because the
        // observers use them.
        setupViews()
        observeViewModel()
    }
}
