/*
 * Shows hot-sale items as a looping carousel in a ViewPager2, with a dot indicator and product
 * clicks that open a product view. onCreateView reads the stored site id and asks the view model
 * to fetch data. onViewCreated wires the pager, the indicator and the observer. Each data update
 * pads the list with a copy of the last item in front and of the first item at the end, then
 * starts on page 1. The page callback jumps from a padding copy to the matching real page and maps
 * pager positions to real indices, using itemCount and extendedSize as refreshData last set them.
 */
package com.fe.calroro.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.binding.LandingAiBinding
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.ElveNoSale
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.BSite
import com.fe.calroro.model.LandingAiViewType
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.ui.adapter.AiProductListener
import com.fe.calroro.ui.adapter.LandingAiAdapter
import com.fe.calroro.ui.viewholder.PagerIndicatorViewHolder
import com.fe.calroro.viewmodel.HotSaleFragmentViewModel
import k9.LandingAiView
import kotlinx.coroutines.launch

/**
 * Fragments must have a public no-arg constructor because the Android framework.
 */
class HotSaleFragment : Fragment(), LandingAiView {
    private var _binding: LandingAiBinding? = null
    private val binding get() = _binding!!

    private val viewModel by viewModels<HotSaleFragmentViewModel>()

    private var indicatorViewHolder: PagerIndicatorViewHolder? = null
    private lateinit var userInfoHelper: UserInfoHelper
    private var siteId: String? = null
    /**
     * Size of the padded list given to the adapter, always itemCount + 2 once more than one item
     * has arrived.
     */
    private var extendedSize = 0
    /**
     * Count of real items, before padding.
     */
    private var itemCount = 0
    private val compareHelper by lazy {
        // Falls back to the view's context when the fragment is detached, which needs the binding
        // to exist.
        val ctx = context ?: binding.root.context
        ProductViewLauncher(ctx)
    }
    private val adapter by lazy { LandingAiAdapter(userInfoHelper, productListener) }
    private val pageListener by lazy { PageChangeListener() }

    private val productListener = object : AiProductListener {
        override fun onProductViewed(product: AiProduct) {
            // no-op
        }

        override fun onProductClicked(product: AiProduct) {
            // Opens the product view for the clicked product, passing its compare-price flag on.
            compareHelper.startProductView(product.pid, doComparePrice = product.doComparePrice)
        }

        override fun onMoreClicked() {
            // no-op
        }

        override fun onCompareChanged(product: AiProduct, isSelected: Boolean, selectedIndex: Int?) {
            // no-op
        }

    }

    companion object

    private fun initViewHolder() {
        indicatorViewHolder = PagerIndicatorViewHolder(binding.root)
    }

    private fun setupViewPager() {
        with(binding.viewPager) {
            tag = HotSaleFragment::class.java.name
            adapter = adapter
            offscreenPageLimit = 1
            registerOnPageChangeCallback(pageListener)
            isNestedScrollingEnabled = false
        }
    }

    private fun refreshData(items: List<ElveNoSale>?) {
        // Runs in the fragment's lifecycleScope, so the work is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            if (items != null) {
                itemCount = items.size
                // Resets to page 0 before the list is replaced so the pager never points past the
                // new item count.
                binding.viewPager.setCurrentItem(0, false)
                if (items.size > 1) {
                    // For [A, B, C] this gives [C, A, B, C, A], extendedSize 5, and page 1 shows
                    // A.
                    val extList = wrapItems(items)
                    extendedSize = extList.size
                    adapter.setBannerList(extList)
                    binding.viewPager.setCurrentItem(1, false)
                } else {
                    adapter.setBannerList(items)
                    binding.viewPager.setCurrentItem(0, false)
                }
                // Refreshes every page after the list is replaced, then sizes the dots to the real
                // count, not the padded one.
                adapter.notifyDataSetChanged()
                updateIndicator(itemCount)
            }
        }
    }

    private fun updateIndicator(size: Int) {
        indicatorViewHolder?.let { holder ->
            holder.bindCount(size)
            holder.setSelectedDot(wrapPageIndex(binding.viewPager.currentItem))
        }
    }

    private fun readSiteId(): String? {
        // Returns null when no site config is stored; otherwise parses the stored JSON and takes
        // its siteId.
        val siteJson = EncryptedPrefs.getBsiteConfig() ?: return null
        return GsonHolder.getGson().fromJson(siteJson, BSite::class.java)?.siteId
    }

    private fun observeViewModel() {
        viewModel.hotSaleData.observe(viewLifecycleOwner) { items ->
            if (items != null) {
                refreshData(items)
                // A null value hides the whole view instead of showing an empty carousel.
                binding.root.isVisible = true
            } else {
                binding.root.isVisible = false
            }
        }
    }

    private fun hideViews() {
        binding.textTitle.isVisible = false
        binding.tvSubTitle.isVisible = false
        binding.textMore.root.isVisible = false
    }

    override fun reloadSite() {
        val currentSiteId = readSiteId()

        // When the site has changed, stale items stay hidden until the new data arrives.
        if (siteId != currentSiteId) {
            binding.root.isVisible = false
        }
        siteId = currentSiteId
        adapter.setViewType(LandingAiViewType.BANNER)
        // Without a site id nothing is fetched, and the view keeps whatever visibility it had.
        viewModel.fetchHotSaleData(siteId = currentSiteId ?: return)
    }

    private fun wrapItems(itemList: List<ElveNoSale>): MutableList<ElveNoSale> {
        val itemSize = itemList.size
        return mutableListOf<ElveNoSale>().apply {
            // Only called with at least two items, so both ends of the list exist.
            add(0, itemList[itemSize - 1])
            addAll(itemList)
            add(itemList[0])
        }
    }

    private fun wrapPageIndex(currentPage: Int): Int {
        // Converts a padded pager position to a real index, e.g. with itemCount 3: page 0 gives 2,
        // page 2 gives 1, page 4 gives 0. With one unpadded item, page 0 gives -1 and then 0.
        var index = currentPage - 1
        if (index < 0) {
            index = itemCount - 1
        } else if (index == itemCount) {
            index = 0
        }

        return index
    }

    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // Jumps only once scrolling stops, so the swap to the real page is not seen as a
            // scroll.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                //Call the setCurrentItem() method for the looping.
                binding.viewPager.currentItem
                if (binding.viewPager.currentItem == 0) {
                    // With [C, A, B, C, A], resting on page 0 (the copy of C) jumps to page 3, the
                    // real C.
                    binding.viewPager.setCurrentItem(extendedSize - 2, false)
                } else if (binding.viewPager.currentItem == extendedSize - 1) {
                    // Resting on page 4 (the copy of A) jumps to page 1, the real A.
                    binding.viewPager.setCurrentItem(1, false)
                }
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            indicatorViewHolder?.setSelectedDot(wrapPageIndex(binding.viewPager.currentItem))

            // Reports the real index to the view model on every scroll callback, not only when a
            // page settles.
            viewModel.setHotSaleCount(wrapPageIndex(binding.viewPager.currentItem))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = LandingAiBinding.inflate(inflater, container, false)

        userInfoHelper = UserInfoHelper.getOrCreate(requireContext())
        // Runs before the observer is registered in onViewCreated, so the first result is only
        // delivered once observeViewModel runs.
        reloadSite()
        binding.viewPager.adapter = adapter

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the page callback, which reads the binding, so it no longer runs for a view that
        // is gone.
        binding.viewPager.unregisterOnPageChangeCallback(pageListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        initViewHolder()
        // Title, subtitle and more link are never shown by this fragment.
        hideViews()
        observeViewModel()
    }
}
