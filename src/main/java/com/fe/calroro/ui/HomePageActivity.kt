/*
 * Builds and runs the home screen, which is a grid of channel slots filled by separate view-model
 * requests. onCreate sets up the views, reads the launch intent and calls loadHomeData, which asks
 * for the channel list. The channelList observer turns the channels into templateList and one
 * adapter Bundle per template, then dispatchChannelTypes starts each type's own request. Each
 * result observer either replaces its slot, found with findBundleIndex, or blanks the slot and
 * removes it. Shared state is homeAdapter.dataList and viewModel.currentTabIndex, the position
 * where hot-recommendation products are inserted. Intent extras are removed once handled.
 */
package com.fe.calroro.ui

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.AiHomeListener
import callback.HomeRefreshable
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.ec.essential.analysis.BaseTracker
import com.fe.calroro.contract.LoginProcessorActivityContract
import com.fe.calroro.contract.ProductListActivityContract
import com.fe.calroro.contract.SiteHomeActivityContract
import com.fe.calroro.helper.ClipboardHelper
import com.fe.calroro.helper.CmsProductHelper
import com.fe.calroro.helper.CriticalEventMonitor
import com.fe.calroro.helper.DeepLinkRouter
import com.fe.calroro.helper.HomeDataHelper
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.helper.ResultCallback
import com.fe.calroro.model.AdBanner
import com.fe.calroro.model.ElveNoRecommendationHeader
import com.fe.calroro.model.AiKeyword
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.AiPromotionProducts
import com.fe.calroro.model.ApiList
import com.fe.calroro.model.AppVersionPayload
import com.fe.calroro.model.BSite
import com.fe.calroro.model.BSiteBanner
import com.fe.calroro.model.BannersItem
import com.fe.calroro.model.CampaignTicketTitle
import com.fe.calroro.model.ClipboardDialog
import com.fe.calroro.model.CmsItemVO
import com.fe.calroro.model.HomeChannel
import com.fe.calroro.model.HomeProductTab
import com.fe.calroro.model.HomeTemplate
import com.fe.calroro.model.MessageActionType
import com.fe.calroro.model.MessagePayload
import com.fe.calroro.model.PersonalDiscountAd
import com.fe.calroro.model.ProductViewType
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.provider.TrackingProvider
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.activity.ActivityFactory
import com.fe.calroro.ui.adapter.AiHomePageAdapter
import com.fe.calroro.ui.customview.CustomGridLayoutManager
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.ui.customview.SiteHeaderController
import com.fe.calroro.ui.fragment.LandingAIFragment
import com.fe.calroro.ui.superclass.BaseActivity
import com.fe.calroro.ui.viewholder.CartTabViewHolder
import com.fe.calroro.util.CommonUtils
import com.fe.calroro.util.DialogHelper
import com.fe.calroro.util.StringPrefLiveData
import com.fe.calroro.util.TrackingEvents
import com.fe.calroro.util.UrlUtils
import com.fe.calroro.util.ViewUtils
import com.fe.calroro.viewmodel.HomePageActivityViewModel
import com.fe.calroro.viewmodel.SingleUseValue
import com.calroro.mobileapp.R
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.Gson
import app.binding.HomePageMainBinding
import decoration.MarginItemDecoration
import app.elveno.AiKeywordAdapter
import app.elveno.HomeTabHolder
import java.io.Serializable
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.launcher.ConsigneeLauncher
import app.launcher.HomeLauncher
import app.ui.attrs.LoginSession
import app.checkout.NaviBarController
import util.DimenUtils
import util.setSystemBarColors
import util.showToast

/**
 * Hosts the home list and acts as its click, search, keyword, supplier and tracking callback. The
 * adapter listeners in other files reach private state through the internal accessors below.
 */
class HomePageActivity : BaseActivity(),
    View.OnClickListener,
    LandingAIFragment.SupplierListener,
    AppBarLayout.OnOffsetChangedListener,
    AiHomeListener,
    AiKeywordAdapter.OnKeywordClickListener,
    SiteHeaderController.SearchListener {

    companion object {
        private val TAG = HomePageActivity::class.java.simpleName
    }

    internal lateinit var loadingView: LoadingView
    private lateinit var viewBinding: HomePageMainBinding
    /**
     * Set to the action of the last clicked shortcut in handleShortcutClick.
     */
    private var lastActionUrl: String? = null
    /**
     * Kept by handleIntentPayloadRecord so the productDiscount observer can fall back to this
     * payload's pid when no product is returned.
     */
    private var messagePayload: MessagePayload? = null
    /**
     * Number of tabs built by updateChannelTabs. setTabLayoutVisible shows the tab bar only when
     * this is above 1.
     */
    private var templateCount: Int = 0
    /**
     * Set in onStop and cleared in onResume, so the collection list is re-posted once after the
     * screen comes back from the background.
     */
    private var needRefreshOnResume = false
    private lateinit var naviBarController: NaviBarController
    private lateinit var userInfoHelper: UserInfoHelper
    private lateinit var logoSearchBarView: SiteHeaderController
    private var confirmDialog: Dialog? = null
    private lateinit var marginItemDecoration: MarginItemDecoration
    private var currentBSite: BSite? = null
    /**
     * True after a tab tap. The selectedChannel observer scrolls the list only while this is set,
     * and HomePageScrollListener clears it when the user starts dragging.
     */
    private var fromTabClick = false
    /**
     * Last promotion result. A failed load passes null to showAiPromotionProducts, which keeps
     * this value. createPromotionBundle copies it into type-7 bundles.
     */
    internal var aiPromotionProducts: AiPromotionProducts? = null
    private var naviBarIndex: Int = 0
    /**
     * Set from the channel list before updateTemplateTabs runs. That method reads it to count
     * positions and clears it on reaching the type "17" template.
     */
    private var hasHotRecommendation: Boolean = false
    /**
     * True while the intent carries urlPayload or pushUrl. onResume returns early while it is set,
     * and clearDeepLinkFlag resets it after the link is dispatched.
     */
    private var hasDeepLink: Boolean = false
    /**
     * Set by onNewIntent and cleared by the next onResume.
     */
    private var newIntentPending: Boolean = false
    private var startTimeMillis: Long = 0
    /**
     * Initial span count from EncryptedPrefs. setSpanCount overwrites it with 2 during onCreate,
     * and onStart reads the preference again and applies it to gridLayoutManager.
     */
    private var spanCount: Int = EncryptedPrefs.getBase64Flags()

    /**
     * Span size returned for style 171 and 173 items, so they share a row instead of filling it.
     */
    private val singleSpan = 1
    /**
     * Minimum number of CMS items the type "7" template needs before the adapter header is
     * enabled.
     */
    private val minTemplateCount = 3
    /**
     * Reset to 1 whenever selectProductChannel picks a channel.
     */
    private var productChannelState: Int = 1
    /**
     * Templates derived from the latest channel list. It feeds both the adapter bundles and
     * reportTemplateTitles.
     */
    private val templateList: MutableList<HomeTemplate> = ArrayList()

    private val tabState by lazy { TabState() }
    private val linearLayoutManager by lazy { LinearLayoutManager(this) }
    /**
     * Created with the span count read at construction. onStart later updates its spanCount from
     * preferences.
     */
    private val gridLayoutManager = CustomGridLayoutManager(this, spanCount)
    private val deepLinkRouter by lazy { DeepLinkRouter(this) }
    private val loginHelper: LoginSession by lazy { LoginSession() }
    private val imageLoader: ImageLoader by lazy { ImageLoader.getInstance() }
    private val productHelper by lazy { ProductViewLauncher(this) }

    /**
     * Passes each product exposure window reported by the adapter to the view model's exposure
     * log.
     */
    private val viewDurationListener = object : AiHomePageAdapter.ViewDurationListener {
        override fun onViewDuration(startTime: Long, endTime: Long, pid: String) {
            viewModel.saveProductExposureLog(startTime, endTime, pid)
        }
    }

    /**
     * Built lazily, and the builder reads userInfoHelper, so the adapter must not be touched
     * before onCreate assigns that lateinit field. Every listener receives this activity so it can
     * call back into it.
     */
    private val homeAdapter by lazy {
        AiHomePageAdapter(itemClickListener, userInfoHelper, viewDurationListener).apply {
            categoryListener = this@HomePageActivity
            trackingHelper = this@HomePageActivity
            bannerClickListener = HourlyProductBannerListener(this@HomePageActivity)
            headerTapListener = AiProductActionListener(this@HomePageActivity)
            instantEventListener = AiInstantEventListener(this@HomePageActivity)
            productListener = CampaignListener(this@HomePageActivity)
            widgetListener = SiteListener(this@HomePageActivity)
            bannerListener = BannerActionListener(this@HomePageActivity)
            sectionListener = SiteRedirectListener(this@HomePageActivity)
            accountListener = ProductActionListener(this@HomePageActivity)
            fullWidthListener = AiMenuProductListener(this@HomePageActivity)
            sliderListener = AiProductIndexListener(this@HomePageActivity)
            shortcutEditChatListener = SearchKeywordListener(this@HomePageActivity)
            couponListener = CategoryMenuListener(this@HomePageActivity)
            itemListener = BannerClickListener(this@HomePageActivity)
        }
    }

    private val bannerHelper by lazy { CmsProductHelper() }
    private val homeDataHelper by lazy { HomeDataHelper() }
    /**
     * The first access registers sessionStatusListener with the session manager, and onDestroy
     * removes it again.
     */
    private val accountHelper by lazy {
        UserSessionManager.getInstance().apply { addStatusListener(sessionStatusListener) }
    }
    private val homeInterestTrace by lazy {
        FirebasePerformance.getInstance().newTrace("show_home_interest")
    }
    private val storeRecommendationTrace by lazy {
        FirebasePerformance.getInstance().newTrace("show_home_store_recommendation")
    }
    /**
     * Scoped to this activity through ViewModelProvider, so it survives configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[HomePageActivityViewModel::class.java] }
    /**
     * Text of the tab last highlighted by highlightTab, or empty when that tab has no text.
     */
    private var selectedTabName: String = ""
    private val trackingHelper: ResultCallback by lazy { CriticalEventMonitor.getInstance() }
    /**
     * Both launchers are added as lifecycle observers in onCreate and removed in onDestroy.
     */
    private val activityResultHelper by lazy { ConsigneeLauncher(activityResultRegistry) }
    private val homeLauncher by lazy { HomeLauncher(activityResultRegistry) }
    private val gsonLazy by lazy { Gson() }
    /**
     * Request code passed with the notification permission request.
     */
    private val notificationPermissionRequest = 112

    // What the home list's listeners (ui/*Listener.kt) reach of this screen.
    internal val homeLauncherForActivity get() = homeLauncher
    internal val productHelperForActivity get() = productHelper
    internal val loginHelperForActivity get() = loginHelper
    internal val activityResultLauncher get() = loginLauncher
    internal val selectedSite get() = currentBSite
    internal val viewModelForActivity get() = viewModel
    /**
     * Lets the adapter listeners open a URL in the web screen with the campaign title.
     */
    internal fun openUrlFromHome(url: String) = openCampaignWeb(url)

    /**
     * Registered during construction, as the Activity Result API requires. Any login result,
     * success or not, just hides the loading view.
     */
    private val loginLauncher = registerForActivityResult(LoginProcessorActivityContract()) {
        loadingView.hide()
    }

    /**
     * LiveData bound to the "bsiteConfig" preference. Its observer applies a newly stored site
     * whose siteId differs from the current one.
     */
    private val bsiteConfigData = StringPrefLiveData(CommonUtils.getPrefs(this), "bsiteConfig", "")

    /**
     * A change to the stored gender re-binds the type "7" slot.
     */
    private val memberGenderData = StringPrefLiveData(CommonUtils.getPrefs(this), "memberGender", "")

    /**
     * Tab views carry their tabId as tag, set in updateChannelTabs. A click is ignored while
     * hotProducts is null or the tag is missing.
     */
    private val tabClickListener = View.OnClickListener { view ->
        if (viewModel.hotProducts != null && view.tag != null) {
            openChannelFromTab(view.tag as String)
        }
    }

    /**
     * Lazy, because it holds this activity and is attached only in setupRecyclerView.
     */
    private val scrollListener by lazy { HomePageScrollListener(this) }

    /**
     * Routes a list click by which tag the view carries. The product, banner and shortcut tags are
     * checked in that order, and the first one present wins.
     */
    private val itemClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.getTag(R.id.product) != null) {
                val tag = view.getTag(R.id.product)
                if (tag is CmsItemVO) {
                    openProductFromCms(tag)
                }
            } else if (view.getTag(R.id.banner) != null) {
                onBannerClick(view)
            } else if (view.getTag(R.id.shortcut) != null) {
                handleShortcutClick(view)
            }
        }
    }

    // Flags the tab state once the last item of the list is visible while scrolling down.
    private val homeScrollListener =
        NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
            val lastChild = v.getChildAt(v.childCount - 1)
            // The bottom is reached when scrollY covers the last child's height minus the viewport
            // and the scroll moves down. For example, with a 3000 px child in an 800 px view, this
            // holds from scrollY 2200.
            if (lastChild != null && scrollY >= lastChild.measuredHeight - v.measuredHeight && scrollY > oldScrollY) {
                val visibleItemCount = linearLayoutManager.childCount
                val totalItemCount = linearLayoutManager.itemCount
                // The last item is visible when the first visible position plus the visible count
                // reaches the total. For example, 8 + 4 >= 12. A tab that is already selected
                // suppresses the flag.
                if (visibleItemCount + linearLayoutManager.findFirstVisibleItemPosition() >= totalItemCount &&
                    !tabState.selected
                ) {
                    tabState.scrolled = true
                }
            }
        }

    /**
     * Starts as "11" and becomes "14" when createHomeProductsChannel selects a channel.
     */
    private var selectedChannelType: String? = "11"

    /**
     * Tapping home in the navigation bar hides the tab bar, scrolls to the top and drops any
     * selected site.
     */
    private val navCallback = object : NaviBarController.NaviCallback {
        override fun onHomeClick() {
            refreshHomePage()
        }
    }

    private val sessionStatusListener by lazy { HomePageStateAdapter() }

    /**
     * Cuts everything after the type "15" bundle in one range. For example, with size 10 and the
     * marker at 6, positions 7..9 are removed and 3 items are notified. Nothing happens when the
     * marker is missing or already last.
     */
    private fun removeItemsAfterMarker() {
        val markerIndex = viewModel.findBundleIndex("15", homeAdapter.dataList)
        if (markerIndex == null || homeAdapter.dataList.size - 1 <= markerIndex) {
            return
        }

        val count = homeAdapter.dataList.size
        homeAdapter.dataList.subList(markerIndex + 1, count).clear()
        homeAdapter.notifyItemRangeRemoved(markerIndex + 1, count - markerIndex - 1)
    }

    /**
     * Inserts hot-recommendation rows at currentTabIndex. With a bundle, that bundle goes at the
     * index and the items follow it. Without one, the items start one position later. For example,
     * index 5 with 4 items and a bundle notifies positions 5..9.
     */
    @Synchronized
    private fun insertProductsAtPage(bundle: Bundle?, itemList: List<*>) {
        // Skips adapter changes once the activity is finishing, because results can still arrive
        // during teardown.
        if (isFinishing) {
            return
        }

        // Nothing is inserted until updateTemplateTabs or refreshTemplateCount has set the tab
        // index.
        val pageIndex = viewModel.currentTabIndex ?: return
        removeItemsAfterMarker()
        if (bundle != null) {
            homeAdapter.addItem(pageIndex, bundle)
        }
        homeAdapter.addItems(pageIndex + 1, itemList)
        if (bundle != null) {
            homeAdapter.notifyItemRangeInserted(pageIndex, itemList.size + 1)
        } else {
            homeAdapter.notifyItemRangeInserted(pageIndex + 1, itemList.size)
        }
    }

    /**
     * Reads the clipboard text through ClipboardHelper and parses it as a URI. A non-empty "ct"
     * query value, such as abc from a query holding ct=abc, is handed to the view model with the
     * loading view shown. Anything else is ignored.
     */
    private fun handleClipboardText(context: Context) {
        val content = with(ClipboardHelper) { context.getStoreClipboardText() }
        if (content.isNullOrEmpty()) return
        val sourceFrom = Uri.parse(content).getQueryParameter("ct")
        if (sourceFrom.isNullOrEmpty()) return

        loadingView.show()

        viewModel.setSourceScreen(sourceFrom)
    }

    /**
     * Resets the flag so the next onResume runs its full refresh again.
     */
    private fun clearDeepLinkFlag() {
        if (hasDeepLink) {
            hasDeepLink = false
        }
    }

    /**
     * Logs an item-list event for each template that has CMS items, except styles 9, 11 and 14.
     */
    private fun reportTemplateTitles() {
        for (i in templateList.indices) {
            val template = templateList[i] ?: continue
            if (9 != template.style && 11 != template.style && 14 != template.style) {
                if (!template.cmsItemVOs.isNullOrEmpty()) {
                    TrackingEvents.trackItemList(template.title)
                }
            }
        }
    }

    /**
     * Handles the shortcuts result. It needs both a type "15" template and a bundle built from it.
     * A non-empty list is stored under "data" and replaces the slot. Otherwise the slot becomes a
     * style-98 bundle and refreshChannelSlot removes whatever findBundleIndex still finds for
     * "15".
     */
    private fun handleHomeApiResponse(result: ApiList<*>?) {
        if (isFinishing) {
            return
        }

        val template = homeDataHelper.findTemplateByType("15", templateList) ?: return

        val bundle = homeDataHelper.createBundle(template) ?: return

        val itemList = result?.list?.takeIf { it.isNotEmpty() }
        if (itemList != null) {
            if (itemList.isNotEmpty()) {
                bundle.putSerializable("data", itemList as Serializable)
            }
            replaceChannelBundle(bundle)
            TrackingEvents.trackItemList(template.title)
            return
        }

        // The slot is rebound as a bare style-98 bundle before removal, so the adapter redraws
        // that position with the empty style.
        val markerIndex = viewModel.findBundleIndex("15", homeAdapter.dataList)
        if (markerIndex != null) {
            val emptyBundle = Bundle()
            emptyBundle.putInt("style", 98)
            homeAdapter.dataList[markerIndex] = emptyBundle
            homeAdapter.notifyItemChanged(markerIndex)
        }
        refreshChannelSlot("15")
    }

    /**
     * Scans the channels in order and selects the first type "14" channel with CMS items, using
     * its first item, then stops. A null cid gives an empty tab id.
     */
    private fun createHomeProductsChannel(homeChannelList: List<HomeChannel>?) {
        homeChannelList ?: return

        for (channel in homeChannelList) {
            if (TextUtils.isEmpty(channel.type)) {
                continue
            }
            App.logDebug(TAG, "createHomeProductsChannel() channel.type()" + channel.type)
            val tabType = channel.type
            val cmsItemVOList = channel.cmsItemVOList
            if ("14" == tabType && !cmsItemVOList.isNullOrEmpty()) {
                val item = cmsItemVOList[0]
                var tabId = ""
                if (item.cid != null) {
                    tabId = item.cid.toString()
                }
                selectedChannelType = tabType
                // The type cannot be null here, because TextUtils.isEmpty is true for null and
                // such channels were skipped above.
                selectProductChannel(item.itemName, tabId, tabType!!)
                return
            }
        }
    }

    /**
     * Runs on the UI thread and replaces any dialog already showing. Confirm logs out through
     * accountHelper first. It then launches login with the remembered account when loginHelper
     * reports a login, and with an empty account otherwise. Cancel only dismisses the dialog.
     */
    private fun showErrorDialog(msg: String) {
        runOnUiThread {
            confirmDialog?.let {
                if (it.isShowing) it.dismiss()
            }
            confirmDialog = DialogHelper.showDialog(
                this@HomePageActivity,
                msg,
                getString(R.string.member_login_again),
                { _ ->
                    accountHelper.handleLogout()

                    if (loginHelper.isLoggedIn) {
                        loginLauncher.launch(
                            LoginProcessorActivityContract.LoginProcessorActivityInput(
                                loginHelper.loginAccount, true
                            )
                        )
                    } else {
                        loginLauncher.launch(
                            LoginProcessorActivityContract.LoginProcessorActivityInput("")
                        )
                    }
                }, getString(R.string.dialog_alert_btn_cancel), { _ ->
                    confirmDialog!!.dismiss()
                }
            ).dialog
        }
    }

    /**
     * Removes the bundle found for the given type. It returns quietly when the adapter list or the
     * type is missing.
     */
    private fun refreshChannelSlot(type: String) {
        val markerIndex = viewModel.findBundleIndex(type, homeAdapter.dataList ?: return) ?: return
        removeItemAt(markerIndex)
    }

    /**
     * hasHotRecommendation must be set before applyChannels, because updateTemplateTabs reads it
     * to place currentTabIndex. The per-type requests follow, and then progress and refresh
     * indicators stop.
     */
    private fun handleChannelsLoaded(result: List<HomeChannel>) {
        hasHotRecommendation = viewModel.hasChannel("17")
        applyChannels(result)
        dispatchChannelTypes(result)
        notifyFragmentsRefresh()
    }

    /**
     * With true, the default, it resets the header and requests channels again. With false or
     * null, which is used for pull-to-refresh and refresh intents, it reuses the cached channel
     * list to re-issue the per-type requests, or fetches the list when it is empty. Either way,
     * the false branch recalculates the product bin from its current value.
     */
    private fun loadHomeData(isInit: Boolean? = true) {
        if (isInit == true) {
            loadHomeContent()
        } else {
            resetHeaderViews()

            val channels = viewModel.channelList.value
            if (!channels.isNullOrEmpty()) {
                dispatchChannelTypes(channels)
            } else {
                showEmptyHome()
            }

            val itemList = viewModel.productBinLive?.value
            viewModel.calculateProductsBin(itemList)
        }
    }

    /**
     * Rebuilds every tab from the bundle's "data" list, tagging both the tab and its view with the
     * tabId that tabClickListener reads. The layout's own tag is the channel title. A bundle
     * without that list leaves no tabs and templateCount 0.
     */
    private fun updateChannelTabs(bundle: Bundle?, type: String?) {
        viewBinding.homeTabLayout.removeAllTabs()
        viewBinding.homeTabLayout.tag = viewModel.getChannelTitle(type)

        val result = bundle?.getSerializable("data") as? List<HomeProductTab>
        if (result != null) {
            result.forEach { tabItem ->
                val tab = viewBinding.homeTabLayout.newTab()
                tab?.let {
                    it.text = tabItem.tabName
                    it.tag = tabItem.tabId
                    it.view.tag = tabItem.tabId
                    it.view.setOnClickListener(tabClickListener)
                    viewBinding.homeTabLayout.addTab(it)
                }
            }

            templateCount = result.size
        } else {
            templateCount = 0
        }
    }

    // Each channel type triggers the request that fills its own slot.
    private fun dispatchChannelTypes(result: List<HomeChannel>?) {
        if (result.isNullOrEmpty()) {
            return
        }

        result.forEach {
            // A null type skips only this channel, because return@forEach continues the loop
            // instead of leaving the function.
            when (it.type ?: return@forEach) {
                "17" -> {
                    // Type "17" issues no request here. It only shows the loading view, unless a
                    // pull-to-refresh spinner is already running.
                    if (refreshLayout?.isRefreshing != true) {
                        loadingView.show()
                    }
                }
                "18" -> notifyChildFragments()
                "19" -> viewModel.queryShortcuts()
                "22" -> viewModel.queryAdBanner()
                "23" -> viewModel.queryA1Banners()
                "24" -> viewModel.queryPersonalBSite()
                "25" -> viewModel.queryMainBSite()
                "29" -> viewModel.fetchMenuTab()
                "28" -> viewModel.fetchA1TitleBar()
                "20" -> {
                    // The site banner request needs a selected site, so without a siteId the slot
                    // gets no data.
                    currentBSite?.siteId?.let { siteId ->
                        viewModel.queryBSiteBanner(siteId)
                    }
                }
                "15" -> viewModel.postCollectionList()
                "7" -> scheduleRandomDelay()
            }
        }
    }

    /**
     * A null payload is ignored. Otherwise it is kept for the productDiscount fallback and the
     * pushed product is requested.
     */
    private fun handleIntentPayloadRecord(payload: MessagePayload?) {
        if (payload != null) {
            messagePayload = payload
            viewModel.queryPushProduct(messagePayload?.pid, messagePayload?.siteId)
        }
    }

    /**
     * Member data is refreshed only for a logged-in session.
     */
    private fun refreshOnResume() {
        if (!accountHelper.isLoggedIn()) {
            return
        }
        viewModel.refreshMemberData()
    }

    /**
     * Requests the channel list. The result arrives in the channelList observer.
     */
    private fun showEmptyHome() {
        viewModel.queryChannels()
    }

    /**
     * Parses the JSON payload according to its action. APP_UPGRADE reads a version record, and any
     * other action reads a MessagePayload and navigates by its action type. Any exception,
     * including malformed JSON, is printed and the push is dropped.
     */
    private fun handlePushPayload(message: String?, action: String?, payload: String?) {
        payload ?: return
        try {
            if ("APP_UPGRADE" == action) {
                val appVersionPayload = Gson().fromJson(payload, AppVersionPayload::class.java)
                    ?: return
                appVersionPayload.notificationId?.let {
                    viewModel.sendMessageOpened(it)
                }
                val appVersionInfo = appVersionPayload.androidVersion
                appVersionInfo?.let {
                    // A revision above 956 opens the store listing. Otherwise a toast reports that
                    // the app is current.
                    if (956 < it.revision) {
                        val appPackageName = packageName
                        appPackageName?.let {
                            // Tries the market: scheme first and falls back to the web store page
                            // when no activity handles it.
                            try {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=$appPackageName")
                                    )
                                )
                            } catch (e: ActivityNotFoundException) {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                                    )
                                )
                            }
                        }
                    } else {
                        val msg = getString(R.string.toast_updated_info)
                        showToast(msg)
                    }
                }
            } else {
                val messagePayload = Gson().fromJson(payload, MessagePayload::class.java) ?: return
                messagePayload.notificationId?.let {
                    viewModel.sendMessageOpened(it)
                }

                // Unknown action types fall to the else branch and open the payload's url in the
                // web screen.
                val actionType = MessageActionType.toActionType(action)
                when (actionType) {
                    MessageActionType.GO_TO_PRODUCT_DETAIL -> {
                        handleIntentPayloadRecord(messagePayload)
                    }
                    MessageActionType.GO_TO_VOUCHER_PAGE -> {
                        val intent = ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.Voucher)
                        startActivity(intent)
                    }
                    MessageActionType.GO_TO_BSITE -> {
                        messagePayload.siteId?.let {
                            // return@let leaves only this block, so an empty siteId launches
                            // nothing.
                            if (it.isEmpty()) return@let
                            Intent(this, SiteHomePageActivity::class.java).apply {
                                putExtra(
                                    "input", SiteHomeActivityContract.SiteHomeActivityContractInput(
                                        siteInfo = BSite(
                                            siteId = it
                                        )
                                    )
                                )
                            }.also { intent ->
                                startActivity(intent)
                            }
                        }
                    }
                    MessageActionType.GO_TO_PRODUCT_LIST -> {
                        messagePayload.keywords?.let {
                            if (it.isEmpty()) return@let
                            // Joins the keywords with a trailing comma. For example, ["a", "b"]
                            // becomes "a,b,".
                            var combineKeywords = ""
                            it.forEach { key ->
                                combineKeywords += ("$key,")
                            }
                            Intent(this, ProductListActivity::class.java).apply {
                                putExtra("input",
                                    ProductListActivityContract.ProductListActivityInput(
                                        title = message,
                                        keyword = combineKeywords,
                                        marketPid = messagePayload.marketPids,
                                        layoutType = ProductViewType.GRID
                                    )
                                )
                            }.also { intent ->
                                startActivity(intent)
                            }
                        }
                    }
                    else -> {
                        val title = getString(R.string.page_title_campaign)
                        val intent = ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.Web)
                        intent.putExtra("com.fe.calroro.pagename", title)
                        intent.putExtra("com.fe.calroro.weburl", messagePayload.url)
                        startActivity(intent)
                    }
                }

                // The popup click is tracked after navigation starts, and only for a non-empty
                // notificationId.
                messagePayload.notificationId?.let {
                    if (it.isEmpty()) return@let
                    TrackingEvents.trackClickEvent("click_popup", it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the site, which may be null, updates the header for it and reloads the home list from
     * a fresh channel request.
     */
    private fun applyBSite(bSite: BSite?) {
        currentBSite = bSite

        logoSearchBarView.applySite(currentBSite)

        loadHomeData()
    }

    /**
     * Launches the web screen titled as a campaign page. A null url is still passed through.
     */
    private fun openCampaignWeb(url: String?) {
        val title = getString(R.string.page_title_campaign)
        val intent = ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.Web)
        intent.putExtra("com.fe.calroro.pagename", title)
        intent.putExtra("com.fe.calroro.weburl", url)
        startActivity(intent)
    }

    /**
     * Forwards the supplier chosen in the landing fragment to the view model.
     */
    override fun onSupplierChanged(model: String?) {
        viewModel.updateSupplier(model)
    }

    /**
     * Registers every observer with this activity as lifecycle owner. onCreate calls it once,
     * after the first loadHomeData. Most slot observers share one pattern: a result replaces the
     * typed bundle in place, and an empty result turns it into style 98 and removes it.
     */
    private fun bindLiveData() {
        // When the resolved login code carries an account notice, the dialog comes first and the
        // original URL opens only on confirm. Without a notice, the URL opens directly.
        viewModel.resolveCode.observe(this) { result ->
            loadingView.hide()
            val accountNotice = result?.accountNotice
            if (!accountNotice.isNullOrEmpty()) {
                showActionDialog(accountNotice, View.OnClickListener {
                    val originalUrl = result.originalUrl
                    if (!originalUrl.isNullOrEmpty()) {
                        openCampaignWeb(originalUrl)
                    }
                })
                return@observe
            }
            val originalUrl = result?.originalUrl
            if (!originalUrl.isNullOrEmpty()) {
                openCampaignWeb(originalUrl)
            }
        }

        // Applies the site header and, when the site gives a header colour, recolours the system
        // bars.
        viewModel.siteConfig.observe(this) { bSite ->
            if (bSite != null) {
                logoSearchBarView.applySite(bSite)
                val headerColor = bSite.headerColor
                if (!headerColor.isNullOrEmpty()) {
                    // Falls back to the theme colour when the site's colour string cannot be
                    // parsed.
                    val color = ViewUtils.parseColorOrFallback(
                        headerColor,
                        ContextCompat.getColor(this, R.color.friday_theme)
                    )
                    setSystemBarColors(
                        viewBinding.statusBarBg,
                        viewBinding.navBarBg,
                        viewBinding.mainView,
                        true,
                        true,
                        color
                    )
                }
            }
        }

        // A null ad hides the personal discount card, and any other value fills and shows it.
        viewModel.personalDiscount.observe(this) { personalDiscountAd ->
            if (personalDiscountAd != null) {
                viewBinding.adPsdView.root.visibility = View.VISIBLE
                showPersonalDiscount(personalDiscountAd)
            } else {
                viewBinding.adPsdView.root.visibility = View.GONE
            }
        }

        // Any change to tracked products re-binds the whole list.
        viewModel.trackedProducts.observe(this) {
            homeAdapter.notifyDataSetChanged()
        }

        // distinctUntilChanged skips recalculation when an equal value is posted again.
        viewModel.productBinLive?.distinctUntilChanged()?.observe(this) { result ->
            viewModel.calculateProductsBin(result)
        }

        viewModel.homeProductCache?.distinctUntilChanged()?.observe(this) { products ->
            if (!products.isNullOrEmpty()) {
                viewModel.updateProductCache(userInfoHelper, products)
            }
        }

        // Any response whose code is null or not 1010 stores non-empty data as the token and then
        // handles the launch intent. Code 1010 shows the re-login dialog with the server message
        // or a fallback text.
        viewModel.info.observe(this) { aiResponse ->
            if (aiResponse != null) {
                val code = aiResponse.code
                if (code == null || code != "1010".toInt()) {
                    // data is cast to a nullable String, so a non-string value would throw here.
                    val data = aiResponse.data as String?
                    if (data != null && data.isNotEmpty()) {
                        userInfoHelper.saveToken(data)
                    }
                    handleIntentPayload()
                } else {
                    val message = aiResponse.message ?: getString(R.string.token_is_expire)
                    showErrorDialog(message)
                }
            }
        }

        // Stops the loading and refresh indicators whatever arrives. A non-empty list fills the
        // type "29" slot through replaceChannelBundle.
        viewModel.menuTabs.observe(this) { list ->
            loadingView.hide()
            stopRefreshAsync()
            val bundle = Bundle()
            if (!list.isNullOrEmpty()) {
                bundle.putSerializable("data", list as Serializable)
                bundle.putString("channelType", 29.toString())
                bundle.putInt("style", 29)
                replaceChannelBundle(bundle)
            } else {
                val markerIndex = viewModel.findBundleIndex("29", homeAdapter.dataList)
                if (markerIndex != null) {
                    val emptyBundle = Bundle()
                    emptyBundle.putInt("style", 98)
                    homeAdapter.dataList[markerIndex] = emptyBundle
                    homeAdapter.notifyItemChanged(markerIndex)
                }
                refreshChannelSlot("29")
            }
        }

        // A null banner still builds a BSiteBanner with null fields, which showBSiteBanner treats
        // as empty.
        viewModel.a1TitleBar.observe(this) { banner ->
            val bSiteBanner = BSiteBanner(banner?.imgUrl, banner?.redirectUrl)
            showBSiteBanner(bSiteBanner, 28)
        }

        // Writes the type "27" slot in place only when products exist, the adapter list is
        // non-empty and the slot is present. Every other case falls through to the
        // blank-and-remove path.
        viewModel.productList.observe(this) { list ->
            val items = list?.takeIf { it.isNotEmpty() }
            if (items != null && !homeAdapter.dataList.isNullOrEmpty()) {
                val bundle = Bundle()
                val dataItems = ArrayList<Parcelable>()
                dataItems.addAll(items)
                bundle.putParcelableArrayList("data", dataItems)
                bundle.putInt("channelType", 27)
                bundle.putInt("style", 27)
                val markerIndex = viewModel.findBundleIndex("27", homeAdapter.dataList)
                if (markerIndex != null) {
                    homeAdapter.dataList[markerIndex] = bundle
                    homeAdapter.notifyItemChanged(markerIndex)
                    return@observe
                }
            }
            val markerIndex = viewModel.findBundleIndex("27", homeAdapter.dataList)
            if (markerIndex != null) {
                val emptyBundle = Bundle()
                emptyBundle.putInt("style", 98)
                homeAdapter.dataList[markerIndex] = emptyBundle
                homeAdapter.notifyItemChanged(markerIndex)
            }
            refreshChannelSlot("27")
        }

        // Unlike the other slots, any non-null list is written, including an empty one.
        viewModel.mainBSites.observe(this) { list ->
            if (list != null && !homeAdapter.dataList.isNullOrEmpty()) {
                val bundle = Bundle()
                val dataItems = ArrayList<Parcelable>()
                dataItems.addAll(list)
                bundle.putParcelableArrayList("data", dataItems)
                bundle.putInt("channelType", 25)
                bundle.putInt("style", 25)
                val markerIndex = viewModel.findBundleIndex("25", homeAdapter.dataList)
                if (markerIndex != null) {
                    homeAdapter.dataList[markerIndex] = bundle
                    homeAdapter.notifyItemChanged(markerIndex)
                    return@observe
                }
            }
            val markerIndex = viewModel.findBundleIndex("25", homeAdapter.dataList)
            if (markerIndex != null) {
                val emptyBundle = Bundle()
                emptyBundle.putInt("style", 98)
                homeAdapter.dataList[markerIndex] = emptyBundle
                homeAdapter.notifyItemChanged(markerIndex)
            }
            refreshChannelSlot("25")
        }

        // Parses the stored JSON into a BSite. The site is applied, which triggers a full reload,
        // only when its siteId differs from the current one.
        bsiteConfigData.observe(this) { bSiteData ->
            if (!(bSiteData as String?).isNullOrEmpty()) {
                val bSite = gsonLazy.fromJson(bSiteData as String, BSite::class.java)
                if (currentBSite?.siteId != bSite?.siteId) {
                    applyBSite(bSite)
                }
            }
        }

        // Re-binds the type "7" slot so it can redraw for the new gender value.
        memberGenderData.observe(this) {
            val markerIndex = viewModel.findBundleIndex("7", homeAdapter.dataList)
            if (markerIndex != null) {
                homeAdapter.notifyItemChanged(markerIndex)
            }
        }

        // Maps each banner to a CmsItemVO with image, link, description and mask image, then
        // stores the list under "banner" with style 23.
        viewModel.a1Banners.observe(this) { banners: List<BannersItem>? ->
            loadingView.hide()
            stopRefreshAsync()
            val items = banners?.takeIf { it.isNotEmpty() }
            if (items != null) {
                val cmsItems = items.map { item ->
                    val vo = CmsItemVO()
                    vo.setImg(item.imgUrl)
                    vo.setUrl(item.redirectUrl)
                    vo.setDescription(item.description)
                    vo.setMaskImgUrl(item.maskImgUrl)
                    vo
                }
                if (!homeAdapter.dataList.isNullOrEmpty()) {
                    val bundle = Bundle()
                    bundle.putSerializable("banner", cmsItems as Serializable)
                    bundle.putInt("style", 23)
                    val markerIndex = viewModel.findBundleIndex("23", homeAdapter.dataList)
                    if (markerIndex != null) {
                        homeAdapter.dataList[markerIndex] = bundle
                        homeAdapter.notifyItemChanged(markerIndex)
                        return@observe
                    }
                }
            }
            val markerIndex = viewModel.findBundleIndex("23", homeAdapter.dataList)
            if (markerIndex != null) {
                val emptyBundle = Bundle()
                emptyBundle.putInt("style", 98)
                homeAdapter.dataList[markerIndex] = emptyBundle
                homeAdapter.notifyItemChanged(markerIndex)
            }
            refreshChannelSlot("23")
        }

        // Stores non-empty personal sites under "personal_bsite" with type and style 24.
        viewModel.personalBSites.observe(this) { list ->
            val items = list?.takeIf { it.isNotEmpty() }
            if (items != null && !homeAdapter.dataList.isNullOrEmpty()) {
                val bundle = Bundle()
                bundle.putSerializable("personal_bsite", items as Serializable)
                bundle.putInt("channelType", 24)
                bundle.putInt("style", 24)
                val markerIndex = viewModel.findBundleIndex("24", homeAdapter.dataList)
                if (markerIndex != null) {
                    homeAdapter.dataList[markerIndex] = bundle
                    homeAdapter.notifyItemChanged(markerIndex)
                    return@observe
                }
            }
            val markerIndex = viewModel.findBundleIndex("24", homeAdapter.dataList)
            if (markerIndex != null) {
                val emptyBundle = Bundle()
                emptyBundle.putInt("style", 98)
                homeAdapter.dataList[markerIndex] = emptyBundle
                homeAdapter.notifyItemChanged(markerIndex)
            }
            refreshChannelSlot("24")
        }

        // The !! means a null channel list throws instead of being ignored.
        viewModel.channelList.observe(this) { channelList ->
            handleChannelsLoaded(channelList!!)
        }

        // Done carries the shortcut list for the type "15" slot. Fail reports a warning through
        // showShortcutFail.
        viewModel.shortcuts.observe(this) { result ->
            loadingView.hide()
            stopRefreshAsync()
            if (result is HomePageActivityViewModel.ApiResult.Done) {
                handleHomeApiResponse(result.result)
            } else if (result is HomePageActivityViewModel.ApiResult.Fail) {
                showShortcutFail()
            }
        }

        viewModel.adBanner.observe(this) { homePageBanner ->
            val bSiteBanner = BSiteBanner(homePageBanner?.imgUrl, homePageBanner?.redirectUrl)
            showBSiteBanner(bSiteBanner, 22)
        }

        // When the banner has no image, its slot is removed and currentTabIndex drops by one,
        // stopping at 0. For example, 6 becomes 5.
        viewModel.bSiteBanner.observe(this) { banner ->
            showBSiteBanner(banner, 20)
            if (banner?.bannerImage.isNullOrEmpty()) {
                if ((viewModel.currentTabIndex ?: 0) > 0) {
                    viewModel.currentTabIndex = viewModel.currentTabIndex!! - 1
                }
            }
        }

        // Hides both progress indicators before inserting the rows.
        viewModel.hotRecommendation.observe(this) { list ->
            loadingView.hide()
            stopRefreshAsync()
            showHotRecommendation(list)
        }

        // A failure redraws the type "7" slot with the cached promotion products kept.
        viewModel.promotionState.observe(this) { loadResult ->
            if (loadResult is HomePageActivityViewModel.LoadResult.Fail) {
                showAiPromotionProducts(null)
            } else if (loadResult is HomePageActivityViewModel.LoadResult.Done) {
                showAiPromotionProducts(loadResult.data)
            }
        }

        // Builds the tab bundle in a coroutine. The tab bar is shown only when a bundle came back
        // and it holds more than one tab.
        viewModel.recommendationTabs.observe(this) { tabs ->
            lifecycleScope.launch {
                val tabBundle = transHotRecommendationTabChannel(tabs) as? Bundle
                updateChannelTabs(tabBundle, "17")
                setTabLayoutVisible(tabBundle != null)
            }
        }

        viewModel.keywords.observe(this) { keywords ->
            showKeywords(keywords?.list)
        }

        // The tab is always highlighted, but the list scrolls only when the selection came from a
        // tab tap.
        viewModel.selectedChannel.observe(this) { type: String ->
            if (!TextUtils.isEmpty(type)) {
                highlightTab(type)
                if (fromTabClick) {
                    scrollToHotProduct(type)
                }
            }
        }

        // Opens the first returned product with a HOURLY_DISCOUNT source extra. With no product,
        // it logs a warning and opens the pushed payload's pid instead.
        viewModel.productDiscount.observe(this) { products ->
            val product = if (!products?.products.isNullOrEmpty()) products?.products?.get(0) else null
            if (product != null) {
                val bundle = Bundle()
                bundle.putSerializable("aiDiscountSource", "HOURLY_DISCOUNT")
                productHelper.startProductView(
                    pid = product.pid,
                    url = product.url,
                    name = product.name,
                    image = product.imageUrl,
                    doComparePrice = product.doComparePrice,
                    extras = bundle
                )
            } else {
                App.logWarning(TAG, "Fail to fetch product: " + messagePayload?.pid)
                productHelper.openProduct(messagePayload?.pid)
            }
        }

        // Shows the cover ad only when it has an image. A tap opens the redirect URL, if any, in
        // the web screen.
        viewModel.coverAd.observe(this) { banner ->
            if (banner != null) {
                val imgUrl = banner.imgUrl
                if (!imgUrl.isNullOrEmpty()) {
                    viewBinding.adCoverView.root.visibility = View.VISIBLE
                    imageLoader.loadImage(imgUrl, viewBinding.adCoverView.adView)
                    viewBinding.adCoverView.adView.setOnClickListener {
                        val redirectUrl = banner.redirectUrl
                        if (!redirectUrl.isNullOrEmpty()) {
                            val title = getString(R.string.page_title_campaign)
                            val intent = ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.Web)
                            intent.putExtra("com.fe.calroro.pagename", title)
                            intent.putExtra("com.fe.calroro.weburl", redirectUrl)
                            startActivity(intent)
                        }
                    }
                }
            }
        }

        // Shows whatever non-empty message consume() returns.
        viewModel.toastMessage.observe(this) { singleUse: SingleUseValue<String?>? ->
            if (singleUse != null) {
                val message = singleUse.consume()
                if (!message.isNullOrEmpty()) {
                    showToast(message)
                }
            }
        }

        // A null or negative position re-binds nothing.
        viewModel.trackProduct.observe(this) { data ->
            if ((data?.position ?: -1) > -1) {
                homeAdapter.notifyItemChanged(data?.position ?: 0)
            }
        }
    }

    /**
     * No rows inserts the default template bundle at the tab index. Otherwise the rows are
     * inserted after that index, with no header bundle.
     */
    private fun showHotRecommendation(data: Any?) {
        lifecycleScope.launch {
            val bundles = transHotRecommendationChannel(data) as? List<*>
            if (bundles.isNullOrEmpty()) {
                insertEmptyBundle(getEmptyBundle())
            } else {
                insertProductsAtPage(null, bundles)
            }
        }
    }

    /**
     * Launched on the lifecycle scope. A non-AiPromotionProducts value keeps the previous cache
     * before the type "7" slot is re-bound.
     */
    private fun showAiPromotionProducts(data: Any?) {
        lifecycleScope.launch {
            aiPromotionProducts = (data as? AiPromotionProducts) ?: aiPromotionProducts
            val markerIndex = viewModel.findBundleIndex("7", homeAdapter.dataList)
            if (markerIndex != null) {
                homeAdapter.notifyItemChanged(markerIndex)
            }
        }
    }

    /**
     * An empty list removes the type "16" slot. Otherwise the slot is re-bound with the list as
     * payload, for a partial update.
     */
    private fun showKeywords(data: List<*>?) {
        lifecycleScope.launch {
            if (data.isNullOrEmpty()) {
                refreshChannelSlot("16")
                return@launch
            }
            val markerIndex = viewModel.findBundleIndex("16", homeAdapter.dataList) ?: return@launch
            homeAdapter.notifyItemChanged(markerIndex, data)
        }
    }

    /**
     * Sets up the list and adapter, then wires the close buttons of the two ad overlays.
     */
    private fun setupBottomButtons() {
        setupRecyclerView()
        setupAdapter()
        viewBinding.adPsdView.adClose.setOnClickListener {
            viewBinding.adPsdView.root.visibility = View.GONE
        }
        viewBinding.adCoverView.adClose.setOnClickListener {
            viewBinding.adCoverView.root.visibility = View.GONE
        }
    }

    /**
     * A pull starts the delayed promotion query and reloads using the cached channels.
     */
    private fun setupRefreshLayout() {
        refreshLayout = viewBinding.swipeContainer
        setOnRefreshListener {
            scheduleRandomDelay()
            loadHomeData(false)
        }
        setRefreshColors(R.color.progress1, R.color.progress2, R.color.progress3, R.color.progress4)
    }

    private fun setupTabLayout() {
        viewBinding.homeTabBgLayout.elevation = resources.getDimension(R.dimen.tab_layout_elevation)
        val dimension = resources.getDimensionPixelOffset(R.dimen.home_container_padding)
        viewBinding.homeTabLayout.setPadding(dimension, 0, dimension, 0)
    }

    /**
     * Shows a confirm-only dialog, replacing any dialog already showing. The listener runs on
     * confirm.
     */
    private fun showActionDialog(msg: String, listener: View.OnClickListener) {
        runOnUiThread {
            confirmDialog?.let {
                if (it.isShowing) it.dismiss()
            }
            confirmDialog = DialogHelper.showDialog(
                this@HomePageActivity,
                msg,
                getString(R.string.dialog_alert_button_confirm),
                listener, null, null
            ).dialog
        }
    }

    /**
     * Items are spaced with the container padding, and the decoration uses the span count current
     * at this call.
     */
    private fun setupRecyclerView() {
        val space = resources.getDimensionPixelOffset(R.dimen.home_container_padding)
        marginItemDecoration = MarginItemDecoration(space, space, spanCount)

        setSpanSizeLookup(gridLayoutManager)

        viewBinding.recyclerViewHomeTemplate.apply {
            layoutManager = gridLayoutManager
            setHasFixedSize(true)
            addItemDecoration(marginItemDecoration)
        }
        viewBinding.recyclerViewHomeTemplate.addOnScrollListener(scrollListener)

        // Tab picks inside the carousel go through the same path as the channel tab bar.
        homeAdapter.carouselListener = object : HomeTabHolder.TabSelectListener {
            override fun onTabSelected(tabId: String) {
                openChannelFromTab(tabId)
            }
        }
    }

    /**
     * Style 171 and 173 items take one span and every other row takes the full width. With
     * spanCount 2, a header and a product sit side by side. Positions beyond the list also get the
     * full width.
     */
    private fun setSpanSizeLookup(manager: GridLayoutManager) {
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position < homeAdapter.dataList.size) {
                    val bundle = homeAdapter.dataList[position] as? BaseBundle
                    if (bundle?.get("style") == 171) {
                        return singleSpan
                    }

                    val bundle2 = homeAdapter.dataList[position] as? BaseBundle
                    if (bundle2?.get("style") == 173) {
                        return singleSpan
                    }
                }
                return spanCount
            }
        }
    }

    /**
     * Hides the tab bar and attaches the adapter only if none is set yet, so a repeated call does
     * not reset the list.
     */
    private fun setupAdapter() {
        setTabLayoutVisible(false)
        if (viewBinding.recyclerViewHomeTemplate.adapter == null) {
            viewBinding.recyclerViewHomeTemplate.adapter = homeAdapter
        }
        viewBinding.recyclerViewHomeTemplate.visibility = View.VISIBLE
    }

    /**
     * The header controller calls back into this activity for searches.
     */
    private fun setupSearchBar() {
        logoSearchBarView = SiteHeaderController(
            this,
            viewBinding.logoBar,
            viewBinding.collapsedSearchBar,
            this
        )
        logoSearchBarView.bindEvents()
    }

    /**
     * The stored site config is cleared first, so the home opens without a selected site.
     * loadingView is assigned last, so nothing in the earlier setup calls may use it.
     */
    private fun setupLoadingView() {
        EncryptedPrefs.clearBsiteConfig(this)

        setupRefreshLayout()

        setupSearchBar()

        setupTabLayout()

        setupBottomButtons()

        val cartTabViewHolder = CartTabViewHolder(viewBinding.viewNaviBar.root)
        naviBarController.bindHolder(cartTabViewHolder)
        naviBarController.pageType = naviBarIndex
        viewBinding.ivGoTop.setOnClickListener { refreshHomePage() }

        setHeaderAlpha(0.0f)
        setPersonalAdVisible(false)

        val loading = LoadingView(viewBinding.loadingView)
        loading.setupClick()
        loadingView = loading
    }

    /**
     * Sets the go-top button's alpha and enables it only when the alpha is above 0, so at 0.0 it
     * is invisible and inert.
     */
    private fun setHeaderAlpha(param: Float) {
        viewBinding.ivGoTop.apply {
            alpha = param
            isEnabled = (0.0f < param)
        }
    }

    /**
     * Toggles the footer loading view, and writes the visibility only when it changes.
     */
    private fun setPersonalAdVisible(param: Boolean) {
        val visibility = if (param) View.VISIBLE else View.GONE
        if (viewBinding.viewFooter.viewLoading.visibility != visibility) {
            viewBinding.viewFooter.viewLoading.visibility = visibility
        }
    }

    /**
     * Places the tab bar 60 dp from the top with elevation, and only when more than one tab
     * exists.
     */
    private fun setTabLayoutVisible(isVisible: Boolean) {
        if (isVisible && 1 < templateCount) {
            viewBinding.homeTabBgLayout.y = DimenUtils.toPx(60).toFloat()
            viewBinding.homeTabBgLayout.elevation = resources.getDimension(R.dimen.tab_layout_elevation)
            viewBinding.homeTabBgLayout.visibility = View.VISIBLE
        } else {
            viewBinding.homeTabBgLayout.visibility = View.GONE
        }
    }

    /**
     * Puts a single bundle at the tab index, after trimming everything past the type "15" bundle.
     */
    @Synchronized
    private fun insertEmptyBundle(emptyBundle: Bundle) {
        if (isFinishing) {
            return
        }

        val pageIndex = viewModel.currentTabIndex ?: return
        removeItemsAfterMarker()

        homeAdapter.addItem(pageIndex, emptyBundle)
        homeAdapter.notifyItemRangeInserted(pageIndex, 1)
    }

    /**
     * Fixes the span count at 2 and passes it to the decoration. gridLayoutManager keeps its own
     * count until onStart sets it.
     */
    private fun setSpanCount() {
        spanCount = 2
        marginItemDecoration.setSpanCount(spanCount)
    }

    /**
     * Finds the channel's product among hotProducts, then scrolls to the first header bundle whose
     * first product has the same pid.
     */
    private fun scrollToHotProduct(channelType: String) {
        if (viewModel.currentTabIndex == null) return
        val adapter = viewBinding.recyclerViewHomeTemplate.adapter as? AiHomePageAdapter
        if (adapter?.dataList == null) return
        val product = viewModel.findProductByChannelType(viewModel.hotProducts, channelType) ?: return
        val list = (viewBinding.recyclerViewHomeTemplate.adapter as? AiHomePageAdapter)?.dataList ?: return
        // Position of the header whose first product is the selected channel's product.
        val headerIndex = list.indexOfFirst { bundle ->
            val header = bundle?.getSerializable("data") as? ElveNoRecommendationHeader
            // A header with no products does not match.
            val matched = header?.let { it.products?.firstOrNull()?.pid == product.pid }
            matched == true
        }
        viewBinding.recyclerViewHomeTemplate.scrollToPosition(headerIndex)
    }

    /**
     * Starts a fresh tab state for the chosen channel and resets productChannelState.
     */
    private fun selectProductChannel(channelName: String?, channelId: String, channelType: String) {
        App.logDebug(
            TAG,
            "selectProductChannel() name:$channelName, id:$channelId, type:$channelType"
        )

        val tab = HomeProductTab(channelName, channelId)
        tabState.reset()
        tabState.tab = tab
        tabState.tabName = channelType
        productChannelState = 1
    }

    /**
     * After a removal, later positions shift, so refreshTemplateCount re-reads the tab index from
     * the list.
     */
    private fun removeItemAt(markerIndex: Int) {
        homeAdapter.dataList?.removeAt(markerIndex)
        homeAdapter.notifyItemRemoved(markerIndex)
        refreshTemplateCount()
    }

    /**
     * Moves currentTabIndex to the type "170" bundle's position when one exists, and otherwise
     * leaves it unchanged.
     */
    private fun refreshTemplateCount() {
        if (homeAdapter.dataList != null) {
            val markerIndex = viewModel.findBundleIndex("170", homeAdapter.dataList) ?: return
            viewModel.currentTabIndex = markerIndex
        }
    }

    /**
     * Returns the top of the visible window frame, which is the status bar height when the bar is
     * shown.
     */
    private fun getStatusBarHeight(): Int {
        val rectangle = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rectangle)
        return rectangle.top
    }

    /**
     * Fills a two-element array with the view's x and y inside the window.
     */
    private fun getLocationInWindow(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return location
    }

    // Resets the tab bar and the selected site.
    private fun refreshHomePage() {
        setTabLayoutVisible(false)
        // Posted so the scroll runs after any pending layout pass.
        viewBinding.recyclerViewHomeTemplate.post {
            viewBinding.recyclerViewHomeTemplate.scrollToPosition(0)
        }
        // Only a stored site is cleared, and clearing it reloads the home with no site.
        if (!EncryptedPrefs.isBsiteConfigEmpty()) {
            EncryptedPrefs.clearBsiteConfig(this)
            applyBSite(null)
        }
    }

    /**
     * Launches by shortcut action: a product list by sortNum, a site list by the action name, or
     * any other action's url in the web screen. Tracking uses 1-based page and item numbers, or -1
     * when a tag is missing. For example, page 0 and position 2 become page 1 and item 3.
     */
    private fun handleShortcutClick(view: View) {
        val shortcut = view.getTag(R.id.shortcut)
        val page = view.getTag(R.id.page)
        val position = view.getTag(R.id.position)
        if (shortcut is CmsItemVO && shortcut.action != null) {
            lastActionUrl = shortcut.action
            when (shortcut.action) {
                "PRODUCT_LIST" -> homeLauncher.launchProductListById(shortcut.sortNum.toInt())
                "COUNTER_LIST", "BSITE_LIST" -> homeLauncher.launchBSiteList(shortcut.action.toString())
                else -> shortcut.url?.let { openCampaignWeb(it) }
            }
        }
        val pageIndex = if (page is Int) page + 1 else -1
        val itemIndex = if (position is Int) position + 1 else -1
        trackIconClick("", pageIndex, itemIndex)
        TrackingEvents.trackClickEvent("click_icon", itemIndex.toString())
    }

    /**
     * A push payload takes priority over deep links. A deep link with a relay_token query value
     * goes through the login-code flow. Otherwise the dynamic link and the notification are
     * handled and the deep-link flag is cleared.
     */
    private fun handleIntentPayload() {
        val intent = intent
        hasDeepLink = intent.hasExtra("urlPayload") || intent.hasExtra("pushUrl")

        if (intent.hasExtra("payload")) {
            handlePayloadIntent()
        } else if (hasDeepLink) {
            val urlPayload = UrlUtils.decodeUrl(intent.getStringExtra("urlPayload"))
            val token = Uri.parse(urlPayload).getQueryParameter("relay_token")
            if (token != null) {
                loadingView.show()
                viewModel.postLoginCode(urlPayload, token)
            } else {
                handleDynamicLink()
                handleNotification()
                clearDeepLinkFlag()
            }
        }
    }

    /**
     * Reads the dynamic-link extras and removes them before dispatching, so a second pass over the
     * same intent finds nothing. An empty URL is tracked as an abnormal case instead.
     */
    private fun handleDynamicLink() {
        val intent = intent
        if (intent.hasExtra("urlPayload")) {
            val dynamicUrl = intent.getStringExtra("urlPayload")
            val fromExternal = intent.getBooleanExtra("isFromExternal", false)
            val isDeferredDeepLink = intent.getBooleanExtra("isDeferredDeepLink", false)
            intent.getStringExtra("deferredDeepLinkMessage")

            intent.removeExtra("urlPayload")
            intent.removeExtra("isFromExternal")
            intent.removeExtra("isDeferredDeepLink")
            intent.removeExtra("deferredDeepLinkMessage")

            App.logDebug(
                TAG,
                "handleDynamicLink >> DynamicUrl: $dynamicUrl, fromExternal: $fromExternal, isDeferred: $isDeferredDeepLink"
            )

            if (!TextUtils.isEmpty(dynamicUrl)) {
                // The remaining intent extras go along to the router.
                dynamicUrl?.let { deepLinkRouter.dispatchAsWebView(it, intent.extras) }
            } else {
                val bundle = Bundle()
                bundle.putString("action", "open_error")
                bundle.putString("content", "Empty DynamicLink Url")
                TrackingProvider.getInstance()
                    .trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), bundle)
            }
        }
    }

    /**
     * Records the push receipt, then clears its extras. A non-empty pushUrl opens in the web
     * screen, after a toast of the message when there is one.
     */
    private fun handleNotification() {
        val intent = intent
        if (intent.hasExtra("pushUrl") || intent.hasExtra("message")) {
            val pushUrl = intent.getStringExtra("pushUrl")
            val msg = intent.getStringExtra("message")
            val fromExternal = intent.getBooleanExtra("isFromExternal", false)

            val bundle = Bundle()
            bundle.putString("pushUrl", pushUrl)
            bundle.putString("message", msg)
            bundle.putString("action", "receive_push_message")
            trackingHelper.onActionBundle(bundle)

            // Clear the extras so the same push is not handled twice.
            intent.putExtra("pushUrl", "")
            intent.putExtra("message", "")
            intent.removeExtra("pushUrl")
            intent.removeExtra("message")
            intent.removeExtra("isFromExternal")

            App.logDebug(TAG, "handleNotification >> pushUrl: $pushUrl")
            App.logDebug(TAG, "handleNotification >> message: $msg")
            App.logDebug(TAG, "handleNotification >> fromExternal: $fromExternal")

            if (!pushUrl.isNullOrEmpty()) {
                if (!TextUtils.isEmpty(msg)) showToast(msg)
                openCampaignWeb(pushUrl)
            }
        }
    }

    private fun handlePayloadIntent() {
        val intent = intent
        if (intent.hasExtra("payload")) {
            // The values are read before the extras are cleared below, and handlePushPayload works
            // on these copies.
            val payload = intent.getStringExtra("payload")
            val action = intent.getStringExtra("action")
            val message = intent.getStringExtra("title")

            // Clear the extras so the same payload is not handled twice.
            intent.putExtra("payload", "")
            intent.putExtra("action", "")
            intent.putExtra("pushUrl", "")
            intent.putExtra("message", "")
            intent.putExtra("title", "")
            intent.removeExtra("payload")
            intent.removeExtra("action")
            intent.removeExtra("pushUrl")
            intent.removeExtra("message")
            intent.removeExtra("title")
            intent.removeExtra("isFromExternal")

            handlePushPayload(message, action, payload)
        }
    }

    /**
     * Uses the dialog's own message and button text when present, and fixed fallbacks otherwise.
     * Confirm reads the clipboard.
     */
    private fun showClipboardDialog(clipboardDialog: ClipboardDialog?) {
        runOnUiThread {
            confirmDialog?.let {
                if (it.isShowing) it.dismiss()
            }
            confirmDialog = DialogHelper.showDialog(
                this@HomePageActivity,
                clipboardDialog?.message ?: "為了給使用者更好的體驗，Examplemart 購物即將讀取您剪貼簿中的登入/商品連結，以自動為您完成後續的登入與跳轉流程。",
                clipboardDialog?.confirm ?: getString(R.string.dialog_alert_button_confirm),
                { _ ->
                    handleClipboardText(this)
                }, null, null
            ).dialog
        }
    }

    /**
     * The initial load resets the header and requests the channel list.
     */
    private fun loadHomeContent() {
        resetHeaderViews()
        showEmptyHome()
    }

    /**
     * Restores the theme header and lets the carousel holder release its state, if one exists.
     */
    private fun resetHeaderViews() {
        logoSearchBarView.applyThemeHeader()
        homeAdapter.carouselHolder?.onViewRecycled()
    }

    /**
     * The default template bundle stands in the hot-recommendation position when no rows arrive.
     */
    private fun getEmptyBundle(): Bundle {
        return homeDataHelper.defaultTemplateBundle()
    }

    /**
     * Hides the progress view and stops the refresh spinner.
     */
    private fun notifyFragmentsRefresh() {
        hideProgress()
        stopRefreshAsync()
    }

    /**
     * Tells every attached fragment that implements HomeRefreshable to refresh.
     */
    private fun notifyChildFragments() {
        for (fragment in supportFragmentManager.fragments) {
            (fragment as? HomeRefreshable)?.onHomeRefresh()
        }
    }

    /**
     * A null list changes nothing. Otherwise templateList is rebuilt, the adapter gets new
     * bundles, and the first type "14" channel is selected.
     */
    private fun applyChannels(result: List<HomeChannel>?) {
        if (isFinishing) {
            return
        }
        if (result != null) {
            templateList.clear()
            templateList.addAll(homeDataHelper.createHomeTemplateList(result))
            updateTemplateTabs()
            createHomeProductsChannel(result)
        }
    }

    /**
     * The channel number serves as both the type string and the style. A banner without an image
     * takes the blank-and-remove path.
     */
    private fun showBSiteBanner(bSiteBanner: BSiteBanner?, channel: Int) {
        val bundle = Bundle()
        if (bSiteBanner != null && !bSiteBanner.bannerImage.isNullOrEmpty()) {
            bundle.putSerializable("data", bSiteBanner)
            bundle.putString("channelType", channel.toString())
            bundle.putInt("style", channel)
            replaceChannelBundle(bundle)
            return
        }
        val markerIndex = viewModel.findBundleIndex(channel.toString(), homeAdapter.dataList)
        if (markerIndex != null) {
            val emptyBundle = Bundle()
            emptyBundle.putInt("style", 98)
            homeAdapter.dataList[markerIndex] = emptyBundle
            homeAdapter.notifyItemChanged(markerIndex)
        }
        refreshChannelSlot(channel.toString())
    }

    /**
     * The helper returns the replaced position, or -1 when no slot matches, in which case nothing
     * is notified.
     */
    @Synchronized
    private fun replaceChannelBundle(data: Bundle?) {
        if (isFinishing) {
            return
        }
        data ?: return
        val position = homeDataHelper.replaceChannelBundle(data, homeAdapter.dataList)
        if (-1 < position) {
            homeAdapter.notifyItemChanged(position, data)
        }
    }

    /**
     * Fills the personal discount card. A tap opens its url and logs a banner click.
     */
    private fun showPersonalDiscount(msg: PersonalDiscountAd) {
        val contentView = viewBinding.adPsdView.contentView
        contentView.textTitle.text = msg.title
        contentView.textContent.text = msg.productName
        contentView.textContent.visibility = View.VISIBLE
        contentView.personalCampaignView.root.visibility = View.VISIBLE
        applyCampaignContent(
            msg.content,
            contentView.personalCampaignView.root,
            contentView.personalCampaignView.tvCampaignTitle
        )
        applyCampaignContent(
            msg.subContent,
            contentView.personalCampaignView.root,
            contentView.personalCampaignView.tvCampaignSub
        )
        imageLoader.loadImageWithPlaceholder(
            msg.img,
            R.drawable.default_ic_glide,
            contentView.personalCampaignView.imgView
        )
        contentView.personalCampaignView.leftView.setBackgroundColor(
            App.appContext.getColor(R.color.yellow_deal_item_border)
        )
        contentView.root.setOnClickListener {
            val url = msg.url
            if (!url.isNullOrEmpty()) {
                openCampaignWeb(url)
                TrackingEvents.trackClickEvent("click_banner", "personal_discount")
            }
        }
    }

    // Colours the whole text black and the highlighted range red.
    private fun applyCampaignContent(campaignContent: CampaignTicketTitle?, rootView: View, textView: TextView) {
        if (campaignContent != null) {
            // Missing values count as 0. For example, "ABCDEFG" with position 2 and length 3 is
            // black over 0..7 and red over 2..5, which is "CDE". With both values missing, the red
            // span is empty.
            val contentLength = campaignContent.content?.length ?: 0
            val highlightPos = campaignContent.highlightPos ?: 0
            val highlightLength = campaignContent.highlightLength ?: 0
            val builder = SpannableStringBuilder()
            builder.append(campaignContent.content)
            builder.setSpan(
                createColorSpan(App.appContext.getColor(R.color.black_000000)),
                0, contentLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            builder.setSpan(
                createColorSpan(App.appContext.getColor(R.color.hiiir_red)),
                highlightPos, highlightLength + highlightPos, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            textView.text = builder
        } else {
            rootView.visibility = View.GONE
        }
    }

    /**
     * Deselects all tab views, then moves the indicator to the index mapped for the type. An
     * unmapped type leaves every tab deselected and selectedTabName unchanged.
     */
    private fun highlightTab(type: String) {
        val tabIndex = viewModel.tabIndexMap[type]
        val tabCount = viewBinding.homeTabLayout.tabCount
        for (i in 0 until tabCount) {
            viewBinding.homeTabLayout.getTabAt(i)?.view?.isSelected = false
        }
        if (tabIndex != null) {
            viewBinding.homeTabLayout.setScrollPosition(tabIndex, 0.0f, true, true)
            selectedTabName = viewBinding.homeTabLayout.getTabAt(tabIndex)?.text?.toString() ?: ""
        }
    }

    /**
     * Selection state for the chosen product channel. homeScrollListener sets scrolled, and
     * reset() leaves tabName untouched because selectProductChannel sets it right after.
     */
    private inner class TabState {
        var tab: HomeProductTab? = null
        var selected: Boolean = false
        var scrolled: Boolean = false
        var enabled: Boolean = true
        var flag: Boolean = false
        var tabName: String? = null

        fun reset() {
            tab = null
            selected = false
            scrolled = false
            enabled = true
            flag = false
        }
    }

    /**
     * The warning is recorded as an abnormal-case tracking event and a verbose log.
     */
    private fun showShortcutFail() {
        val message = getString(R.string.warning_shortcut_fail)
        showMessageOnUi(message)
    }

    /**
     * An empty or null message records nothing.
     */
    private fun showMessageOnUi(message: String?) {
        message?.takeIf(String::isNotEmpty)?.let {
            val bundle = Bundle()
            bundle.putString("action", "view")
            bundle.putString("content", it)
            TrackingProvider.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), bundle)
            App.logVerbose(TAG, it)
        }
    }

    private fun scheduleRandomDelay() {
        // Random delay of 0 to 5 seconds.
        val delayMillis = (0..5).random(Random.Default) * 1000
        Handler(Looper.getMainLooper()).postDelayed({
            // Passes the current site's supplierId, which is null when no site is selected.
            viewModel.queryCurrentAiPromotionProducts(currentBSite?.supplierId)
        }, delayMillis.toLong())
    }

    /**
     * A null item or pid opens the product view with an empty pid.
     */
    private fun openProductFromCms(item: CmsItemVO?) {
        productHelper.startProductView(
            pid = item?.pid?.toString() ?: "",
            url = item?.url,
            name = item?.itemName,
            image = item?.img,
            doComparePrice = false,
            extras = null
        )
    }

    /**
     * An AiProduct banner with a numeric pid launches that product list, and other pids launch
     * nothing. The click is then tracked with the view's data source.
     */
    private fun onBannerClick(view: View) {
        val banner = view.getTag(R.id.banner)
        val position = view.getTag(R.id.position)
        if (banner is AiProduct) {
            banner.pid?.toIntOrNull()?.let { homeLauncher.launchProductListById(it) }
        }
        if (position is Int) {
            position.toInt()
        }
        val dataSource = view.getTag(R.id.data_source)
        trackBannerClick(dataSource as? String, "")
    }

    private fun registerUserInfo() {
        viewModel.refreshToken(userInfoHelper)
    }

    /**
     * Appends "_" and the tab name when the selected tab has one. For example, section "banner"
     * with tab "Shoes" gives "banner_Shoes".
     */
    private fun trackBannerClick(section: String?, itemName: String) {
        val hasTabName = tabState.tab?.tabName?.let { it.length > 0 }
        val suffix = if (hasTabName == true) {
            "_" + tabState.tab?.tabName
        } else {
            ""
        }

        trackingHelper.onPageSection(section + suffix, itemName)
    }

    /**
     * The category is the type "15" channel title plus "_page" and the page number, such as
     * "Title_page2".
     */
    private fun trackIconClick(itemName: String, pageIndex: Int, itemIndex: Int) {
        val homeChannel = viewModel.findChannelByType("15")
        val category = homeChannel?.title + "_page" + pageIndex
        trackingHelper.onPageSection(category, itemName)
    }

    /**
     * Only style-7 templates get a bundle here. It carries the cached promotion products, if any,
     * and starts expanded.
     */
    private fun createPromotionBundle(item: HomeTemplate): Bundle? {
        var bundle: Bundle? = null
        if (7 == item.style) {
            bundle = homeDataHelper.createArgs(item)
            bundle?.let {
                aiPromotionProducts?.also { products ->
                    it.putSerializable("aiPromotionProducts", products)
                }
                it.putBoolean("isCollapsed", false)
            }
        }
        return bundle
    }

    private fun createColorSpan(color: Int): ForegroundColorSpan {
        return ForegroundColorSpan(color)
    }

    /**
     * The first product goes into a style-173 header bundle and the rest become style-171 product
     * bundles. Each is tagged with the channel type and added to hotProducts. For example, four
     * products give one header and three product rows. aiProductList must not be null.
     */
    private fun addHotRecommendationBundles(channel: HomeChannel, bundles: MutableList<Bundle>) {
        val restProducts = ArrayList<AiProduct>()
        val firstProducts = channel.aiProductList!!.take(1)
        for (product in firstProducts) {
            product.channelType = channel.type
        }
        viewModel.hotProducts.addAll(firstProducts)
        val header = ElveNoRecommendationHeader(
            channel.title,
            channel.type,
            channel.subTitle,
            firstProducts,
            channel.campaigns
        )
        val bundle = Bundle()
        bundle.putSerializable("data", header)
        bundle.putString("channelType", "173")
        bundle.putInt("style", "173".toInt())
        bundles.add(bundle)
        if (channel.aiProductList!!.size >= 2) {
            restProducts.addAll(channel.aiProductList!!.drop(1))
        }
        for (product in restProducts) {
            product.channelType = channel.type
            val productBundle = Bundle()
            productBundle.putSerializable("data", product as Serializable)
            productBundle.putString("channelType", "171")
            productBundle.putInt("style", "171".toInt())
            bundles.add(productBundle)
            viewModel.hotProducts.add(product)
        }
    }

    /**
     * hotProducts is cleared on the calling thread before the bundles are built on
     * Dispatchers.Default.
     */
    private suspend fun transHotRecommendationChannel(data: Any?): Any? {
        viewModel.hotProducts.clear()
        return withContext(Dispatchers.Default) {
            val bundles = ArrayList<Bundle>()
            (data as? List<*>)?.forEach { channel ->
                if (channel is HomeChannel) {
                    addHotRecommendationBundles(channel, bundles)
                }
            }
            bundles
        }
    }

    /**
     * Flattens the tab response and turns it into the tab template bundle read by
     * updateChannelTabs.
     */
    private suspend fun transHotRecommendationTabChannel(data: Any?): Any? {
        val dataList = viewModel.flatApiListToHomeTabs(data)
        return homeDataHelper.createHomeTabTemplateList(dataList.toMutableList())
    }

    /**
     * Requests the notification permission (Android 13+).
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf("android.permission.POST_NOTIFICATIONS"),
                    notificationPermissionRequest
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Creates the navigation bar controller and wires the home tap to navCallback.
     * setupLoadingView, onResume and onDestroy use this field.
     */
    override fun afterInit() {
        super.afterInit()

        val naviBarController = NaviBarController(this)
        naviBarController.setCallback(navCallback)
        this.naviBarController = naviBarController
    }

    /**
     * Maps a template style to its adapter bundle, and returns null for unknown styles. For style
     * 15, the filter decides whether any data is stored, and the stored list is item.cmsItemVOs. A
     * non-zero endTime is added as well.
     */
    private fun createBundleForStyle(item: HomeTemplate): Bundle? {
        val bundle: Bundle? = when (item.style) {
            15 -> {
                val collectionBundle = homeDataHelper.createBundle(item)
                if (collectionBundle != null) {
                    val cmsItemVOs = item.cmsItemVOs
                    if (!cmsItemVOs.isNullOrEmpty()) {
                        val filtered = bannerHelper.filterCmsItems(cmsItemVOs)
                        if (filtered!!.isNotEmpty()) {
                            collectionBundle.putSerializable("data", cmsItemVOs as Serializable)
                        }
                    }
                    val endTime = item.endTime
                    if (ViewUtils.isNonZero(endTime)) {
                        collectionBundle.putLong("endTime", endTime)
                    }
                }
                collectionBundle
            }
            16 -> homeDataHelper.createDetailBundle(item)
            18 -> homeDataHelper.createCardBundle(item)
            19 -> homeDataHelper.createSliderBundle(item)
            20 -> homeDataHelper.createGridBundle(item)
            21 -> homeDataHelper.createListBundle(item)
            22, 23, 28, 29 -> homeDataHelper.createTemplateBundle(item)
            25 -> homeDataHelper.createStyle98Bundle(item)
            else -> null
        }
        return bundle
    }

    @Synchronized
    private fun updateTemplateTabs() {
        val bundleList = ArrayList<Bundle>()
        val heroTemplate = homeDataHelper.findTemplateByType("7", templateList)
        // The header is enabled when the type "7" template has at least minTemplateCount items.
        // For example, 3 items qualify and 2 do not.
        val headerEnabled = if (heroTemplate != null && heroTemplate.cmsItemVOs != null) {
            !heroTemplate.cmsItemVOs.isEmpty() && minTemplateCount <= heroTemplate.cmsItemVOs.size
        } else {
            false
        }

        // Counts the bundles placed before the hot recommendation channel.
        var hotRecommendationIndex: Int? = if (hasHotRecommendation) 0 else null
        // Counts the bundles added before the type "17" template. For example, template A with one
        // bundle, B with a bundle plus a promotion bundle, then C of type "17" gives index 3,
        // which is C's own position.
        for (i in templateList.indices) {
            val item = templateList[i] ?: continue
            val bundle = createBundleForStyle(item)
            // The flag is cleared before C's bundle is counted, so the index stops at the hot
            // channel's position.
            if (item.channelType == "17") hasHotRecommendation = false
            if (bundle != null) {
                bundleList.add(bundle)
                if (hasHotRecommendation) hotRecommendationIndex = hotRecommendationIndex!! + 1
            }

            val promotionBundle = createPromotionBundle(item)
            if (promotionBundle != null) {
                bundleList.add(promotionBundle)
                if (hasHotRecommendation) hotRecommendationIndex = hotRecommendationIndex!! + 1
            }
        }
        homeAdapter.headerEnabled = headerEnabled
        homeAdapter.setItems(bundleList)

        hotRecommendationIndex?.let {
            viewModel.currentTabIndex = it
        }

        reportTemplateTitles()
    }

    /**
     * A keyword without content is ignored.
     */
    override fun onKeywordClick(aiKeyword: AiKeyword) {
        if (aiKeyword.content != null) {
            homeLauncher.launchProductSearch(aiKeyword.content)
        }
    }

    override fun getScreenName(): String = "首頁"

    override fun onPageEvent(updateUiReason: Int, data: Any?) {
        super.onPageEvent(updateUiReason, data)
    }

    /**
     * Builds the screen-view text from the home page name and the channel's title, then logs it
     * with its source.
     */
    override fun onComponentViewed(channelType: String, source: String) {
        val format = getString(R.string.log_component_view_screen_view)
        val screenView = String.format(
            format,
            getString(R.string.page_home),
            viewModel.getChannelTitle(channelType)
        )
        viewModel.logComponentView(screenView, source)
    }

    override fun onSearchSubmitted(keyword: String) {
        homeLauncher.launchProductSearch(keyword)
    }

    override fun supportsDoubleBackExit(): Boolean {
        return true
    }

    private fun registerLifecycleObservers() {
        lifecycle.addObserver(activityResultHelper)
        lifecycle.addObserver(homeLauncher)
    }

    /**
     * registerLifecycleObservers runs before the activity starts. userInfoHelper must be set
     * before setupLoadingView, because the lazy adapter reads it. With a token, the token is
     * refreshed and the info observer handles the intent. A clipboard request shows its dialog
     * instead, and otherwise the intent is handled here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerLifecycleObservers()

        window.setBackgroundDrawable(null)

        startTimeMillis = System.currentTimeMillis()
        viewBinding = HomePageMainBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        val headerColor = viewModel.getHeaderColor(this)
        setSystemBarColors(
            viewBinding.statusBarBg,
            viewBinding.navBarBg,
            viewBinding.mainView,
            true,
            true,
            headerColor
        )

        userInfoHelper = UserInfoHelper.getOrCreate(this)
        viewModel.initTrackingHelper(userInfoHelper)

        setupLoadingView()
        requestNotificationPermission()
        App.logDebug(TAG, " initView() done")

        // Set here as well, so onResume skips its refresh even when the intent is handled later.
        hasDeepLink = intent.hasExtra("urlPayload") || intent.hasExtra("pushUrl")

        val clipboardDialog = intent?.getSerializableExtra("needToReadClipboard") as? ClipboardDialog
        if (userInfoHelper.hasToken()) {
            registerUserInfo()
            viewModel.postCollectionList()
        } else if (clipboardDialog != null) {
            showClipboardDialog(clipboardDialog)
        } else {
            handleIntentPayload()
        }

        // Must follow setupLoadingView, which creates marginItemDecoration.
        setSpanCount()
        loadHomeData()
        bindLiveData()
        viewModel.loadInitialData()
        viewModel.loadStartupData()
    }

    /**
     * Releases the nav bar, the session listener, the scroll listener and the launcher observers.
     */
    override fun onDestroy() {
        super.onDestroy()
        naviBarController.release()
        accountHelper.removeStatusListener(sessionStatusListener)
        viewBinding.recyclerViewHomeTemplate.removeOnScrollListener(scrollListener)

        unregisterLifecycleObservers()
    }

    /**
     * setIntent makes the handlers below read the new extras. The refresh extra triggers a
     * cached-channel reload and is then removed.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        App.logDebug(TAG, "onNewIntent()")
        setIntent(intent)

        newIntentPending = true

        refreshHomePage()
        handleIntentPayload()

        if (intent.getBooleanExtra("com.fe.calroro.refresh", false)) {
            loadHomeData(false)
            intent.removeExtra("com.fe.calroro.refresh")
        }
    }

    /**
     * Pull-to-refresh is enabled only while the app bar is fully expanded, at offset 0.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (verticalOffset == 0) {
            setRefreshEnabled(true)
        } else {
            setRefreshEnabled(false)
        }
    }

    /**
     * Flushes the adapter's timers while the screen is hidden.
     */
    override fun onPause() {
        super.onPause()
        viewModel.getMenuTabs(this)
        homeAdapter.flushAllTimer()
    }

    /**
     * While a deep link is in progress, it returns before refreshing the nav bar and the menu
     * tabs. After onStop, the collection list is re-posted when a token and a tab index exist.
     */
    override fun onResume() {
        super.onResume()
        resetHeaderViews()

        refreshOnResume()

        if (hasDeepLink) {
            App.logDebug(TAG, "onResume() -> DeepLink redirect is in progressing , interrupt Home and Sensitive data refresh.")
            return
        }

        naviBarController.refresh()

        if (newIntentPending) {
            newIntentPending = false
        }

        if (needRefreshOnResume) {
            needRefreshOnResume = false
            if (userInfoHelper.hasToken() && viewModel.currentTabIndex != null) {
                viewModel.postCollectionList()
            }
        }
        viewModel.getMenuTabs(this)
    }

    override fun onStart() {
        super.onStart()
        // The preference may have changed while stopped, so the grid takes the stored span count
        // again.
        spanCount = EncryptedPrefs.getBase64Flags()
        gridLayoutManager.spanCount = spanCount
    }

    /**
     * Hides progress and the cover ad, and flags the next onResume to refresh the collection.
     */
    override fun onStop() {
        super.onStop()
        hideProgress()
        viewBinding.adCoverView.root.visibility = View.GONE
        needRefreshOnResume = true
    }

    override fun onClick(v: View) { }

    private fun unregisterLifecycleObservers() {
        lifecycle.removeObserver(activityResultHelper)
        lifecycle.removeObserver(homeLauncher)
    }

    /**
     * The flag makes the resulting selection scroll the list to the channel.
     */
    private fun openChannelFromTab(tabType: String) {
        fromTabClick = true
        viewModel.setSelectedChannel(tabType)
    }

    // Shows the channel tab bar once the list has scrolled past the current tab position.
    private class HomePageScrollListener(private val activity: HomePageActivity) :
        RecyclerView.OnScrollListener() {
        /**
         * With a tab index of 5, the bar is hidden while position 4 is first visible and shown
         * from 5 on.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val tabIndex = activity.viewModel.currentTabIndex ?: return
            val firstVisible = activity.gridLayoutManager.findFirstVisibleItemPosition()
            activity.setTabLayoutVisible(firstVisible >= tabIndex)
        }

        /**
         * Once the user drags, later channel selections no longer scroll the list until another
         * tab tap.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && activity.fromTabClick) {
                activity.fromTabClick = false
            }
        }
    }
}
