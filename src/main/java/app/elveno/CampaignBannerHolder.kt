/*
 * Shows campaign banners in a looping ViewPager2 whose neighbouring pages peek in at the sides.
 * bindCampaigns reads the list from the bundle. For two or more items it pads the list through
 * wrapWithClones, which also sets itemCount, and the page callback then uses itemCount to jump
 * from a clone to its real page. The callback is registered on bind and on attach and removed in
 * onViewDetached. Clicks from the inner adapter go straight to this holder's listener.
 */
package app.elveno

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding.CampaignListBinding
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.ui.adapter.CampaignAdapter2
import unnamed.CampaignItemViewType
import util.DimenUtils

class CampaignBannerHolder(
    private val binding: CampaignListBinding,
    private val listener: CampaignAdapter2.CampaignListener?
) : BaseViewHolder(binding.root) {

    private val adapter by lazy { createAdapter() }
    /**
     * Lazy so that one callback instance is both registered and unregistered.
     */
    private val pageCallback by lazy { createPageCallback() }
    /**
     * Size of the wrapped list including both clones; a one-item bind leaves it unchanged.
     */
    private var itemCount = 0

    init {
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removing first stops repeated attach events from stacking copies of the
                // callback.
                binding.vpItem.unregisterOnPageChangeCallback(pageCallback)
                binding.vpItem.registerOnPageChangeCallback(pageCallback)
            }
            override fun onViewDetachedFromWindow(v: View) {}
        })
    }

    private val spacingDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Five on each side of every page leaves a gap of ten between neighbouring pages.
            outRect.right = DimenUtils.dpToPx(5)
            outRect.left = DimenUtils.dpToPx(5)
        }
    }

    override fun bind(data: Any?) {
        bindCampaigns(data as Bundle?)
    }

    override fun release() {}

    override fun onViewDetached() {
        super.onViewDetached()
        binding.vpItem.unregisterOnPageChangeCallback(pageCallback)
    }

    private fun createAdapter(): CampaignAdapter2 = CampaignAdapter2(
        displayMode = false,
        fullWidth = true
    ).apply {
        listener = object : CampaignAdapter2.CampaignListener {
            override fun onUrlClick(url: String) {
                this@CampaignBannerHolder.listener?.onUrlClick(url)
            }
            override fun onCampaignClick(campaignInfo: CampaignInfo, lbInfo: CampaignInfo?) {
                this@CampaignBannerHolder.listener?.onCampaignClick(campaignInfo, lbInfo)
            }
            override fun onRetry() {
                this@CampaignBannerHolder.listener?.onRetry()
            }
            override fun onDiscountCodeApply(discountCode: String, campaign: CampaignInfo) {
                this@CampaignBannerHolder.listener?.onDiscountCodeApply(discountCode, campaign)
            }
        }
    }

    private fun createPageCallback(): ViewPager2.OnPageChangeCallback {
        return object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageSelected(position)
            }
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Jumps happen only once scrolling has settled. With A,B,C wrapped to C,A,B,C,A
                // and itemCount 5, settling on index 0 moves to 3 (the real C), and settling on 4
                // moves to 1 (the real A).
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    if (binding.vpItem.currentItem == 0) {
                        binding.vpItem.setCurrentItem(
                            itemCount - 2,
                            false
                        )
                    } else if (binding.vpItem.currentItem == itemCount - 1) {
                        binding.vpItem.setCurrentItem(1, false)
                    }
                }
            }
        }
    }

    private fun setupRecycler() {
        (binding.vpItem.getChildAt(0) as? RecyclerView)?.apply {
            setPadding(DimenUtils.dpToPx(15), 0, DimenUtils.dpToPx(15), 0)
            clipToPadding = false
        }
        addDecorations(listOf(spacingDecoration))
    }

    /**
     * Removing each decoration first stops repeated binds from adding its offsets a second time.
     */
    fun addDecorations(decorations: List<RecyclerView.ItemDecoration>) {
        decorations.forEach { decoration ->
            binding.vpItem.removeItemDecoration(decoration)
            binding.vpItem.addItemDecoration(decoration)
        }
    }

    fun bindCampaigns(bundle: Bundle?) {
        binding.vpItem.visibility = View.VISIBLE
        binding.tvMore.visibility = View.VISIBLE

        binding.tvMore.setOnClickListener {
            listener?.onRetry()
        }

        // setup pager
        val pager = binding.vpItem

        setupRecycler()
        pager.registerOnPageChangeCallback(pageCallback)
        pager.adapter = adapter
        val campaigns = bundle?.getParcelableArrayList<CampaignInfo>("data")
        // An empty list counts as missing: nothing is submitted and the adapter keeps its previous
        // list.
        val list = if (campaigns?.isEmpty() == true) null else campaigns
        adapter.viewType = CampaignItemViewType.HOME
        list?.let {
            // Index 1 of the wrapped list is the first real item. A single item gets no clones and
            // starts at index 0.
            if (it.size > 1) {
                adapter.submitList(wrapWithClones(it))
                pager.setCurrentItem(1, false)
            } else {
                adapter.submitList(it)
                pager.setCurrentItem(0, false)
            }
        }
    }

    /**
     * For A,B,C it returns C,A,B,C,A and sets itemCount to 5; the list must not be empty.
     */
    private fun wrapWithClones(list: List<CampaignInfo>): List<CampaignInfo> {
        val itemsSize = list.size
        val wrapped = ArrayList<CampaignInfo>()
        // Last item in front and first item at the end so the pager can loop
        wrapped.add(0, list[itemsSize - 1])
        wrapped.addAll(list)
        wrapped.add(list[0])
        itemCount = wrapped.size
        return wrapped
    }
}
