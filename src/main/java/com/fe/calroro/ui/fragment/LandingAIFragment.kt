/*
 * Shows a looping carousel of landing pages for the current supplier in a ViewPager2. loadData
 * reads the supplier id from the stored site config and asks the view model to fetch. The
 * landingAiLive observer hands the result to refreshData, which pads the page list with a clone at
 * each end. The page-change callback then jumps silently from a clone to its real twin when
 * scrolling stops, and maps the pager position back to a real index for the dot indicator and the
 * view model. The binding must be inflated before loadData runs, and the callback is registered in
 * onViewCreated and removed in onDestroyView.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.elveno.LandingAiViewHolder.AiLandingPage
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.BSite
import com.fe.calroro.model.LandingAi
import com.fe.calroro.model.LandingAiPage
import com.fe.calroro.model.LandingAiViewType
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.ui.adapter.AiProductListener
import com.fe.calroro.ui.adapter.LandingAiAdapter
import com.fe.calroro.ui.viewholder.PagerIndicatorViewHolder
import com.fe.calroro.viewmodel.LandingAIFragmentViewModel
import app.binding.LandingAiBinding
import contract.LandingAiView
import kotlinx.coroutines.launch

class LandingAIFragment : Fragment(), AiLandingPage, LandingAiView {

    private val viewModel: LandingAIFragmentViewModel by viewModels()


    private val productHelper: ProductViewLauncher by lazy {
        // Falls back to the root view's context when the fragment has no context, which needs the
        // binding to be inflated already.
        val viewContext = context ?: binding.root.context
        ProductViewLauncher(viewContext!!)
    }

    private val adapter: LandingAiAdapter by lazy {
        val helper = userInfoHelper  // Use the shared helper instance
        // Only product clicks do anything here; the select, refresh and action callbacks are left
        // empty.
        val landingAiAdapter = LandingAiAdapter(helper, object : AiProductListener {
            override fun onProductSelected(product: AiProduct) {

            }

            override fun onRefresh() {
            }

            override fun onProductClick(product: AiProduct) {
                productHelper.startProductView(
                    pid = product.pid,
                    doComparePrice = product.doComparePrice
                )
            }

            override fun onProductAction(product: AiProduct, isChecked: Boolean, selectPosition: Int?) {

            }
        })

        landingAiAdapter
    }


    private var title: String? = null
    private var indicator: PagerIndicatorViewHolder? = null
    private var listener: SupplierListener? = null
    private var supplierId: String? = null
    private var _binding: LandingAiBinding? = null
    private val binding: LandingAiBinding
        get() = _binding!!
    /**
     * Size of the wrapped list including both clones, set only when there is more than one page;
     * the callback uses it to find the end clone.
     */
    private var listSize = 0
    /**
     * Number of real pages without clones; wrapPageIndex and the indicator rely on it.
     */
    private var pageCount = 0
    private val userInfoHelper: UserInfoHelper by lazy {
        UserInfoHelper.getOrCreate(requireContext())
    }

    private val pageChangeCallback by lazy { createPageChangeCallback() }

    override fun setTitle(title: String?) {
        this.title = title
        // Only the text changes; the title's visibility stays as hideInitialViews left it.
        binding.textTitle.text = title
    }

    override fun reload() {
    }

    override fun setChannelType(type: String?) {
        viewModel.keyword = type
    }

    override fun loadData() {
        val currentSupplierId = readSupplierId()
        // A changed supplier hides the carousel until the landingAiLive observer gets non-null
        // data and shows it again. On the first call supplierId is null, so any stored id counts
        // as a change.
        if (supplierId != currentSupplierId) {
            binding.root.visibility = View.GONE
        }
        supplierId = currentSupplierId
        adapter.setViewType(LandingAiViewType.GRID)
        viewModel.fetchLandingAi(supplierId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement SupplierListener, in which case page-state updates
        // are dropped.
        listener = context as? SupplierListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must run before loadData, which reaches binding.root.
        _binding = LandingAiBinding.inflate(inflater, container, false)
        loadData()  // 初始化時加載資料
        binding.viewPager.adapter = adapter  // 設置 adapter
        return binding.root  // 返回根布局
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)  // 移除頁面更改回調
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()  // 設置 ViewPager
        initIndicator()  // 初始化指示器
        hideInitialViews()  // 隱藏不必要的視圖
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.pageStateLive.observe(viewLifecycleOwner, Observer { listener?.onSupplierChanged(it as String?) })
        viewModel.landingAiLive.observe(viewLifecycleOwner, Observer {

            if (it != null) {
                refreshData(it as LandingAiPage?)  // 更新 UI 資料
                binding.root.visibility = android.view.View.VISIBLE  // 顯示根布局
            } else {
                binding.root.visibility = android.view.View.GONE  // 隱藏根布局
            }
        })
    }

    interface SupplierListener {
        fun onSupplierChanged(supplierId: String?)
    }

    companion object

    private fun readSupplierId(): String? {
        val bsiteString = EncryptedPrefs.getBsiteConfig()
        // Null when no site config is stored; otherwise the stored JSON is parsed into BSite with
        // the shared Gson instance.
        return bsiteString?.let { GsonHolder.gson.fromJson(it, BSite::class.java) }?.supplierId
    }

    // Maps a pager position (with a clone at each end) to the real page index
    private fun wrapPageIndex(position: Int): Int {
        // With 3 pages the wrapped list is C,A,B,C,A: position 0 gives -1 and maps to 2, position
        // 4 gives 3 and maps to 0, and position 2 maps to 1. With a single unwrapped page,
        // position 0 maps to 0.
        val index = position - 1
        return when {
            index < 0 -> pageCount - 1
            index == pageCount -> 0
            else -> index
        }
    }

    private fun createPageChangeCallback(): ViewPager2.OnPageChangeCallback {
        return object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // The jump happens only once scrolling has stopped. With 3 pages and listSize 5,
                // resting on the front clone at 0 moves to 3, the real last page, and resting on
                // the end clone at 4 moves to 1, the real first page; passing false makes the move
                // instant.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    val pos: Int = binding.viewPager.currentItem
                    if (binding.viewPager.currentItem == 0) {
                        binding.viewPager.setCurrentItem(listSize - 2, false)
                    } else if (binding.viewPager.currentItem == listSize - 1) {
                        binding.viewPager.setCurrentItem(1, false)
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Runs on every scroll frame, so the dot and the view model's count follow the
                // real page index even while a clone is showing.
                indicator?.setSelectedDot(wrapPageIndex(binding.viewPager.currentItem))
                this@LandingAIFragment.viewModel.setCount(wrapPageIndex(binding.viewPager.currentItem))
            }
        }
    }

    private fun refreshData(landingAi: LandingAiPage?) {
        lifecycleScope.launch {
            landingAi?.pages?.let { pages ->
                pageCount = pages.size
                binding.viewPager.setCurrentItem(0, false)

                if (pages.size > 1) {
                    val wrappedData = wrapWithClones(pages)
                    listSize = wrappedData.size
                    adapter.setAiList(wrappedData)
                    // Position 1 is the first real page, just after the front clone.
                    binding.viewPager.setCurrentItem(1, false)
                } else {
                    adapter.setAiList(pages)
                    binding.viewPager.setCurrentItem(0, false)
                }
            }
            // Also runs when pages is null, in which case pageCount keeps its previous value and
            // the indicator is rebound with it.
            adapter.notifyDataSetChanged()
            updateIndicator(pageCount)
        }
    }

    private fun updateIndicator(count: Int) {
        indicator?.apply {
            bindCount(count)
            setSelectedDot(wrapPageIndex(binding.viewPager.currentItem))
        }
    }

    private fun wrapWithClones(itemList: List<LandingAi>): List<LandingAi> {
        val listSize = itemList.size
        val modifiedList = mutableListOf<LandingAi>()
        // Needs a non-empty list, since indexing the last item of an empty list throws;
        // refreshData calls this only with two or more pages. The local listSize shadows the field
        // of the same name.
        modifiedList.add(0, itemList[listSize - 1])  // Clone of last page
        modifiedList.addAll(itemList)  // Add original list
        modifiedList.add(itemList[0])  // Clone of first page
        return modifiedList
    }

    private fun initIndicator() {
        // Until this runs, indicator is null and the indicator updates are skipped.
        indicator = PagerIndicatorViewHolder(binding.root)
    }

    private fun hideInitialViews() {
        binding.textTitle.visibility = android.view.View.GONE
        binding.tvSubTitle.visibility = android.view.View.GONE
        binding.textMore.root.visibility = android.view.View.GONE
    }

    private fun setupViewPager() {
        binding.viewPager.apply {
            tag = "com.fe.calroro.ui.fragment.LandingAIFragment"
            adapter = this.adapter
            offscreenPageLimit = 1
            // The same lazy callback instance is unregistered in onDestroyView.
            registerOnPageChangeCallback(pageChangeCallback)
            isNestedScrollingEnabled = false
        }
    }
}
