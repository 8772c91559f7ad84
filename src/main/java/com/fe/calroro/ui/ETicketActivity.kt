/*
 * Shows the user's e-tickets as a paged list that can be filtered by status and, for invalid
 * tickets, by a secondary reason, or narrowed to specific tickets passed in the launch intent.
 * onCreate blocks screenshots, parses the intent extras into the ViewModel's query, builds the
 * views, tabs and observers, and then watches the adapter's load states. Tab and sub-filter clicks
 * push a status into TicketViewModel and then refresh the adapter. New PagingData from the
 * ViewModel's LiveData is submitted to the adapter. The pendingScroll flag links
 * handleSeeAllTicket to the load-state collector, so the list returns to the top only after the
 * reload it started has finished.
 */
package com.fe.calroro.ui

import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActivityETicketBinding
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.ETicketParserInfo
import com.fe.calroro.model.ETicketResp
import com.fe.calroro.model.MemoInfo
import com.fe.calroro.model.TicketInvalidStatusType
import com.fe.calroro.model.TicketStatusType
import com.fe.calroro.ui.activity.ActivityFactory
import com.fe.calroro.ui.adapter.TicketAdapter
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.util.DeepLinkRouter
import com.fe.calroro.viewmodel.TicketViewModel
import com.calroro.mobileapp.R
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import util.DimenUtils
import util.setSystemBarColors

/**
 * ETicketActivity 是電子票券功能的主頁面，負責：
 *
 * - 顯示票券清單（透過 [TicketAdapter] 與 Paging）
 * - 以 TabLayout 切換票券狀態
 * - 當篩選為「無效」時顯示 invalidView 作為次級篩選
 * - 處理從 Intent 帶入的票券資訊，顯示指定票券或一般清單
 */
class ETicketActivity : AppCompatActivity() {

    /** 主 ViewBinding */
    private lateinit var binding: ActivityETicketBinding

    /** 拉票券的 ViewModel */
    private val viewModel by lazy {
        // The ViewModel is scoped to this activity, so it survives configuration changes. It is
        // created lazily on first use during onCreate, in parseIntentExtras or setupViews.
        ViewModelProvider(this).get(TicketViewModel::class.java)
    }

    /** 解析券連結的工具 */
    private val urlHelper by lazy { DeepLinkRouter() }

    /** 全螢幕載入中顯示 */
    private lateinit var loadingView: LoadingView

    /** 是否等待 Adapter 資料更新完成後自動捲到首部 */
    private var pendingScroll = false

    /** 商品 view 啟動器 */
    private val productLauncher by lazy { ProductViewLauncher(this) }

    /**
     * 票券清單 Adapter，會：
     *
     * - [TicketAdapter.TicketListener.onTicketClick] 不做任何事
     * - [onVoucherClick] 將券連結交給 [urlHelper] 解析並以外部 App 開啟
     * - [onSeeAllClick] 切回一般清單
     * - [onProductClick] 開啟商品頁
     */
    private val ticketAdapter by lazy {
        // The adapter is created when setupViews attaches it to the RecyclerView, so its listener
        // callbacks can fire only after that.
        TicketAdapter(listener = object : TicketAdapter.TicketListener {
            override fun onTicketClick(data: ETicketResp) {}

            override fun onVoucherClick(url: String) {
                // When resolveUrl returns null, nothing is opened.
                urlHelper.resolveUrl(this@ETicketActivity, url)?.let { openUrlInBrowser(it) }
            }

            override fun onSeeAllClick() {
                handleSeeAllTicket()
            }

            override fun onProductClick(pid: String) {
                productLauncher.openProduct(pid)
            }
        })
    }

    /**
     * 無效狀態次篩選的變更，同步更新次級 Tab 的選中狀態與 ViewModel。
     *
     * @param status 要切換至的無效狀態
     */
    private fun updateInvalidFilter(status: TicketInvalidStatusType) {
        // Exactly one of the three options ends up checked, so they behave like a radio group.
        // This method does not reload the list; callers must call notifyAdapterChanged afterwards.
        binding.tvRedeemed.isChecked = status == TicketInvalidStatusType.REDEEMED
        binding.tvExpired.isChecked = status == TicketInvalidStatusType.EXPIRED
        binding.tvReturned.isChecked = status == TicketInvalidStatusType.RETURNED
        viewModel.setInvalidStatus(status)
    }

    /**
     * 依 [TicketStatusType] 建立 TabLayout 的分頁，並監聽選中事件以切換券狀態
     * 與顯示／隱藏次級無效票券的 invalidView。
     */
    private fun setupTabs() {
        // The tabs are added in enum declaration order, and onTabSelected maps a tab position
        // straight back to an entries index. Adding or reordering tabs anywhere else would break
        // that mapping.
        TicketStatusType.entries.forEach { state ->
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(state.title))
        }

        // The listener is registered after the tabs are added. TabLayout auto-selects the first
        // tab added, so that initial selection does not call applyStatusFilter.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.run {
                    val type = TicketStatusType.entries[this.position]
                    applyStatusFilter(type)
                }
            }

            // Tapping the tab that is already selected does nothing, so it does not reload the
            // list.
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * 對 [TicketViewModel] 的 LiveData 註冊觀察者：
     *
     * - [TicketViewModel.summaryLiveData]：更多連結文字
     * - [TicketViewModel.keyLiveData]：更多連結點擊 URL
     * - [TicketViewModel.pagingData]：票券分頁清單
     * - [TicketViewModel.flagLiveData]：是否允許截圖
     */
    private fun bindLiveData() {
        // Each observer is bound to this activity's lifecycle, so callbacks arrive only while it
        // is started and are removed on destroy.
        viewModel.summaryLiveData.observe(this@ETicketActivity, { summary ->
            bindLinkText(summary)
        })
        viewModel.keyLiveData.observe(this@ETicketActivity, { link ->
            bindLinkClick(link)
        })
        viewModel.pagingData.observe(this@ETicketActivity, { data ->
            loadPagingData(data)
        })
        viewModel.flagLiveData.observe(this@ETicketActivity, { show ->
            setSecureFlag(show)
        })
    }

    /**
     * 將「更多」連結的文字套用至 [binding.tvMore] 並加底線樣式。
     *
     * @param link 連結文字
     */
    private fun bindLinkText(link: String?) {
        if (!link.isNullOrEmpty()) {
            binding.tvMore.run {
                // Assigning paintFlags replaces any existing paint flags with the underline flag
                // alone.
                paintFlags = Paint.UNDERLINE_TEXT_FLAG
                text = link
            }
        }
    }

    /**
     * 為「更多」連結設定點擊行為：有 URL 則開啟活動頁，否則隱藏連結。
     *
     * @param url 連結 URL（null 或空字串則隱藏）
     */
    private fun bindLinkClick(url: String?) {
        // A non-empty URL only sets the click listener and does not make the view visible again;
        // visibility is set by parseIntentExtras and handleSeeAllTicket.
        if (!url.isNullOrEmpty()) {
            binding.tvMore.setOnClickListener { openCampaignPage(url) }
        } else {
            binding.tvMore.visibility = View.GONE
        }
    }

    /**
     * 隱藏載入中畫面，以分頁資料更新 Adapter，並在送出資料後捲到頂端。
     * 需在協程中執行以配合 [TicketAdapter.submitData]。
     *
     * @param pagingData 來自 [TicketViewModel.pagingData] 的票券分頁
     */
    private fun loadPagingData(pagingData: PagingData<ETicketResp>?) {
        // The work runs in lifecycleScope because submitData is a suspend function. Every emission
        // from the LiveData starts a new coroutine.
        lifecycleScope.launch {
            loadingView.hide()
            ticketAdapter.submitData(pagingData!!)
            binding.rvTicket.smoothScrollToPosition(0)
        }
    }

    /**
     * 依 [show] 決定是否允許截圖（清除或設定 FLAG_SECURE）。
     *
     * @param show true 表示允許截圖、false 表示阻擋
     */
    private fun setSecureFlag(show: Boolean) {
        // onCreate sets FLAG_SECURE first, so screenshots stay blocked until flagLiveData delivers
        // true.
        if (show) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    /**
     * 依主畫面 Tab 的 [TicketStatusType] 套用列表篩選至 ViewModel，
     * 並在 `INVALID` 時顯示無效次篩選、其他時隱藏；最後刷新 Adapter。
     *
     * @param type 主 Tab 選中的券狀態
     */
    private fun applyStatusFilter(type: TicketStatusType) {
        // Entering the INVALID tab always resets the sub-filter to REDEEMED, even if another
        // reason was picked earlier. Both statuses are set before the refresh, so the reload uses
        // them together.
        if (type == TicketStatusType.INVALID) {
            updateInvalidFilter(TicketInvalidStatusType.REDEEMED) // 預設顯示「已兌換」
            binding.invalidView.visibility = View.VISIBLE
        } else {
            binding.invalidView.visibility = View.GONE
        }
        viewModel.setRedeemStatus(type)
        notifyAdapterChanged()
    }

    /**
     * 查看全部時切回一般清單：顯示 TabLayout 與「更多」、清除指定票券資訊、
     * 切換至 ALL 的 Tab。
     */
    private fun handleSeeAllTicket() {
        // These views are shown again immediately, before the coroutine clears the intent-supplied
        // ticket query.
        binding.tabLayout.visibility = View.VISIBLE
        binding.tvMore.visibility = View.VISIBLE

        lifecycleScope.launch {
            // Passing null for both arguments drops the deal and serial-number filter that
            // parseIntentExtras set.
            viewModel.updateTickets(
                newParserInfo = null, newTickets = null
            )
            // 切換到「全部」分頁
            val index = TicketStatusType.entries.indexOf(TicketStatusType.ALL)
            // indexOf returns -1 only when ALL is missing from the enum. Otherwise, selecting the
            // tab triggers onTabSelected, then applyStatusFilter, then a refresh. pendingScroll is
            // set first so the next NotLoading state scrolls the list to the top.
            if (index != -1) {
                pendingScroll = true
                binding.tabLayout.getTabAt(index)?.select()
            } else {
                notifyAdapterChanged()
            }
        }
    }

    /**
     * 設定主要 View：載入中畫面、返回鈕、「更多」樣式、RecyclerView Adapter 與間距、
     * 以及無效次篩選 Tab 的初始狀態與監聽。
     */
    private fun setupViews() {
        // loading view
        loadingView = LoadingView(binding.loadingView).apply {
            // The loading view is shown at once; onCreate calls show again after the observers are
            // bound.
            setupClick()
            show()
        }
        binding.tvMore.apply {
            this.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        }

        binding.btnBack.setOnClickListener { finish() }

        binding.rvTicket.run {
            layoutManager =
                LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            adapter = ticketAdapter
            // Every item gets 10dp left and right and 20dp bottom spacing. The first item also
            // gets 20dp top spacing, except when the main status is INVALID.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                ) {
                    when (parent.getChildAdapterPosition(view)) {
                        // redeemStatus is read at layout time, so a status change affects spacing
                        // on the next layout pass.
                        0 -> if (viewModel.redeemStatus == TicketStatusType.INVALID
                        ) {
                            outRect.set(
                                DimenUtils.dp(10), 0, DimenUtils.dp(10), DimenUtils.dp(20)
                            )
                        } else {
                            outRect.set(
                                DimenUtils.dp(10),
                                DimenUtils.dp(20),
                                DimenUtils.dp(10),
                                DimenUtils.dp(20)
                            )
                        }

                        else -> outRect.set(
                            DimenUtils.dp(10), 0, DimenUtils.dp(10), DimenUtils.dp(20)
                        )
                    }
                }
            })
        }

        // 無效次篩選點選
        binding.tvRedeemed.isChecked = true
        // The initial state matches what updateInvalidFilter(REDEEMED) would set, before any tab
        // selection happens.
        binding.tvExpired.isChecked = false
        binding.tvReturned.isChecked = false
        viewModel.setInvalidStatus(TicketInvalidStatusType.REDEEMED)
        // Each sub-filter click updates the checked state and the ViewModel first, and only then
        // reloads the list.
        binding.tvRedeemed.setOnClickListener {
            updateInvalidFilter(TicketInvalidStatusType.REDEEMED)
            notifyAdapterChanged()
        }
        binding.tvExpired.setOnClickListener {
            updateInvalidFilter(TicketInvalidStatusType.EXPIRED)
            notifyAdapterChanged()
        }
        binding.tvReturned.setOnClickListener {
            updateInvalidFilter(TicketInvalidStatusType.RETURNED)
            notifyAdapterChanged()
        }
    }

    /**
     * 開啟「更多」連結的活動頁（Web 頁），標題為 Campaign。
     *
     * @param url 活動網址
     */
    private fun openCampaignPage(url: String) {
        val pageName = getString(R.string.page_title_campaign)
        val intent = ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.Web)
        // These extra keys are plain strings, and the web screen must read them under the same
        // names.
        intent.putExtra("com.fe.calroro.pagename", pageName)
        intent.putExtra("com.fe.calroro.weburl", url)
        startActivity(intent)
    }

    /**
     * 在系統瀏覽器或可處理該 URI 的 App 開啟 [url]。失敗時僅印出 stack trace。
     *
     * @param url 要開啟的 URL
     */
    private fun openUrlInBrowser(url: String) {
        try {
            // Uri.parse does not validate the string. If no app can handle the intent,
            // startActivity throws ActivityNotFoundException, and the generic catch absorbs it.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 解析啟動本頁的 [Intent] Extras，支援兩種格式：
     *
     * 1. 含 "data" 的非空 Map：
     *    取出 dealId、token、sn 清單，透過 ViewModel 更新票券查詢條件。
     * 2. 否則取 "dealId"、"memo" extras：轉成 ETicketParserInfo 與 memoId 更新 ViewModel。
     *
     * 若有 Extras 即隱藏 TabLayout 與「更多」；
     * 若無 Extras 則顯示 TabLayout 與「更多」供篩選。
     */
    private fun parseIntentExtras() {
        if (intent?.extras != null) {
            // The safe cast yields null when "data" is absent or not a Map, and execution then
            // falls to the else branch. A present but empty map also falls to the else branch.
            val map = intent.extras?.getSerializable("data") as? Map<String, List<String?>>
            if (map != null && map.isNotEmpty()) {
                // Only the first value of each list is used for dealId and token.
                val dealId = map["dealId"]?.firstOrNull()
                // When the map lacks a dealId, the ViewModel is left unchanged, but the tabs are
                // still hidden below.
                if (dealId != null) {
                    val token = map["token"]?.firstOrNull()
                    // Null entries become empty strings and are then dropped, so ["A", null, ""]
                    // becomes ["A"].
                    val sn = map["sn"]?.map { it ?: "" }
                        ?.filter { it.isNotEmpty() }
                    viewModel.updateTickets(
                        newParserInfo = ETicketParserInfo(dealId, token),
                        newTickets = sn
                    )
                }
            } else {
                // This branch runs even when neither key exists, in which case it passes a null
                // dealId and null tickets.
                val dealId = intent.extras?.getString("dealId")
                val memo = intent.extras?.getSerializable("memo") as? List<MemoInfo>
                viewModel.updateTickets(
                    newParserInfo = ETicketParserInfo(dealId),
                    newTickets = memo?.mapNotNull { it.sn },
                )
            }

            // hide the tab layout
            binding.tabLayout.visibility = View.GONE
            // Any non-null extras bundle hides the filters, even one that carried no ticket data.
            binding.tvMore.visibility = View.GONE

        } else {
            // show the tab layout
            binding.tabLayout.visibility = View.VISIBLE
            binding.tvMore.visibility = View.VISIBLE
        }
    }

    /** 重新整理 Adapter 的票券分頁資料。 */
    private fun notifyAdapterChanged() {
        // refresh() invalidates the current PagingData, so the reload uses whatever filters the
        // ViewModel holds at that moment.
        ticketAdapter.refresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Prevent screenshot
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        // parseIntentExtras must run after the binding is inflated, because it sets view
        // visibility. setupViews must run before the observers and the collector, because they use
        // loadingView, which setupViews assigns.
        binding = ActivityETicketBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSystemBarColors(
            binding.statusBarBg,
            binding.navBarBg,
            binding.mainView,
            isWhiteStatusBarAppearance = true
        )

        // 取出傳進來的票券資訊
        parseIntentExtras()
        setupViews()
        setupTabs()
        bindLiveData()
        loadingView.show()

        // The collector runs for the activity's lifetime and reacts only to the refresh load
        // state, not to append or prepend loads.
        lifecycleScope.launch {
            // 依載入狀態切換載入中畫面並偵測 ticket list 是否為空
            ticketAdapter.loadStateFlow.collectLatest { loadStates ->
                when (loadStates.refresh) {
                    is LoadState.NotLoading -> {
                        loadingView.hide()
                        viewModel.refresh()
                        // For ALL, an empty result shows the general empty view. For any other
                        // status, it shows the filter-specific message instead; for example, an
                        // INVALID tab with zero items shows tvEmptyFilter and hides emptyView.
                        if (viewModel.redeemStatus == TicketStatusType.ALL) {
                            binding.tvEmptyFilter.visibility = View.GONE
                            binding.emptyView.visibility =
                                if (ticketAdapter.itemCount <= 0) View.VISIBLE else View.GONE
                        } else {
                            binding.emptyView.visibility = View.GONE
                            binding.tvEmptyFilter.visibility =
                                if (ticketAdapter.itemCount <= 0) View.VISIBLE else View.GONE
                        }
                        // The flag is consumed once. post defers the scroll until the RecyclerView
                        // has laid out the newly loaded items.
                        if (pendingScroll) {
                            pendingScroll = false
                            binding.rvTicket.post {
                                binding.rvTicket.scrollToPosition(0)
                            }
                        }
                    }

                    is LoadState.Loading -> {
                        loadingView.show()
                    }

                    else -> {
                        // This branch covers the error state: it only hides the loading view and
                        // leaves both empty views as they were.
                        loadingView.hide()
                    }
                }
            }
        }
    }
}
