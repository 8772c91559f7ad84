/*
 * Turns a list of Bundles into the rows of an AI home page, each Bundle's "style" int choosing
 * which view holder the row gets. The type chosen by getItemViewType is what onCreateViewHolder
 * switches on, and bindHolderData then routes the Bundle to that holder's own bind method. Payload
 * binds can swap in a new Bundle for one row. For single-product and recommendation rows, attach
 * and detach hooks time how long each row is on screen and report the long ones through
 * ViewDurationListener. The two timing maps are keyed by the row position, which getItemId
 * returns.
 */
package com.fe.calroro.ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.elveno.ElveNoRecommendHolder
import app.elveno.ElveNoProductHolder
import app.elveno.AiKeywordAdapter
import app.elveno.AiKeywordListViewHolder
import app.elveno.BannerHolder
import app.elveno.BannerViewHolder
import app.elveno.BannerViewHolder2
import app.elveno.BaseViewHolder
import app.elveno.BsiteHotSaleViewHolder
import app.elveno.CampaignBannerHolder
import app.elveno.ColorViewHolder
import app.elveno.DealPagerViewHolder
import app.elveno.HomeTabHolder
import app.elveno.LandingAiViewHolder
import app.binding.ElveNoRecommendationBinding
import app.binding.AiInstantEventBinding
import app.binding.AiKeywordBinding
import app.binding.BSiteBannerBinding
import app.binding.CampaignListBinding
import app.binding.DefaultDividerLayoutBinding
import app.binding.DefaultEmptyLayoutBinding
import app.binding.FragmentHotSaleContainerBinding
import app.binding.HomeMenuTabBinding
import app.binding.HourlyBannerBinding
import app.binding.ItemSingleProductBinding
import app.binding.LandingAiContainerBinding
import app.binding.LayerHomeTabBinding
import app.binding.LayoutBannerBinding
import app.binding.LayoutPersonalBsiteListBinding
import app.binding.MainSiteBinding
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.ElveNoRecommendationHeader
import com.fe.calroro.model.AiProduct
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.ui.viewholder.AiInstantEventViewHolder
import com.fe.calroro.ui.viewholder.AiMenuFilterViewHolder
import com.fe.calroro.ui.viewholder.AiPromotionBannerViewHolder
import com.fe.calroro.ui.viewholder.BannerView
import com.fe.calroro.ui.viewholder.SiteListViewHolder
import com.calroro.mobileapp.R
import callback.AiHomeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click and holder listeners are set as properties and read only when onCreateViewHolder builds a
 * holder, while view durations go straight to the constructor's callBackListener.
 */
class AiHomePageAdapter(listener: View.OnClickListener?, private val userInfoHelper: UserInfoHelper?, private val callBackListener: ViewDurationListener ):
    BaseListAdapter(listener){

    /**
     * Holds the last shortcut holder created for type 15 and is replaced whenever RecyclerView
     * inflates another one.
     */
    var shortcutHolder: BannerViewHolder? = null
        private set

    /** The latest banner carousel holder (type 23). */
    var carouselHolder: BannerViewHolder2? = null
        private set

    /**
     * Exposes the base list with an unchecked cast, so an element that isn't a Bundle or null only
     * fails when it is read through this typed view.
     */
    @Suppress("UNCHECKED_CAST")
    val dataList: MutableList<Bundle?>
        get() = items as MutableList<Bundle?>
    /**
     * These listeners are handed to holders at creation time, so assigning one afterwards does not
     * reach holders that already exist.
     */
    var accountListener: AiProductListener? = null
    var headerEnabled = false
    var carouselListener: HomeTabHolder.TabSelectListener? = null
    var bannerListener: BannerView.BannerListener? = null
    var sectionListener: SiteAdapter.SiteClickListener? = null
    var bannerClickListener: BannerView.BannerListener? = null
    var widgetListener: PersonalBSiteAdapter.BSiteClickListener? = null
    var productListener: CampaignAdapter2.CampaignListener? = null
    var instantEventListener: AiInstantEventAdapter.Listener? = null
    var headerTapListener: ElveNoRecommendHolder.ElveNoListener? = null
    var fullWidthListener: ElveNoRecommendHolder.ElveNoListener? = null
    var sliderListener: OptionListAdapter.OnItemSelectedListener? = null
    var categoryListener: AiKeywordAdapter.OnKeywordClickListener? = null
    var itemListener: BannerHolder.BannerListener? = null
    var couponListener: AiMenuFilterViewHolder.MenuSelectionListener? = null
    var trackingHelper: AiHomeListener? = null
    /**
     * Must be assigned before the first type 15 row is created; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shortcutEditChatListener: BannerViewHolder.EditChatListener

    /**
     * Shared by the full bind and the payload bind, so data is either the list item itself or the
     * first payload.
     */
    private fun bindHolderData(viewHolder: BaseViewHolder, data: Any?, position: Int) {
        // Any other non-null value, such as a non-Bundle payload, is skipped and the holder keeps
        // its current content.
        if (data == null || data is Bundle) {
            when (viewHolder) {
                is AiInstantEventViewHolder -> {
                    viewHolder.bindData(data)
                }

                is ElveNoRecommendHolder -> {
                    // The header is read as a serializable under "data" and bound only if it
                    // really is an ElveNoRecommendationHeader; anything else leaves the holder
                    // unbound.
                    val headerData = data?.getSerializable("data")
                    if (headerData is ElveNoRecommendationHeader) {
                        viewHolder.bindHeader(headerData)
                    }
                }

                is HomeTabHolder -> {
                    // After the tabs are bound, the strip is scrolled back to its first tab, so
                    // each rebind resets the selection view.
                    viewHolder.bindTabs(data)
                    viewHolder.scrollToFirstTabDelayed()
                }
                is ElveNoProductHolder -> {
                    // Both reads use the same "data" key, so only one of the two branches below
                    // can match for a given Bundle: a product or a header.
                    val productData = data?.getSerializable("data")
                    val headerData = data?.getSerializable("data")
                    (productData as? AiProduct)?.let { product ->
                        viewHolder.bindProduct(product.apply { this.uiPosition = position })
                    }
                    // A product gets its adapter position written into uiPosition just before
                    // binding, so the holder sees where it sits in the list.
                    if (headerData is ElveNoRecommendationHeader) {
                        viewHolder.bindHeader(headerData)
                    }
                }

                is BsiteHotSaleViewHolder -> {
                    viewHolder.bindExtras(data)
                }


                is LandingAiViewHolder -> {
                    viewHolder.bindExtras(data)
                    // Each bind of this row reports a view of component "18" to trackingHelper,
                    // but only when the cached value is non-empty.
                    EncryptedPrefs.cachedValue?.takeIf { it.isNotEmpty() }
                        ?.let { value ->
                            trackingHelper?.onComponentViewed("18",value)
                            value
                        }
                }

                is ColorViewHolder -> { // To Use for Empty ColorView
                    viewHolder.bindData(data)
                }

                is BannerViewHolder -> {
                    viewHolder.bindExtras(data)
                }

                is AiMenuFilterViewHolder-> {
                    viewHolder.bindExtras(data)
                }

                is BannerHolder -> {
                    viewHolder.bindExtras(data)
                }

                is SiteListViewHolder -> {
                    viewHolder.bindSites(data)
                }

                is DealPagerViewHolder -> {
                    viewHolder.bindData(data)
                }

                is CampaignBannerHolder -> {
                    viewHolder.bindCampaigns(data)
                }


                else -> {
                    // Other holders go through the base holder's bind, receiving the Bundle or
                    // null unchanged.
                    viewHolder.bind(data)
                }
            }
        }
    }

    /**
     * Both maps are cleared together so a later attach at the same position starts with no stale
     * start time or pid.
     */
    private fun removeTimes(id: Long) {
        startTimes.remove(id)
        productIds.remove(id)
    }
    /**
     * The first argument is the start timestamp in milliseconds, not the detach time.
     */
    private fun reportDuration(id: Long, duration: Long, pid: String) {
        callBackListener.onViewDuration(id, duration, pid)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Positions past the end of the list, or any position in an empty list, are bound to
        // nothing.
        if (position < items.size && items.size > 0) {
            bindHolderData(holder, getItem(position), position)
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads the superclass's full bind runs; otherwise only the first payload is
        // applied and any others are ignored.
        if (position < itemCount && itemCount > 0) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                bindHolderData(holder, payloads[0], position)
            }
        }
    }
    /**
     * A row that isn't a Bundle gets type 0, as does a Bundle with no "style" key, because getInt
     * falls back to 0; type 0 lands in the transparent empty holder.
     */
    override fun getItemViewType(position: Int): Int {
        return (getItem(position) as? Bundle)?.getInt("style") ?: 0
    }

    /**
     * Receives the attach time, the on-screen time in milliseconds and the product id of a row
     * that stayed visible long enough.
     */
    interface ViewDurationListener {
        fun onViewDuration(timestamp: Long, durationInMillis:Long, pid: String)
    }

    /**
     * Attach time per row id in milliseconds, filled on attach and emptied on detach or by
     * flushAllTimer.
     */
    private val startTimes = HashMap<Long, Long>()
    private val productIds = mutableMapOf<Long, String>()
    /**
     * Ids equal positions, so the timing maps follow positions rather than items; a row that moves
     * while visible is looked up under its new position at detach.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only these two holder types are timed; attaches of other rows are ignored.
        if (holder is ElveNoProductHolder || holder is ElveNoRecommendHolder) {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val id = getItemId(position)
                (getItem(position) as? Bundle)?.let{
                    // The start time is saved even when no pid is found, but without a pid the
                    // later detach sends no report.
                    startTimes[id] = System.currentTimeMillis()
                    ((it.getSerializable("data") as? AiProduct)?.pid?.takeIf { it.isNotEmpty() })?.let {
                        productIds[id] = it
                    }
                }

            }
        }
    }

    /**
     * Drops every pending start time, so rows still attached find no entry at detach and are not
     * reported.
     */
    fun flushAllTimer() {
        val now = System.currentTimeMillis()
        for (id in startTimes.keys.toList()) {
                startTimes.remove(id)?.let {
                    CoroutineScope(Dispatchers.Main).launch {
                    }
                }
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is ElveNoProductHolder || holder is ElveNoRecommendHolder) {
            val position = holder.bindingAdapterPosition
            // A holder that has lost its position cannot be matched to a start time, so its entry
            // stays in the maps.
            if (position != RecyclerView.NO_POSITION) {
                val id = getItemId(position)
                startTimes[id]?.let { startTime ->
                    val now = System.currentTimeMillis()
                    // For example, attached at 10,000 and detached at 12,500 gives 2,500, which is
                    // over the limit, so the row is reported with timestamp 10,000 and duration
                    // 2,500.
                    val diff = now - startTime
                    // Only views that stayed visible longer than two seconds are reported
                    if (diff > 2000) {
                        // The pid is read at detach time, before the timing entries are
                        // cleared. No report is sent when no non-empty pid was stored for this
                        // id.
                        val storedPid = productIds[id]
                        // The callback runs in a coroutine on the main dispatcher, using the pid
                        // captured above, because the maps are cleared right after launch.
                        CoroutineScope(Dispatchers.Main).launch {
                            storedPid?.takeIf { it.isNotEmpty() }?.let { pid ->
                                reportDuration(startTime, diff, pid)
                            }
                        }
                        // Both branches clear the entry, so one attach leads to at most one
                        // report.
                        removeTimes(id)
                    } else {
                        removeTimes(id)
                    }
                }
            }
        }
    }

    /**
     * Each viewType maps to one binding and holder pair, and every type not listed falls to the
     * same transparent empty holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Copies the base adapter's click listener into a local; only the shortcut holder below
        // uses it.
        val clickListener = clickListener
        return when (viewType) {
            // The parsed strings give 170, 171, 172 and 173, the same ints getItemViewType reads
            // from "style".
            Integer.parseInt("170")  -> {
                val binding = LayerHomeTabBinding.inflate(inflater , parent, false)
                HomeTabHolder(binding, carouselListener)
            }


            // Types 171 and 173 share one product holder; bindHolderData tells them apart only by
            // what the Bundle holds.
            Integer.parseInt("173"), Integer.parseInt("171") -> {
                val binding = ItemSingleProductBinding.inflate(inflater, parent, false)
                ElveNoProductHolder(binding, userInfoHelper,accountListener)
            }

            Integer.parseInt("172") -> {
                val binding = ElveNoRecommendationBinding.inflate(inflater, parent, false)
                ElveNoRecommendHolder(binding, headerTapListener)
            }

            19 -> {
                val binding = AiKeywordBinding.inflate(inflater, parent, false)
                AiKeywordListViewHolder(binding, categoryListener)
            }

            7 -> {
                val binding = HourlyBannerBinding.inflate(inflater, parent, false)
                AiPromotionBannerViewHolder(binding, bannerClickListener)
            }

            // The new holder is also kept in carouselHolder, so it always points at the most
            // recently created carousel.
            23 -> {
                val binding = LayoutBannerBinding.inflate(inflater, parent, false)
                BannerViewHolder2(binding, bannerListener).also { carouselHolder = it }
            }

            25 -> {
                val binding = MainSiteBinding.inflate(inflater, parent, false)
                SiteListViewHolder(binding, sectionListener)
            }

            24 -> {
                val binding = LayoutPersonalBsiteListBinding.inflate(inflater, parent, false)
                DealPagerViewHolder(binding, widgetListener)
            }

            26 -> {
                val binding = CampaignListBinding.inflate(inflater, parent, false)
                CampaignBannerHolder(binding,productListener)
            }

            27 -> {
                val binding = AiInstantEventBinding.inflate(inflater, parent, false)
                AiInstantEventViewHolder(binding, instantEventListener)
            }

            15 -> {
                // This type inflates a plain layout by resource id rather than through a binding
                // class, and it needs the lateinit shortcutEditChatListener.
                val view = inflater.inflate(R.layout.layer_home_shortcut, parent, false)
                BannerViewHolder(view, clickListener, shortcutEditChatListener).also {
                    shortcutHolder = it
                }
            }
            29 -> {
                val binding = HomeMenuTabBinding.inflate(inflater, parent, false)
                AiMenuFilterViewHolder(binding).apply {
                    this.listener = couponListener
                }
            }

            // Three styles share one banner layout and holder, and the holder's listener is set
            // right after construction.
            28, 20, 22 -> {
                val binding = BSiteBannerBinding.inflate(inflater , parent, false)
                BannerHolder(binding).apply {
                        this.setListener(itemListener)
                    }
            }

            21 -> {
                val binding = FragmentHotSaleContainerBinding.inflate(inflater, parent, false)
                BsiteHotSaleViewHolder(binding)
            }

            18 -> {
                val binding = LandingAiContainerBinding.inflate(inflater, parent, false)
                LandingAiViewHolder(binding)
            }

            174 -> {
                val binding = DefaultDividerLayoutBinding.inflate(inflater, parent, false)
                BundleTitleViewHolder(binding)
            }

            // Styles 98 and 100 get the same transparent, unselected spacer as the else branch
            // below.
            98, 100 -> {
                val binding = DefaultEmptyLayoutBinding.inflate(inflater, parent, false)
                ColorViewHolder(binding).apply {
                    setSelected(false)
                    setColor(R.color.transparent)
                }
            }

            else -> {
                // Unknown styles, including 0, become a transparent spacer instead of failing, so
                // a new server style shows as empty space.
                val binding = DefaultEmptyLayoutBinding.inflate(inflater, parent, false)
                ColorViewHolder(binding).apply {
                    setSelected(false)
                    setColor(R.color.transparent)
                }
            }
        }
    }
}
