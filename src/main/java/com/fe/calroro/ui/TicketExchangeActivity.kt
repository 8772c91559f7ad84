/*
 * Shows the details of one electronic ticket and lets the user redeem its products. The ticket id
 * comes from the "data" intent extra. onCreate reads the extra, sets up the views and observers,
 * and requests the ticket detail from the view model. Each detail result sets the submit button's
 * state and fills the adapter. The adapter's selection callbacks fill ticketList. A submit click
 * posts an exchange with extPageIds taken either from every product (extension type ALL) or from
 * the selected products. A successful exchange requests the detail again, so the screen shows the
 * redeemed state. The loading view is shown before each request and hidden when either result
 * arrives.
 */
package com.fe.calroro.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.TicketExchangePageBinding
import com.fe.calroro.model.ExtensionType
import com.fe.calroro.model.VirtualDetailUiModel
import com.fe.calroro.ui.adapter.VirtualDetailAdapter
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.viewmodel.TicketExchangeViewModel
import com.calroro.mobileapp.R
import decoration.SpacingItemDecoration
import util.dpToPx
import util.setSystemBarColors

class TicketExchangeActivity : AppCompatActivity() {

    private lateinit var binding: TicketExchangePageBinding

    private val viewModel: TicketExchangeViewModel by lazy {
        createViewModel()
    }

    private val adapter by lazy {
        createAdapter()
    }

    private lateinit var loadingView: LoadingView

    /**
     * Ticket id read from the "data" extra; it stays null when the extra is absent, and then no
     * detail request is made.
     */
    private var ticketData: String? = null
    /**
     * Products selected in the adapter, replaced on every selection change; it is only read when
     * the extension type is not ALL.
     */
    private val ticketList = ArrayList<VirtualDetailUiModel.Product>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TicketExchangePageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSystemBarColors(
            binding.statusBarBg,
            binding.navBarBg,
            binding.mainView,
            isWhiteStatusBarAppearance = true
        )

        // setupViews must run before any result handler, because both handlers use the lateinit
        // loadingView it creates.
        readIntentData()
        setupViews()
        observeViewModel()

        ticketData?.let {
            if (it.isNotEmpty()) {
                // 請求電子票券詳細data
                viewModel.postVirtualDetail(it)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.exchangeResultLive.observe(this) { result ->
            handleExchangeResult(result)
        }

        viewModel.detailResultLive.observe(this) { result ->
            handleTicketDetail(result)
        }
    }

    /**
     * Hides the loading view first; on success it shows it again for the reload, and on failure it
     * shows the server message or a default text.
     */
    private fun handleExchangeResult(result: TicketExchangeViewModel.RedeemResult?) {
        loadingView.hide()
        result?.let {
            if (it.success) {
                // 兌換成功，重新載入這張票的資料
                loadingView.show()
                viewModel.postVirtualDetail(ticketData ?: "")
            } else {
                Toast.makeText(this, it.message ?: "票券兌換失敗，請稍後再試", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Picks one of three button states: expired (bar shown, disabled), transferred (bar hidden,
     * disabled), or redeemable. Example: a ticket that is neither expired nor transferred but
     * whose extensionType differs from ALL starts disabled until onSelectionChanged reports a
     * non-empty selection.
     */
    private fun handleTicketDetail(detail: TicketExchangeViewModel.VirtualDetailResult?) {
        loadingView.hide()
        detail?.let {

            // 檢查是否已到期
            if (it.result?.isExpired == true) {
                binding.bottomView.visibility = View.VISIBLE
                binding.btnSubmit.isEnabled = false
                binding.btnSubmit.text = getString(R.string.ticket_expired)
            } else if (it.result?.isTransferred == true) {
                // 檢查是否已兌換
                binding.bottomView.visibility = View.GONE
                binding.btnSubmit.isEnabled = false
                binding.btnSubmit.text = getString(R.string.ticket_exchanged)
            } else {
                binding.bottomView.visibility = View.VISIBLE
                binding.btnSubmit.text = getString(R.string.ticket_exchange)
                binding.btnSubmit.isEnabled = it.result?.extensionType == ExtensionType.ALL.type
            }

            // A null data list leaves the adapter's current items in place.
            it.data?.let { data -> adapter.submitList(data) }
        }
    }

    private fun setupViews() {
        binding.btnBack.setOnClickListener(this::onBackClicked)

        loadingView = LoadingView(binding.loadingView)
        loadingView.setupClick()
        loadingView.show()

        binding.rvContent.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@TicketExchangeActivity.adapter

            addItemDecoration(
                SpacingItemDecoration(
                    left = 10.dpToPx(),
                    top = 10.dpToPx(),
                    right = 10.dpToPx(),
                    bottom = 0
                )
            )
        }
        binding.btnSubmit.setOnClickListener(this::onExchangeClicked)
    }

    private fun onExchangeClicked(view: View) {
        // 請求電子票券兌換
        loadingView.show()

        // This local copy shadows the field, so a missing id is posted as an empty string.
        val ticketData = ticketData.orEmpty()
        val extPageIds = mutableListOf<String>()
        val extensionType = viewModel.detailResultLive.value?.result?.extensionType

        // With ALL, every product from the last detail result is redeemed, whatever is selected;
        // otherwise only the selected products are redeemed. Null extPageIds are skipped in both
        // branches, so the list posted may be empty.
        if (extensionType == ExtensionType.ALL.type) {
            // 取所有 product 的 extPageId
            viewModel.detailResultLive.value?.result?.products?.forEach {
                it.extPageId?.let { extId ->
                    extPageIds.add(extId)
                }
            }
        } else {
            ticketList.forEach {
                it.product.extPageId?.let { extId ->
                    extPageIds.add(extId)
                }
            }
        }
        viewModel.postVirtualExchange(ticketData, extPageIds)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun createAdapter() = VirtualDetailAdapter(object: VirtualDetailAdapter.VirtualDetailListener {
        override fun onOidUrlClick(oidUrl: String) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(oidUrl))
            // Needed so the external viewer for oidUrl is started in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this@TicketExchangeActivity.startActivity(intent)
        }

        // Returns early for expired or transferred tickets, so their button stays disabled.
        // Otherwise a non-empty selection enables the button and replaces ticketList, and an empty
        // one disables it and leaves ticketList cleared.
        override fun onSelectionChanged(list: List<VirtualDetailUiModel.Product>) {
            // 已过期的电子票券 disable按钮
            val isExpired = viewModel.detailResultLive.value?.result?.isExpired == true
            if (isExpired) {
                return
            }

            // 已兌換的電子票券 disable按鈕
            val isTransferred = viewModel.detailResultLive.value?.result?.isTransferred == true
            if (isTransferred) {
                return
            }

            ticketList.clear()
            binding.btnSubmit.isEnabled = if (list == null || list.isEmpty()) {
                false
            } else {
                true
            }

            if (!list.isNullOrEmpty()) {
                ticketList.addAll(list)
            }
        }
    })

    private fun readIntentData() {
        this.intent?.let { intent ->
            intent.extras?.let {
                ticketData = it.getString("data")
            }
        }
    }

    private fun createViewModel(): TicketExchangeViewModel {
        return ViewModelProvider(this).get(TicketExchangeViewModel::class.java)
    }
}
