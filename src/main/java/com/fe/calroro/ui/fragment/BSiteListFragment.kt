/*
 * Shows a searchable grid of BSite groups under a looping, auto-advancing banner pager, driven by
 * three streams that BSiteFragmentViewModel exposes. onCreate reads the arguments set by
 * newInstance. onViewCreated wires the views, registers observers and asks the view model to load,
 * and each observer then swaps list or banner data and refreshes the empty view or the indicator
 * dots. Banner looping pads the list with copies of its last and first items, and
 * BannerPageCallback jumps without animation from a padded edge to the matching real page. A
 * main-thread Handler drives auto-scroll, which is cancelled on pause, on view teardown and
 * whenever the user drags.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.BSite
import com.fe.calroro.model.BSiteGroup
import com.fe.calroro.model.ElveNoSale
import com.fe.calroro.model.LandingAiViewType
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.ui.activity.ActivityFactory
import com.fe.calroro.ui.adapter.AiProductListener
import decoration.SpacingItemDecoration
import com.fe.calroro.ui.adapter.LandingAiAdapter
import com.fe.calroro.ui.adapter.viewholder.BSiteItemAdapter
import com.fe.calroro.ui.viewholder.PagerIndicatorViewHolder
import com.fe.calroro.util.AndroidDeviceUtils
import com.fe.calroro.viewmodel.BSiteFragmentViewModel
import com.calroro.mobileapp.R
import com.google.gson.Gson
import app.binding.BSiteFragmentBinding
import util.DimenUtils

/**
 * The hosting activity must implement Listener to get callbacks; otherwise listener stays null and
 * each callback is skipped.
 */
class BSiteListFragment: Fragment() {

    companion object {
        private val ACTION_KEY = "action"
        private val MENU_ID_KEY = "menuId"

        fun getActionKey(): String {
            return ACTION_KEY
        }

        fun getMenuIdKey(): String {
            return MENU_ID_KEY
        }

        /**
         * Either argument may be null. onCreate reads both back with the same keys, and an action
         * equal to "COUNTER_LIST" switches the fragment to counter-list mode.
         */
        fun newInstance(action: String?, menuId: String?): BSiteListFragment {
            val fragment = BSiteListFragment()
            fragment.arguments = Bundle().apply {
                putString(getActionKey(), action)
                putString(getMenuIdKey(), menuId)
            }
            return fragment
        }
    }
    /**
     * onDataReset fires before each grouping update, and onViewReady fires right after the layout
     * is inflated.
     */
    interface Listener {
        fun onDataReset()
        fun onViewReady()
        fun onSiteSelected(site: BSite)
        fun onCidSelected(cid: String)
    }

    private var listener: Listener? = null
    private val viewModel: BSiteFragmentViewModel by viewModels()
    private val gson: Gson by lazy { createGson() }
    private val adapter: BSiteItemAdapter by lazy { createAdapter() }
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: BSiteFragmentBinding? = null
    private val tracker: ProductViewLauncher by lazy { createTracker() }

    /**
     * Assigned in onCreateView. bannerAdapter reads it lazily, so the banner adapter must not be
     * touched before onCreateView.
     */
    private lateinit var userInfoHelper: UserInfoHelper
    private val bannerAdapter: LandingAiAdapter by lazy { createBannerAdapter() }
    private var lastPosition = 0
    /**
     * Real item 0 sits at pager position 1, because wrapWithLoopItems puts a copy of the last item
     * at position 0.
     */
    private val loopOffset = 1 // 因為 loop 的 pivot 都是固定為 1
    private val AUTO_SCROLL_DELAY_MS = 3000
    /**
     * Size of the padded banner list, which is the real count plus 2; for example, 3 banners give
     * 5. The edge jump in BannerPageCallback relies on it.
     */
    private var pageCount = 0
    private var itemCount = 0
    private val pageCallback: BannerPageCallback by lazy { createPageCallback() }
    private var action:String? = null
    private var menuId:String? = null
    /**
     * Set on every scroll-state change and cleared when the pager goes idle; autoScrollNext skips
     * while it is true.
     */
    private var isScrolling = false // 使用者是否正在滑動
    /**
     * Bound to the main looper so autoScrollTask runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var bannerIndicator: PagerIndicatorViewHolder? = null

    private fun scheduleAutoScroll() {
        // Cancelling first keeps at most one pending task, so repeated calls restart the 3000 ms
        // delay instead of stacking advances.
        cancelAutoScroll() // 先取消避免堆疊
        handler.postDelayed(autoScrollTask, AUTO_SCROLL_DELAY_MS.toLong())
    }

    private fun cancelAutoScroll() {
        handler.removeCallbacks(autoScrollTask)
    }

    /**
     * The same Runnable instance is posted and removed, which lets removeCallbacks find the
     * pending task.
     */
    private val autoScrollTask = Runnable {
        autoScrollNext()
    }

    private fun hasMenuId(): Boolean {
        // A null or empty menuId both count as absent.
        return menuId?.isNotEmpty() == true
    }

    // 將資料 wrap 成 loop 格式：[end] + data + [start]
    private fun wrapWithLoopItems(itemList: List<ElveNoSale>): List<ElveNoSale> {
        // Example: [A, B, C] becomes [C, A, B, C, A]. An empty list would throw on itemList[size -
        // 1]; showBanners calls this only when there is more than one item.
        val size = itemList.size
        val wrapped = mutableListOf<ElveNoSale>()
        wrapped.add(0, itemList[size - 1]) // 前面補最後一項
        wrapped.addAll(itemList)
        wrapped.add(itemList[0])           // 後面補第一項
        return wrapped
    }


    private fun createBannerAdapter(): LandingAiAdapter {
        return LandingAiAdapter(userInfoHelper = userInfoHelper, clickListener = productListener)
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop at onDestroyView. grouping goes to
     * applyBannerData, search to applyGroupData and banner to applyCounterData.
     */
    private fun observeViewModel() {
        viewModel.grouping.observe(viewLifecycleOwner) { list ->
            applyBannerData(list)
        }

        viewModel.search.observe(viewLifecycleOwner) { list ->
            applyGroupData(list)
        }

        viewModel.banner.observe(viewLifecycleOwner) { list ->
            applyCounterData(list)
        }
    }

    private fun applyBannerData(list: List<BSiteGroup>?) {
        listener?.onDataReset()
        // items is set before submitList because the grid's span lookup reads adapter.items by
        // position. The only difference from applyGroupData is the onDataReset call above.
        adapter.items = list
        adapter.submitList(list)
        scrollListToTop()
        updateEmptyState(list)
    }

    private fun applyGroupData(list: List<BSiteGroup>?) {
        adapter.items = list
        adapter.submitList(list)
        scrollListToTop()
        updateEmptyState(list)
    }

    private fun applyCounterData(list: List<ElveNoSale>?) {
        // A null or empty banner list stops any pending auto-scroll and hides the whole pager
        // layout.
        if (list.isNullOrEmpty()) {
            cancelAutoScroll()
            binding.pageViewLayout.visibility = View.GONE
        } else {
            showBanners(list)
            binding.pageViewLayout.visibility = View.VISIBLE
        }
    }

    private fun updateEmptyState(list: List<BSiteGroup>?) {
        if (list.isNullOrEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
        }
    }

    inner class SiteSelectionListener : BSiteItemAdapter.OnSiteClickListener {
        /**
         * A site without a siteId is passed to the host in counter-list mode. Otherwise it is
         * serialized whole to JSON, stored in EncryptedPrefs and the activity is finished; the
         * store is skipped when there is no context. Sites that have a siteId always go to the
         * host.
         */
        override fun onSiteSelected(bSite: BSite) {
            if (bSite.siteId.isNullOrEmpty()) {
                if ("COUNTER_LIST" == action) {
                    listener?.onSiteSelected(bSite)
                } else {
                    val config = gson.toJson(bSite) // 序列化整個資料
                    context?.let {
                        EncryptedPrefs.setBsiteConfig(it, config)
                    }
                    activity?.finish()
                }
            } else {
                listener?.onSiteSelected(bSite)
            }
        }

        override fun onCidSelected(cid: String) {
            listener?.onCidSelected(cid)
        }

    }

    private fun createGson(): Gson {
        return Gson()
    }

    /**
     * Returns the position minus 1 when the position is within the real banner count and differs
     * from lastPosition; otherwise it returns 0. With 3 banners, position 2 gives 1, and position
     * 4, the padded copy of the first item, exceeds 3 and gives 0.
     */
    private fun toRealIndex(currentBannerPos: Int): Int {
        if (getBannerCount() >= currentBannerPos && lastPosition != currentBannerPos) {
            return currentBannerPos - loopOffset
        }else {
            return 0
        }
    }

    /**
     * Counts the real banners from the view model, not the padded list.
     */
    private fun getBannerCount(): Int {
        return viewModel.banner.value?.size ?: 0
    }


    /**
     * This is the position in the padded list, not the real banner index.
     */
    private val currentBannerIndex: Int
        get() = binding.viewPager.currentItem

    private fun createPageCallback(): BannerPageCallback {
        return BannerPageCallback()
    }
    private fun createTracker(): ProductViewLauncher {
        // Falls back to the root view's context when the fragment is detached. The tracker is
        // lazy, so this first runs on a product click.
        val ctx = context ?: binding.root.context
        return ProductViewLauncher(ctx)
    }

    private val binding: BSiteFragmentBinding
        get() = _binding!!

    private fun hasMultiplePages(): Boolean {
        // Elvis binds tighter than "<", so a null banner list counts as 0 and this returns false.
        return 1 < viewModel.banner.value?.size ?: 0
    }

    /**
     * Only onProductClick acts: it opens the product view with the product's pid and compare-price
     * flag. The other callbacks do nothing.
     */
    private var productListener: AiProductListener = object : AiProductListener {
        override fun onProductImpression(product: AiProduct) {
        }

        override fun onMoreClick() {
        }

        override fun onProductClick(product: AiProduct) {
            tracker.startProductView(product.pid, doComparePrice = product.doComparePrice)
        }

        override fun onFavoriteClick(product: AiProduct, isFavorite: Boolean, position: Int?) {
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = BSiteFragmentBinding.inflate(layoutInflater, container, false)
        listener?.onViewReady()
        // This must run before setupViews first touches bannerAdapter, whose lazy factory reads
        // userInfoHelper.
        userInfoHelper = UserInfoHelper.getOrCreate(requireContext())
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // An activity that does not implement Listener leaves listener null.
        listener = activity as? Listener
    }

    /**
     * Pending scrolls, the watcher and the page callback are removed, and the adapters are
     * detached, all before _binding is cleared; after that, the binding getter throws.
     */
    override fun onDestroyView() {
        cancelAutoScroll()
        binding.editInputSearch.removeTextChangedListener(searchWatcher)
        binding.viewPager.unregisterOnPageChangeCallback(pageCallback)

        binding.bsiteList.adapter = null
        binding.viewPager.adapter = null
        bannerIndicator = null
        _binding = null
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave action and menuId null, which means the normal site mode with no
        // menu filter.
        this.action = arguments?.getString(ACTION_KEY)
        this.menuId = arguments?.getString(MENU_ID_KEY)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        observeViewModel()
        // The second argument is true only in counter-list mode.
        viewModel.loadBSites(menuId, "COUNTER_LIST" == action)

    }

    override fun onPause() {
        super.onPause()
        cancelAutoScroll()
    }
    override fun onResume() {
        super.onResume()
        // Auto-scroll restarts only when there is more than one banner; showBanners also schedules
        // it when data arrives.
        if (hasMultiplePages()) {
            scheduleAutoScroll()
        }
    }

    private fun setupViews() {
        val topLayout = binding.topLayout
        // Counter-list mode shows the top title and brand texts and hides the join link; every
        // other action gets the site texts.
        if ("COUNTER_LIST" == action) {
            binding.topTitleLayout.visibility = View.VISIBLE
            binding.siteSearchTitle.text = getString(R.string.find_brand_title)
            binding.editInputSearch.hint = getString(R.string.caption_search_brand)
            binding.contentText.text = getString(R.string.bsite_counter_title)
            binding.joinUsText.visibility = View.GONE
        } else {
            binding.topTitleLayout.visibility = View.GONE
            binding.siteSearchTitle.text = getString(R.string.find_site_title)
            binding.editInputSearch.hint = getString(R.string.caption_search_site)
            binding.contentText.text = getString(R.string.bsite_title)
            binding.joinUsText.visibility = View.VISIBLE
        }

        // ====== 櫃位跑馬燈 ======
        val viewPager = binding.viewPager
        viewPager.adapter = bannerAdapter
        // Keeps one neighbouring page on each side laid out, so a jump without animation lands on
        // an already built page.
        viewPager.offscreenPageLimit = 1
        viewPager.registerOnPageChangeCallback(pageCallback)


        // ====== NestedScrollingEnabled ======
        viewPager.isNestedScrollingEnabled = false
        bannerAdapter.setViewType(LandingAiViewType.COUNTER_BANNER)
        binding.joinUsText.setOnClickListener { onJoinUsClicked(it) }

        // ====== 品牌清單 ======
        val bsiteList = binding.bsiteList
        bsiteList.adapter = adapter
        // Three columns. Items with a non-empty groupName span all 3 and take a full row; the
        // others take one cell each.
        val layoutManager = GridLayoutManager(bsiteList.context, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = adapter.items?.getOrNull(position)
                return if (!item?.groupName.isNullOrEmpty()) 3 else 1
            }
        }
        bsiteList.layoutManager = layoutManager
        // Adds 5 dp of horizontal and 10 dp of vertical spacing, converted to pixels.
        val left = DimenUtils.dpToPx(5)
        val top = DimenUtils.dpToPx(10)
        val right = DimenUtils.dpToPx(5)
        val bottom = DimenUtils.dpToPx(10)
        bsiteList.addItemDecoration(SpacingItemDecoration(left, top, right, bottom))

        // ===== 頁標 =====
        bannerIndicator = PagerIndicatorViewHolder(binding.root)

        // ===== search =====
        binding.editInputSearch.addTextChangedListener(searchWatcher)
        binding.editInputSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                // Returning true consumes the search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.searchBSite(binding.editInputSearch.text.toString())
                    hideKeyboard()
                    return true
                }
                return false
            }

        })
        binding.imgSearch.setOnClickListener  { submitSearch(it) }

        // When a menuId is given, search is hidden and the list shows only what loadBSites
        // returned.
        if (hasMenuId()) {
            binding.siteSearchTitle.visibility = View.GONE
            binding.editInputSearch.visibility = View.GONE
        }
    }

    private fun createAdapter(): BSiteItemAdapter {
        return BSiteItemAdapter().apply {
            // Routes item taps into SiteSelectionListener.
            listener = SiteSelectionListener();
        }
    }

    private fun onJoinUsClicked(it: View?) {
        val title: String? = context?.getString(R.string.page_title_campaign)
        // Opens the web screen with the campaign page title and a fixed entrance URL as extras.
        val intent = ActivityFactory.getLaunchIntent(requireContext(), ActivityFactory.Target.Web).apply {
            putExtra("com.fe.calroro.pagename", title)
            putExtra("com.fe.calroro.weburl", "https://campaign.example/entrance")
        }
        startActivity(intent)
    }

    private val searchWatcher = object: TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start:Int, count:Int, after:Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, start:Int, before:Int, count:Int) {
        }

        override fun afterTextChanged(editable: Editable) {
            // Clearing the field resets the search with null. Non-empty edits do not search; only
            // the IME action or the search icon submit.
            if (editable.isEmpty()) {
                viewModel.searchBSite(null)
            }
        }
    }

    private fun autoScrollNext() {
        try {
            // Advances one padded position with animation, skipping while the user drags or when
            // there is at most one banner. Any exception, such as binding access, is recorded
            // through App.recordException instead of escaping the handler callback.
            if (viewModel.banner.value != null
                && !isScrolling
                && hasMultiplePages()
            ) {
                setBannerPage(currentBannerIndex + 1, true)
            }
        } catch (e: Exception) {
            App.recordException(e)
        }
    }

    private fun scrollListToTop() {
        // Delayed by 100 ms so the new list is applied first. The task reads _binding with null
        // checks, so it does nothing if the view is destroyed first.
        binding.bsiteList.postDelayed({ scrollToTopTask() }, 100)
    }

    private fun scrollToTopTask() {
        _binding?.bsiteList?.scrollToPosition(0)
    }

    private fun showBanners(items: List<ElveNoSale>?) {
        items?.let {
            itemCount = it.size
            // More than one banner gets a padded list with the pager on position 1, the first real
            // item. A single banner is shown unpadded at 0; auto-scroll is still scheduled, but
            // autoScrollNext then skips it.
            if (itemCount > 1) {
                val wrappedItems = wrapWithLoopItems(it)
                pageCount = wrappedItems.size
                bannerAdapter.setBannerList(wrappedItems)
                binding.viewPager.setCurrentItem(1, false)
            } else {
                bannerAdapter.setBannerList(it)
                binding.viewPager.setCurrentItem(0, false)
            }
            bannerAdapter.notifyDataSetChanged()
            // The dot count is the real banner count, and the selection is reset to the first dot.
            updateIndicatorCount(itemCount)
            updateIndicator(0)
            scheduleAutoScroll()
        }
    }

    private fun setBannerPage(index: Int, isSmooth: Boolean) {
        binding.viewPager.setCurrentItem(index, isSmooth)
    }

    private fun updateIndicatorCount(totalDots: Int) {
        bannerIndicator?.apply {
            bindCount(totalDots)
            setSelectedDot(totalDots)
        }
    }

    private fun updateIndicator(index: Int) {
        // Marks only the dot at index as selected. It does nothing without a holder, and an index
        // outside the child count selects no dot.
        val holder = bannerIndicator ?: return
        val count = holder.getIndicatorView()?.childCount ?: 0
        repeat(count) { i ->
            holder.getIndicatorView()?.getChildAt(i) ?.isSelected = index == i
        }
    }


    private fun hideKeyboard() {
        AndroidDeviceUtils.hideKeyboard(context, binding.editInputSearch)
    }

    private fun submitSearch(it: View?) {
        viewModel.searchBSite(binding.editInputSearch.text.toString())
        hideKeyboard()
    }

    private inner class BannerPageCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // Any state change cancels the pending advance and marks scrolling; the call at the
            // end reschedules, so the 3000 ms timer restarts after the last change.
            cancelAutoScroll()
            isScrolling = true
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                val currentItem = binding.viewPager.currentItem
                // With 3 banners, pageCount is 5. Going idle at 0, the copy of C, jumps to 3, the
                // real C; going idle at 4, the copy of A, jumps to 1, the real A.
                if (binding.viewPager.currentItem == 0) { // 從第一項 → 最後一項（跳到倒數第二項）
                    binding.viewPager.setCurrentItem(pageCount - 2, false)
                } else if (binding.viewPager.currentItem == pageCount - 1) { // 從最後一項 → 第一項（跳到第二項）
                    binding.viewPager.setCurrentItem(1, false)
                }
                isScrolling = false
            }
            scheduleAutoScroll()
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // With multiple banners, the padded position is mapped through toRealIndex; a single
            // unpadded banner's position is already the real index.
            if (hasMultiplePages()) {
                val currentPosition = toRealIndex(position)
                updateIndicator(currentPosition)
            }else {
                updateIndicator(position)
            }
        }
    }
}
