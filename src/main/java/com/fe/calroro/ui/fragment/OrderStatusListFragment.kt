/*
 * Shows the logistics status of one deal order, built from argument ids and a single view-model
 * response. onCreate reads the ids from the arguments and onViewCreated builds the views, starts
 * observing viewModel.orderLogistic, then calls postOrderStatusList. Each emitted response goes
 * through applyLogisticResult, which shows or hides every section: a null or blank field hides its
 * row or card. The package list keeps an expand/collapse state in `expanded`, which each result
 * resets, and updateListHeight applies it. Link taps go to the host activity's showProveDialog,
 * and loadingView is shown while loading and hidden on a result or onPause.
 */
package com.fe.calroro.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentOrderStatusBinding
import com.fe.calroro.model.DealOrderLogisticResp
import com.fe.calroro.ui.adapter.DealOrderStatusAdapter
import com.fe.calroro.ui.adapter.PackageAdapter
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.viewmodel.OrderStatusListViewModel
import com.calroro.mobileapp.R
import kotlinx.coroutines.launch
import util.dpToPx

class OrderStatusListFragment : Fragment() {

    companion object {

        /**
         * These keys are shared by create, which writes them, and onCreate, which reads them back,
         * so a renamed key must change in both places.
         */
        val DEAL_ID_KEY = "dealId"
        val ORDER_ID_KEY = "orderId"
        val ADDR_ID_KEY = "addrId"
        val LOGISTIC_URL_KEY = "logisticUrl"
        val SHIP_ID_KEY = "shipId"
        val SHIPMENT_NO_KEY = "shipmentNo"
        val LOGISTIC_NAME_KEY = "logisticName"

        /**
         * Every value is stored even when null, and onCreate then reads null back for it; shipId,
         * shipmentNo and logisticName default to null.
         */
        fun create(
            dealId: String?,
            orderId: String?,
            addrId: String?,
            logisticUrl: String?,
            shipId: String? = null,
            shipmentNo: String? = null,
            logisticName: String? = null
        ): OrderStatusListFragment {
            val fragment = OrderStatusListFragment()
            fragment.arguments = Bundle().apply {
                putString(DEAL_ID_KEY, dealId)
                putString(ORDER_ID_KEY, orderId)
                putString(ADDR_ID_KEY, addrId)
                putString(LOGISTIC_URL_KEY, logisticUrl)
                putString(SHIP_ID_KEY, shipId)
                putString(SHIPMENT_NO_KEY, shipmentNo)
                putString(LOGISTIC_NAME_KEY, logisticName)
            }
            return fragment
        }
    }

    private var _binding: FragmentOrderStatusBinding? = null
    /**
     * Non-null access is valid only after onCreateView assigns _binding; before that it throws.
     */
    private val binding get() = _binding!!
    private lateinit var loadingView: LoadingView

    private var dealId: String? = null
    private var orderId: String? = null
    private var addrId: String? = null
    private var logisticUrl: String? = null
    private var shipId: String? = null
    private var shipmentNo: String? = null
    private var logisticName: String? = null
    /**
     * Set in onAttach only when the activity implements HistoryDealsListFragment.Listener;
     * otherwise it stays null and every host?. call does nothing.
     */
    private var host: HistoryDealsListFragment.Listener? = null
    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this).
     */
    private val viewModel by lazy { createViewModel() }

    /**
     * Matters only when there is more than one package; each new result resets it to false.
     */
    private var expanded = false
    private val collapsedHeightDp = 45

    /**
     * Picks one of three layouts for the package container. For example, with 3 items and expanded
     * false, the container is fixed at 45dp, expandHintContainer is shown and tvGoodsHint is
     * hidden. After a tap on the hint sets expanded to true, the container wraps its content and
     * the "▲" hint is shown. A count of 0 returns early and leaves the previous layout as it was.
     */
    private fun updateListHeight(itemCount: Int) {
        if (itemCount == 0) return

        val lp = binding.packageListContainer.layoutParams

        when {
            // 1 商品
            itemCount == 1 -> {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Assigning layoutParams back, rather than only changing lp, makes the view
                // request a new layout with the new height.
                binding.packageListContainer.layoutParams = lp

                binding.expandHintContainer.isGone = true
                binding.tvGoodsHint.isGone = true
            }

            // 已展開多商品
            expanded -> {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.packageListContainer.layoutParams = lp

                binding.expandHintContainer.isGone = true
                binding.tvGoodsHint.text = "💡 以上商品由同一包裹配送  ▲"
                binding.tvGoodsHint.isVisible = true
                binding.tvGoodsHint.isClickable = true
            }

            // 收合多商品
            else -> {
                lp.height = collapsedHeightDp.dpToPx() // 固定高度（45dp）
                binding.packageListContainer.layoutParams = lp

                binding.expandHintContainer.isVisible = true
                binding.tvGoodsHint.isGone = true
            }
        }
    }


    private fun observeLiveData() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // the callback only touches binding while the view exists.
        viewModel.orderLogistic.observe(viewLifecycleOwner) {
            applyLogisticResult(it)
        }
    }

    /**
     * Runs on the fragment's lifecycleScope with no suspension points. A null response hides every
     * section and shows tvEmpty, and a blank string is treated the same as a missing one.
     */
    private fun applyLogisticResult(it: DealOrderLogisticResp?) = lifecycleScope.launch {
        loadingView.hide()

        // 收件人
        val name = it?.receiverName?.takeIf { s -> s.isNotBlank() }
        if (name != null) {
            binding.tvConsigneeName.text = getString(R.string.order_consignee_name, name)
            binding.tvConsigneeName.isVisible = true
        } else {
            binding.tvConsigneeName.isVisible = false
        }

        // 收件地址
        val addr = it?.receiverAddress?.takeIf { s -> s.isNotBlank() }
        if (addr != null) {
            binding.tvConsigneeAddr.text = getString(R.string.order_consignee_addr, addr)
            binding.tvConsigneeAddr.isVisible = true
        } else {
            binding.tvConsigneeAddr.isVisible = false
        }

        // 收件時間
        val expectedDate = it?.giftInfo?.deliveryDate?.takeIf { s -> s.isNotBlank() }
        if (expectedDate != null) {
            binding.tvExpectedDate.text = getString(R.string.order_expected_date, expectedDate)
            binding.tvExpectedDate.isVisible = true
        } else {
            binding.tvExpectedDate.isVisible = false
        }
        val expectedTimeSlot = it?.giftInfo?.deliveryTimeSlot?.takeIf { s -> s.isNotBlank() }
        if (expectedTimeSlot != null) {
            binding.tvExpectedTime.text = getString(R.string.order_expected_time, expectedTimeSlot)
            binding.tvExpectedTime.isVisible = true
        } else {
            binding.tvExpectedTime.isVisible = false
        }

        // 物流
        val deliveryName = it?.logisticName?.takeIf { s -> s.isNotBlank() }
        if (deliveryName != null) {
            binding.tvLogistic.text = deliveryName
            binding.logisticView.isVisible = true
        } else {
            binding.logisticView.isVisible = false
        }
        // The link target is the logisticUrl from the arguments, not from the response; if it is
        // null or blank, no click listeners are bound.
        logisticUrl?.takeIf { s -> s.isNotBlank() }?.let { logisticUrl ->
            bindLinkClicks(logisticUrl)
        }

        // 物流單號
        val deliveryNo = it?.deliveryNo?.takeIf { s -> s.isNotBlank() }
        if (deliveryNo != null) {
            binding.tvDeliveryNo.text = deliveryNo
            binding.deliveryView.isVisible = true
            // The listener is rebound on every result, so it copies the current number.
            binding.ivCopy.setOnClickListener {
                copyDeliveryNo(deliveryNo)
            }
        } else {
            binding.deliveryView.isVisible = false
        }

        // 訂單狀態
        binding.cdDetail.isGone = true
        // Must run after the four rows above are set: the card shows when at least one of them is
        // visible.
        binding.cdConsigneeDetail.isVisible = binding.tvConsigneeName.isVisible ||
                binding.tvConsigneeAddr.isVisible ||
                binding.tvExpectedDate.isVisible ||
                binding.tvExpectedTime.isVisible
        // An empty list is treated like null, and tvEmpty is shown instead.
        val deliveryStatus = it?.orderStatusList?.takeIf { lst -> lst.isNotEmpty() }
        if (deliveryStatus != null) {
            binding.tvEmpty.isVisible = false
            deliveryAdapter.submitList(deliveryStatus)
        } else {
            binding.tvEmpty.isVisible = true
        }

        // 包裹
        val packages = it?.packageItems
        // An empty but non-null list still shows the card with a count of 0, and updateListHeight
        // then returns early.
        if (packages != null) {
            binding.cdPackageView.isVisible = true
            packageAdapter.submitList(packages)
            binding.tvPackageCount.text = "共" + packages.size + "樣"
            expanded = false

            // The height update is posted to the view's queue so it runs after this pass. It takes
            // packages.size directly instead of reading the adapter's count.
            binding.root.post {
                updateListHeight(packages.size)
            }
        } else {
            binding.cdPackageView.isVisible = false
        }

        // 祝福卡片
        val blessings = it?.giftInfo?.cardContent?.takeIf { s -> s.isNotBlank() }
        val sign = it?.giftInfo?.cardSignature?.takeIf { s -> s.isNotBlank() }
        if (blessings != null) {
            binding.tvGiftCardContent.text = blessings
            binding.tvGiftCardContent.isVisible = true
            binding.tvGiftCardContentTitle.isVisible = true
        } else {
            binding.tvGiftCardContent.isVisible = false
            binding.tvGiftCardContentTitle.isVisible = false
        }
        if (sign != null) {
            binding.tvGiftCardSign.text = sign
            binding.tvGiftCardSign.isVisible = true
            binding.tvGiftCardSignTitle.isVisible = true
        } else {
            binding.tvGiftCardSign.isVisible = false
            binding.tvGiftCardSignTitle.isVisible = false
        }

        if (blessings != null || sign != null) {
            binding.cdGiftCard.isVisible = true
            // The divider appears only when both the card content and the signature are shown.
            binding.tvGiftCardDivider.isVisible = binding.tvGiftCardSign.isVisible && binding.tvGiftCardContent.isVisible
        } else {
            binding.cdGiftCard.isVisible = false
        }
    }

    /**
     * If the clipboard service is unavailable, nothing is copied and no toast appears. The number
     * serves as both the clip label and the clip text.
     */
    private fun copyDeliveryNo(deliveryNo: String) {
        val clipboard = ContextCompat.getSystemService(binding.root.context, ClipboardManager::class.java)
        if (clipboard != null) {
            val clip = ClipData.newPlainText(deliveryNo, deliveryNo)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(
                binding.root.context,
                String.format(getString(R.string.copy_delivery_id), deliveryNo),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Has no count check; it is only reached through expandHintContainer, which updateListHeight
     * shows only in the collapsed multi-item case.
     */
    private fun onExpandClick(view: View) {
        expanded = true
        updateListHeight(packageAdapter.itemCount)
    }

    /**
     * The guard makes a tap a no-op for a single item or when the list is already collapsed.
     */
    private fun onCollapseClick(view: View) {
        if (packageAdapter.itemCount > 1 && expanded) {
            expanded = false
            updateListHeight(packageAdapter.itemCount)
        }
    }

    private val packageAdapter by lazy { createPackageAdapter() }
    private fun createPackageAdapter() = PackageAdapter()

    private val deliveryAdapter by lazy { createDeliveryAdapter() }
    /**
     * A tap on a status row's link first copies the current delivery number, if there is one that
     * is not blank, then opens the dialog with that row's url. Unlike showOrderStatusPage, it does
     * not show loadingView.
     */
    private fun createDeliveryAdapter() = DealOrderStatusAdapter(object : DealOrderStatusAdapter.OnStatusLinkClickListener {
        override fun onLinkClick(url: String) {
            viewModel.orderLogistic.value?.let { resp ->
                resp.deliveryNo?.takeIf { it.isNotBlank() }?.let { copyDeliveryNo(it) }
            }
            host?.showProveDialog(url, getString(R.string.order_status_title))
        }
    })

    /**
     * All three views open the same page with the same url. Each call replaces the listeners set
     * by the previous result.
     */
    private fun bindLinkClicks(url: String) {
        binding.logisticView.setOnClickListener {
            onLogisticLinkClick(url, it)
        }

        binding.tvDetailTitle.setOnClickListener {
            onOrderLinkClick(url, it)
        }

        binding.tvDeliveryNo.setOnClickListener {
            onShipLinkClick(url, it)
        }
    }

    private fun onShipLinkClick(url: String, view: View) {
        showOrderStatusPage(url)
    }

    private fun onLogisticLinkClick(url: String, view: View) {
        showOrderStatusPage(url)
    }

    private fun onOrderLinkClick(url: String, view: View) {
        showOrderStatusPage(url)
    }

    private fun createViewModel() = ViewModelProvider(this).get(OrderStatusListViewModel::class.java)

    /**
     * The loading overlay is shown before the dialog opens and is hidden again by onPause or by
     * the next result.
     */
    private fun showOrderStatusPage(url: String) {
        loadingView.show()
        host?.showProveDialog(url, getString(R.string.order_status_title))
    }

    private fun setupViews() {
        // Shown at once so the overlay covers the page until the first result calls hide.
        loadingView = LoadingView(binding.loadingView).apply {
            setupClick()
            show()
        }

        binding.expandHintContainer.setOnClickListener { onExpandClick(it) }
        binding.tvGoodsHint.setOnClickListener { onCollapseClick(it) }

        binding.rvPackage.apply {
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this.layoutManager = layoutManager
            adapter = packageAdapter
        }

        binding.rvList.apply {
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this.layoutManager = layoutManager
            adapter = deliveryAdapter
            // Gives every row 10dp of left and right inset and adds a 10dp top inset only to
            // adapter position 0. Any other position, including a view with no adapter position,
            // gets no top inset.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val position = parent.getChildAdapterPosition(view)
                    outRect.set(
                        10.dpToPx(),
                        if (position == 0) 10.dpToPx() else 0,
                        10.dpToPx(),
                        0
                    )
                }
            })
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast gives null instead of throwing when the activity does not implement the
        // listener.
        host = activity as? HistoryDealsListFragment.Listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, all seven fields stay null.
        dealId = arguments?.getString(DEAL_ID_KEY)
        orderId = arguments?.getString(ORDER_ID_KEY)
        addrId = arguments?.getString(ADDR_ID_KEY)
        logisticUrl = arguments?.getString(LOGISTIC_URL_KEY)
        shipId = arguments?.getString(SHIP_ID_KEY)
        shipmentNo = arguments?.getString(SHIPMENT_NO_KEY)
        logisticName = arguments?.getString(LOGISTIC_NAME_KEY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = FragmentOrderStatusBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Hides any overlay left by showOrderStatusPage once the fragment is paused.
        loadingView.hide()
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume, so the title comes back after returning from another page.
        host?.setPageTitle(getString(R.string.order_status_title))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before observeLiveData, because applyLogisticResult calls loadingView.hide()
        // and the lateinit field would throw if it were not yet set.
        setupViews()
        observeLiveData()

        // Sends every id except logisticUrl, which stays local, and passes null values through as
        // they are.
        viewModel.postOrderStatusList(dealId, orderId, addrId, shipId, shipmentNo, logisticName)
    }
}
