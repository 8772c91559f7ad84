package com.fe.calroro.ui

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as StartIntentContract
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.api.UrlFactory
import com.fe.calroro.contract.LoginProcessorActivityContract
import com.fe.calroro.contract.LoginProcessorActivityContract.LoginProcessorActivityInput
import com.fe.calroro.contract.LoginProcessorActivityContract.LoginProcessorActivityOutput
import com.fe.calroro.helper.CriticalEventMonitor
import com.fe.calroro.model.Auth
import com.fe.calroro.model.MemberGenderType
import com.fe.calroro.model.OrderItemsStateResp
import com.fe.calroro.model.ValueMap
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.provider.LineLoginHelper
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.activity.ActivityFactory
import com.fe.calroro.ui.activity.HappyGoBindingActivity
import com.fe.calroro.ui.adapter.MemberHistoryFeatureAdapter
import com.fe.calroro.ui.adapter.MemberHistoryFeatureItem
import com.fe.calroro.ui.adapter.SpacingItemDecoration
import com.fe.calroro.ui.customview.AppInstallDialog
import com.fe.calroro.ui.customview.StatePanel
import com.fe.calroro.ui.viewholder.CartTabViewHolder
import com.fe.calroro.util.DialogHelper
import com.fe.calroro.util.FloatFormatter
import com.fe.calroro.util.TrackingEvents
import com.fe.calroro.util.ViewUtils
import com.fe.calroro.viewmodel.MemberPageViewModel
import com.calroro.mobileapp.R
import com.linecorp.linesdk.LineApiResponseCode
import com.readystatesoftware.viewbadger.BadgeView
import app.launcher.ConsigneeLauncher
import contracts.FCoinBindingContract
import contracts.ReceiptContract
import app.binding.MemberPageBinding
import util.setSystemBarColors
import java.io.Serializable
import java.text.NumberFormat
import kotlinx.coroutines.launch
import app.checkout.NaviBarController
import app.ui.attrs.LoginSession

class MemberPageActivity : AppCompatActivity(), View.OnClickListener {

    companion object {
        /**
         * Also used as the screen name that trackScreenAndRefreshNavBar reports to TrackingEvents.
         */
        private const val TAG = "個人頁面"
    }

    /**
     * Assigned in initViews from the inflated layout, so it must not be touched before onCreate
     * runs initViews.
     */
    private lateinit var mStatePanel: StatePanel
    /**
     * Set first in onCreate; the lazy navBar and every view update depend on it being inflated.
     */
    private lateinit var vb: MemberPageBinding

    /**
     * The session's isLoggedIn2 is the login flag used throughout; isLoggedIn() simply returns it.
     */
    private val loginState by lazy { UserSessionManager.getInstance() }
    private val userInfoHelper by lazy { UserInfoHelper.getOrCreate(this) }
    /**
     * Scoped to this activity through ViewModelProvider, so the observers in bindLiveData keep
     * receiving its LiveData across configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[MemberPageViewModel::class.java] }
    private val loginSession by lazy { LoginSession() }
    private val imageLoaderProvider by lazy { ImageLoader.getInstance() }

    /**
     * Grid clicks reach onFeatureClicked with the item's Id; the list itself is rebuilt by
     * refreshFeatureList.
     */
    private val featureAdapter: MemberHistoryFeatureAdapter by lazy {
        MemberHistoryFeatureAdapter(imageLoaderProvider) { id -> onFeatureClicked(id) }
    }

    /**
     * Insertion-ordered map, so the grid shows items in the order setupFeatureGrid adds them, and
     * replacing an entry (as updateEventStatus does) keeps its position.
     */
    private val featureItems = mutableMapOf<MemberHistoryFeatureItem.Id, MemberHistoryFeatureItem>()
    /**
     * Ids absent from this map count as visible; only an explicit false hides an item.
     */
    private val featureVisibility = mutableMapOf<MemberHistoryFeatureItem.Id, Boolean>()

    /**
     * Value assigned to navBar.pageType in initViews.
     */
    private val navBarStyle = 2

    /**
     * Lazy because it needs vb; it is first built in initViews and released in onDestroy.
     */
    private val navBar by lazy {
        NaviBarController(this).apply {
            bindHolder(CartTabViewHolder(vb.viewNaviBar.root))
        }
    }

    /**
     * Uses the activity's result registry and is added to the lifecycle in onCreate and removed in
     * onDestroy; the receiver row starts its flow through it.
     */
    private val lifecycleObserver: ConsigneeLauncher by lazy { ConsigneeLauncher(activityResultRegistry) }

    /**
     * The receipt screen's result is not used.
     */
    private val textLauncher = registerForActivityResult(ReceiptContract()) { ignoreResult(it) }

    /**
     * Fires after the login screen returns, whether or not the user logged in.
     */
    private val loginLauncher = registerForActivityResult(LoginProcessorActivityContract()) {
        applyLoginResult(this, it)
    }

    /**
     * After the binding screen returns, the FCoin section is reloaded after a short delay.
     */
    private val refreshLauncher = registerForActivityResult(FCoinBindingContract()) {
        scheduleRefresh(this, it)
    }

    private val lineLoginHelper by lazy { LineLoginHelper(this) }

    /**
     * Receives the LINE login activity result started by launchLineLogin.
     */
    private val lineLoginLauncher = registerForActivityResult(StartIntentContract()) {
        onLineLoginResult(this, it)
    }

    /**
     * Kept as a field so the LINE-bind success path can trigger the same full refresh as a
     * pull-down.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener { refreshAllMemberData() }

    // 待辦狀態的 badge 顯示
    private var processingBadge: BadgeView? = null
    private var shipmentBadge: BadgeView? = null
    private var receivedBadge: BadgeView? = null
    private var reviewBadge: BadgeView? = null

    /**
     * Taken from the member detail's canBindFetCoin; it decides whether tapping the FCoin binding
     * prompt opens the binding flow or the switch-account dialog, and whether the caption stays
     * visible.
     */
    private var canBindFCoin = false
    /**
     * Set only by performLogout, so applyLogoutResult knows to start a new login instead of
     * showing the logout hint.
     */
    private var logoutPending = false
    private var dialog: Dialog? = null
    /**
     * Set when login returns a token, and cleared once the next member detail with a member id has
     * been used to save cookies.
     */
    private var pendingMemberSync = false

    /**
     * Pull-to-refresh handler: redraws the login layout, reloads the page data, then re-requests
     * member detail and order counts.
     */
    private fun refreshAllMemberData() {
        loadMemberPage()
        viewModel.postMemberDetail()
        viewModel.getOrderItemsState()
    }

    /**
     * Puts the state panel back to the success state that startLogin replaced with loading, and
     * enables pull-to-refresh only if the login took effect.
     */
    private fun applyLoginResult(activity: MemberPageActivity, output: LoginProcessorActivityOutput?) {
        activity.showStateSuccess()
        activity.vb.swipeContainer.isEnabled = activity.isLoggedIn()

        // A non-empty token means a fresh login, so cookies are synced when the member detail next
        // arrives in applyMemberPageStatus.
        if (!output?.token.isNullOrEmpty()) {
            activity.pendingMemberSync = true
        }
    }

    // 此結果不需處理
    private fun ignoreResult(result: String?) { }

    /**
     * Waits 500 ms on the main looper before reloading FCoin, giving the binding a moment to take
     * effect before the balance is requested again.
     */
    private fun scheduleRefresh(activity: MemberPageActivity, result: String?) {
        Handler(Looper.getMainLooper()).postDelayed({ activity.refreshAfterDelay() }, 500L)
    }

    /**
     * Can be called from any thread; the header is redrawn on the UI thread.
     */
    private fun showMemberName(name: String) {
        runOnUiThread { applyLoggedInHeader(this, name) }
    }

    /**
     * Switches the header to the logged-in layout: shows the name, the card image, the logout
     * text, the LINE bind row, and hides the login button via updateLoginCard.
     */
    private fun applyLoggedInHeader(activity: MemberPageActivity, name: String) {
        activity.setNameRowVisible(true)
        activity.updateMemberName(name)
        activity.loadCardImage()
        activity.updateLoginCard()
        activity.setLogoutVisible(true)
        activity.setLoginLayoutVisible(false)
        activity.vb.lineBindView.visibility = View.VISIBLE
    }

    /**
     * Confirming runs performLogout, which logs out and then starts a fresh login; the cancel
     * click goes to onClick with the clicked view.
     */
    private fun showSwitchAccountDialog() { //跳出是否要切換帳號

        // Only one dialog is tracked at a time, so any visible one is closed before the field is
        // overwritten.
        dialog?.takeIf { it.isShowing }?.dismiss()

        val title = getString(R.string.selfmng_switch_account)
        val confirm = getString(R.string.dialog_alert_button_confirm)
        val cancel = getString(R.string.dialog_alert_btn_cancel)

        dialog = DialogHelper.showDialog(this,
            title,
            confirm,
            { performLogout(this, it) },
            cancel,
            this).dialog
    }

    /**
     * Reports the logout action to CriticalEventMonitor, then flags logoutPending so the logout
     * result starts a new login.
     */
    private fun performLogout(activity: MemberPageActivity, it: View) { //登出
        val bundle = Bundle()
        bundle.putString("action", "Logout")
        (CriticalEventMonitor.getInstance() as CriticalEventMonitor).handleAction(bundle)
        activity.logoutPending = true
        activity.viewModel.logout(activity)
    }

    /**
     * Shown when member detail reports an expired token; msg is the body text and the confirm
     * button reads the login-again string.
     */
    private fun showLoginAgainDialog(msg: String) {
        dialog?.takeIf { it.isShowing }?.dismiss()

        val title = getString(R.string.member_login_again)
        val cancel = getString(R.string.dialog_alert_btn_cancel)

        dialog = DialogHelper.showDialog(this,
            msg,
            title,
            { onLoginAgainConfirm(this, it) },
            cancel,
            { onCancelDialogClick(this, it) }).dialog
    }

    /**
     * Clears the session first, then starts login the same way startLogin does, reusing the
     * LoginSession id when it reports being logged in.
     */
    private fun onLoginAgainConfirm(activity: MemberPageActivity, it: View) {
        activity.loginState.handleLogout()
        if (activity.loginSession.isLoggedIn) {
            activity.loginLauncher.launch(LoginProcessorActivityInput(activity.loginSession.id, true))
        } else {
            activity.loginLauncher.launch(LoginProcessorActivityInput(""))
        }
    }

    /**
     * Closes whatever dialog is currently stored in the field.
     */
    private fun onCancelDialogClick(activity: MemberPageActivity, it: View) {
        activity.dialog!!.dismiss()
    }

    /**
     * The callback is disabled so the dispatcher falls back to the default back handling instead
     * of calling this again, re-enabled for the next press, and then the home screen is started.
     */
    private fun handleBackPress(activity: MemberPageActivity, callback: OnBackPressedCallback) {
        callback.isEnabled = false
        activity.onBackPressedDispatcher.onBackPressed()
        callback.isEnabled = true
        activity.startActivity(ActivityFactory.getLaunchIntent(activity, ActivityFactory.Target.Home))
    }

    /**
     * E-ticket, wallet and collection bag require login and otherwise start login; browse history,
     * favorites and reviews open directly.
     */
    private fun onFeatureClicked(id: MemberHistoryFeatureItem.Id) = when(id) {
        MemberHistoryFeatureItem.Id.E_TICKET -> {
            if (isLoggedIn()) {
                startActivity(Intent(this, ETicketActivity::class.java))
            } else {
                startLogin()
            }
        }

        MemberHistoryFeatureItem.Id.WALLET -> {
            if (loginState.isLoggedIn2) {
                startActivity(Intent(this, WalletActivity::class.java))
            } else {
                startLogin()
            }
        }

        MemberHistoryFeatureItem.Id.BROWSE_HISTORY -> {
            startActivity(ActivityFactory.getLaunchIntentWithData(this, ActivityFactory.Target.BrowseHistory
                , ActivityFactory.BrowseHistoryBundle.createBrowseHistoryBundle(2)))
        }

        MemberHistoryFeatureItem.Id.FAVORITE -> {
            startActivity(ActivityFactory.getLaunchIntentWithData(this, ActivityFactory.Target.CollectionList
                , ActivityFactory.FavoriteBundle.createFavoriteBundle(2)))
        }

        MemberHistoryFeatureItem.Id.REVIEWS -> {
            startActivity(Intent(this, ReviewsListPageActivity::class.java))
        }

        MemberHistoryFeatureItem.Id.COLLECTION_BAG -> {
            if (loginState.isLoggedIn2) {
                startActivity(Intent(this, PointCollectionActivity::class.java))
            } else {
                startLogin()
            }
        }
    }

    /**
     * A null or empty LINE id is ignored, so no bind request is sent.
     */
    private fun bindLineAccount(lineUuid: String?) {
        if (!lineUuid.isNullOrEmpty()) {
            viewModel.postLineBindMember(lineUuid)
        }
    }

    /**
     * Stores the member id and the saved token as session cookies; the same token goes under both
     * token cookie names.
     */
    private fun syncMemberCookies(memberId: String) {
        val token = EncryptedPrefs.getToken(this)
        val cookies = mutableListOf<ValueMap>().apply {
            add(ValueMap("MEMBER_ID", memberId))
            add(ValueMap("FEEC-B2C-TICKET", token))
            add(ValueMap("FEEC-FA-TOKEN", token))
        }
        // The Auth object only assembles the list; loginState.saveCookies receives its cookie
        // list.
        val auth = Auth().apply {
            setToken(token)
            this.cookies.addAll(cookies)
        }
        loginState.saveCookies(auth.cookies)
    }

    /**
     * A null flag counts as false, so reviews stay hidden until the view model reports true.
     */
    private fun onReviewVisibilityChanged(visible: Boolean?) =
        setFeatureVisible(MemberHistoryFeatureItem.Id.REVIEWS, visible == true)

    private fun unregisterLifecycleObserver() = lifecycle.removeObserver(lifecycleObserver)

    /**
     * isFinish=false shows the spinner; isFinish=true hides it and writes the text. An empty
     * description shows the zero-count string, for example (true, null) shows coupon_count_unit
     * formatted with 0.
     */
    private fun updateCouponSection(isFinish: Boolean, description: String?) {
        runOnUiThread {
            if (isFinish) {
                when {
                    TextUtils.isEmpty(description) -> {
                        vb.welfareInfo.textCoupon.text = getString(R.string.coupon_count_unit, 0)
                    }
                    else -> vb.welfareInfo.textCoupon.text = description
                }
            }
            vb.welfareInfo.progressCoupon.visibility = if (isFinish) View.GONE else View.VISIBLE
        }
    }

    /**
     * Same pattern as the other load* methods: show the spinner, then fetch, and
     * productCampaignLive ends it through updateCouponCount. When logged out the whole page is
     * reset instead.
     */
    private fun loadCouponData() {
        if (isLoggedIn()) {
            updateCouponSection(false, null)
            viewModel.fetchMemberCampaigns()
        } else {
            resetToLoggedOut()
        }
    }

    private fun registerLifecycleObserver() = lifecycle.addObserver(lifecycleObserver)

    /**
     * Connects each view-model stream to its handler; all observers are tied to this activity's
     * lifecycle, so they stop when it is destroyed.
     */
    private fun bindLiveData() {
        val activity = this
        viewModel.apply {
            lineBindRespLive.observe(activity) { applyLineBindState(activity, it) }
            orderItemsStateLive.observe(activity) { applyOrderBadges(activity, it) }
            // The user name preference triggers a member-detail reload whenever it becomes
            // non-empty.
            userInfoHelper.prefs.observe(activity) { onUserNameChanged(activity, it) }
            reviewsDisplayLive.observe(activity) { onReviewVisibilityChanged(it) }
            walletInfoLive.observe(activity) { onWalletVisibilityChanged(activity, it) }
            logoutRespLive.observe(activity) { applyLogoutResult(activity, it) }
            productCampaignLive.observe(activity) { applyCouponCountUpdate(activity, it) }
            eventCollectionLive.observe(activity) { applyEventStatusUpdate(activity, it) }
            happyGoPointLive.observe(activity) { applyScoreUpdate(activity, it) }
            shoppingCoinLive.observe(activity) { applyShoppingCoinUpdate(activity, it) }
            fCoinLive.observe(activity) { applyFCoinUpdate(activity, it) }
            memberDetailLive.observe(activity) { applyMemberPageStatus(activity, it) }
        }
    }

    /**
     * A null flag hides the wallet tile.
     */
    private fun onWalletVisibilityChanged(activity: MemberPageActivity, walletVisible: Boolean?) =
        activity.setFeatureVisible(MemberHistoryFeatureItem.Id.WALLET, walletVisible == true)

    /**
     * Chooses the card background by login state and loads it without the cache, so a state change
     * is not masked by an older cached image.
     */
    private fun loadCardImage() {
        runOnUiThread {
            val url = if (isLoggedIn()) 2131230930
            else R.drawable.bg_member_default_card

            // Skipped while finishing, so no image load is started for an activity that is going
            // away.
            if (!isFinishing) {
                imageLoaderProvider.loadImageNoCache(url, vb.memberCard.imgMemberCardBackground)
            }
        }
    }

    /**
     * Three outcomes: not finished shows the spinner; finished with a point string shows the
     * balance; finished with no point shows the binding prompt and a blue binding caption. For
     * example, (true, "1,200") shows 1,200, while (true, null) shows the prompt.
     */
    private fun updateFcoinSection(isFinish: Boolean, point: String?) {
        runOnUiThread {
            val hasPoint = !TextUtils.isEmpty(point)
            val bindView = hasPoint && isFinish
            val pointView = !hasPoint && isFinish
            val title = getString(if (pointView) R.string.page_fcoin_binding_title
                                  else R.string.page_fcoin_title)
            if (bindView) {
                vb.welfareInfo.textFcoin.text = point
            }
            vb.welfareInfo.progressFcoin.visibility = if (isFinish) View.GONE else View.VISIBLE
            vb.welfareInfo.textFCoinBinding.visibility = if (pointView) View.VISIBLE else View.GONE
            vb.welfareInfo.textFcoin.visibility = if (bindView) View.VISIBLE else View.GONE
            vb.welfareInfo.textFCoinCaption.setTextColor(getColor(if (pointView) R.color.blue_558fff
                                                              else R.color.gray_bdc0c9))
            vb.welfareInfo.textFCoinCaption.text = title
            // When binding is not allowed, the caption above the prompt is hidden.
            vb.welfareInfo.textFCoinCaption.visibility = if (!canBindFCoin && pointView) View.GONE else View.VISIBLE
        }
    }

    /**
     * updateFCoinPoint ends this load when fCoinLive emits.
     */
    private fun loadFcoinData() {
        if (isLoggedIn()) {
            updateFcoinSection(false, null)
            viewModel.fetchFCoin()
        } else {
            resetToLoggedOut()
        }
    }

    /**
     * Finished with a value shows it; finished with an empty value shows the textHgPoint prompt,
     * which is the only state in which viewPoint's click does anything. For example,
     * resetToLoggedOut passes "0", so logged-out users see 0 rather than the prompt.
     */
    private fun updatePointSection(isFinish: Boolean, description: String?) {
        runOnUiThread {
            // Empty means null or a zero-length string, as TextUtils.isEmpty treats both.
            val pointNotEmpty = !TextUtils.isEmpty(description)

            if (pointNotEmpty && isFinish) {
                vb.welfareInfo.textHg.text = description
            }
            vb.welfareInfo.textHgPointCaption.setTextColor(getColor(if (!pointNotEmpty && isFinish) R.color.blue_558fff
            else R.color.gray_bdc0c9))
            vb.welfareInfo.textHgPoint.visibility = if (!pointNotEmpty && isFinish) View.VISIBLE else View.GONE
            vb.welfareInfo.textHg.visibility = if (pointNotEmpty && isFinish) View.VISIBLE else View.GONE
            vb.welfareInfo.progressHg.visibility = if (isFinish) View.GONE else View.VISIBLE
        }
    }

    private fun loadPointData() {
        if (isLoggedIn()) {
            updatePointSection(false, null)
            viewModel.fetchHappyGoPoint()
        } else {
            resetToLoggedOut()
        }
    }

    /**
     * Controls the shopping-coin value; unlike the other sections it has no empty-state prompt, so
     * an empty finished value simply hides the text.
     */
    private fun updateScoreSection(isFinish: Boolean, description: String?) {
        runOnUiThread {
            val descEmpty = TextUtils.isEmpty(description)

            if (!descEmpty && isFinish) {
                vb.welfareInfo.tvShoppingCoin.text = description
            }
            vb.welfareInfo.tvShoppingCoin.visibility = if (!descEmpty && isFinish) View.VISIBLE else View.GONE
            vb.welfareInfo.progressShoppingCoin.visibility = if (isFinish) View.GONE else View.VISIBLE
        }
    }

    /**
     * updateShoppingCoin ends this load when shoppingCoinLive emits.
     */
    private fun loadScoreData() {
        if (isLoggedIn()) {
            updateScoreSection(false, null)
            viewModel.fetchShoppingCoin()
        } else {
            resetToLoggedOut()
        }
    }

    /**
     * When logged out, all four badges are reset to 0 instead of requesting counts.
     */
    private fun refreshOrderBadges() {
        if (isLoggedIn()) {
            vb.memberOrder.root.visibility = View.VISIBLE
            viewModel.getOrderItemsState()
        } else {
            refreshBadges()
        }
    }

    /**
     * A tab's count is shown only when showCountBadge is true; otherwise 0 is passed. For example,
     * showCountBadge=true with count=3 gives 3, showCountBadge=false with count=3 gives 0, and a
     * null count gives 0. A null status object leaves that tab's badge as it was.
     */
    private fun applyOrderBadges(
        activity: MemberPageActivity,
        orderItems: OrderItemsStateResp?
    ) {
        if (orderItems != null) {
            // ViewUtils returns the badge to keep, and that badge is handed back on the next
            // update for the same tab.
            orderItems.paymentProcessing?.also { paymentProcessing ->
                activity.processingBadge = ViewUtils.updateBadgeCount(
                    activity,
                    if (paymentProcessing.showCountBadge == true) {
                        paymentProcessing.count ?: 0
                    } else {
                        0
                    },
                    activity.processingBadge,
                    activity.vb.memberOrder.ivTab1
                )
            }
            orderItems.waitingForShipment?.also { waitingForShipment ->
                activity.shipmentBadge = ViewUtils.updateBadgeCount(
                    activity,
                    if (waitingForShipment.showCountBadge == true) {
                        waitingForShipment.count ?: 0
                    } else {
                        0
                    },
                    activity.shipmentBadge,
                    activity.vb.memberOrder.ivTab2
                )
            }
            orderItems.received?.also { received ->
                activity.receivedBadge = ViewUtils.updateBadgeCount(
                    activity,
                    if (received.showCountBadge == true) {
                        received.count ?: 0
                    } else {
                        0
                    },
                    activity.receivedBadge,
                    activity.vb.memberOrder.ivTab3
                )
            }
            orderItems.review?.also { review ->
                activity.reviewBadge = ViewUtils.updateBadgeCount(
                    activity,
                    if (review.showCountBadge == true) {
                        review.count ?: 0
                    } else {
                        0
                    },
                    activity.reviewBadge,
                    activity.vb.memberOrder.ivTab4
                )
            }

        }
    }

    /**
     * Sets all four tab badges to a count of 0, used on logout and when logged out.
     */
    private fun refreshBadges() {
        processingBadge = ViewUtils.updateBadgeCount(this, 0, processingBadge, vb.memberOrder.ivTab1)
        shipmentBadge = ViewUtils.updateBadgeCount(this, 0, shipmentBadge, vb.memberOrder.ivTab2)
        receivedBadge = ViewUtils.updateBadgeCount(this, 0, receivedBadge, vb.memberOrder.ivTab3)
        reviewBadge = ViewUtils.updateBadgeCount(this, 0, reviewBadge, vb.memberOrder.ivTab4)
    }

    /**
     * Reloads member detail once the stored user name becomes non-empty.
     */
    private fun onUserNameChanged(activity: MemberPageActivity, s: String?) {
        if (s!!.isNotEmpty()) activity.viewModel.postMemberDetail()
    }

    /**
     * The point and FCoin panels stay hidden until their results arrive, since updateFeatureScore
     * and updateFCoinPoint make them visible again.
     */
    private fun showDefaultWelfareViews() {
        vb.welfareInfo.viewPoint.visibility = View.GONE
        vb.welfareInfo.viewFCoin.visibility = View.GONE
        vb.welfareInfo.viewShoppingCoin.visibility = View.VISIBLE
        vb.welfareInfo.viewCoupon.visibility = View.VISIBLE
        vb.pointDivider.visibility = View.VISIBLE
    }

    /**
     * Rebuilds the grid list from featureItems in insertion order, skipping only ids explicitly
     * set to false, and hands it to the adapter.
     */
    private fun refreshFeatureList() {
        val toShowList = mutableListOf<MemberHistoryFeatureItem>().apply {
            for ((id, item) in featureItems) {
                if (featureVisibility[id] != false)
                    add(item)
            }
        }
        featureAdapter.submitList(toShowList)
    }

    /**
     * Every visibility change rebuilds and resubmits the whole list.
     */
    private fun setFeatureVisible(id: MemberHistoryFeatureItem.Id, visible: Boolean) {
        featureVisibility[id] = visible
        refreshFeatureList()
    }

    /**
     * Views with fixed behavior share this activity's onClick; the rest get lambdas with their own
     * login checks.
     */
    private fun bindClickListeners() {
        val activity = this
        vb.apply {
            memberCard.tvLogin.setOnClickListener(activity)

            textMemberLogout.setOnClickListener(activity)

            toolbar.imgSetting.setOnClickListener(activity)

            textMemberEditProfile.setOnClickListener(activity)

            textMemberReceiver.setOnClickListener(activity)

            textMemberCreditCard.setOnClickListener(activity)

            textMemberStore.setOnClickListener(activity)

            textMemberQa.setOnClickListener(activity)

            textGoldenMemberDescription.setOnClickListener(activity)

            welfareInfo.viewFCoin.setOnClickListener(activity)

            welfareInfo.viewCoupon.setOnClickListener(activity)

            welfareInfo.viewPoint.setOnClickListener(activity)

            // This listener is replaced in applyMemberPageStatus once member detail arrives, and
            // removed entirely when LINE is already bound.
            lineBindView.setOnClickListener {
                if (isLoggedIn()) {
                    launchLineLogin()
                } else {
                    startLogin()
                }
            }

            textMemberInvoice.setOnClickListener {
                openInvoicePage()
            }

            welfareInfo.viewShoppingCoin.setOnClickListener {
                if (isLoggedIn()) {
                    startActivity(ActivityFactory.getLaunchIntentWithData(activity, ActivityFactory.Target.Voucher, 2))
                } else {
                    startLogin()
                }
            }

            // The receipt screen opens only when AppInstallDialog.showIfIncomplete returns false.
            textMemberReceipt.setOnClickListener {
                if (isLoggedIn()) {
                    // This check runs on every tap, so the dialog can reappear until the check
                    // passes.
                    if (!AppInstallDialog.showIfIncomplete(activity)) {
                        textLauncher.launch("")
                    }
                } else {
                    startLogin()
                }
            }

            // This lambda replaces the onClick listener set on viewPoint above, so only this
            // handler runs. It acts only while the point prompt is visible, that is, after a
            // finished load with no value.
            welfareInfo.viewPoint.setOnClickListener {
                if (vb.welfareInfo.textHgPoint.visibility == View.VISIBLE) {
                    if (!AppInstallDialog.showIfIncomplete(activity)) {
                        startActivity(Intent(activity, HappyGoBindingActivity::class.java))
                    }
                }
            }

            // The tab key picks the starting tab of the history list.
            memberOrder.tvLookMore.setOnClickListener {
                if (isLoggedIn()) {
                    val intent = Intent(activity, HistoryDealListPageActivity::class.java).apply {
                        putExtra("historyTab", "ALL")
                        // Passes the latest order-status snapshot, which may be null if no counts
                        // have arrived yet.
                        putExtra("data", viewModel.orderItemsStateLive.value as Serializable?)
                    }
                    startActivity(intent)
                } else {
                    startLogin()
                }
            }

            memberOrder.viewTab1.setOnClickListener {
                if (isLoggedIn()) {
                    val intent = Intent(activity, HistoryDealListPageActivity::class.java).apply {
                        putExtra("historyTab", "PAYMENT_PROCESSING")
                        putExtra("data", viewModel.orderItemsStateLive.value as Serializable?)
                    }
                    startActivity(intent)
                } else {
                    startLogin()
                }
            }

            memberOrder.viewTab2.setOnClickListener {
                if (isLoggedIn()) {
                    val intent = Intent(activity, HistoryDealListPageActivity::class.java).apply {
                        putExtra("historyTab", "WAITING_FOR_SHIPMENT")
                        putExtra("data", viewModel.orderItemsStateLive.value as Serializable?)
                    }
                    startActivity(intent)
                } else {
                    startLogin()
                }
            }

            memberOrder.viewTab3.setOnClickListener {
                if (isLoggedIn()) {
                    val intent = Intent(activity, HistoryDealListPageActivity::class.java).apply {
                        putExtra("historyTab", "RECEIVED")
                        putExtra("data", viewModel.orderItemsStateLive.value as Serializable?)
                    }
                    startActivity(intent)
                } else {
                    startLogin()
                }
            }

            memberOrder.viewTab4.setOnClickListener {
                if (isLoggedIn()) {
                    val intent = Intent(activity, HistoryDealListPageActivity::class.java).apply {
                        putExtra("historyTab", "REVIEW")
                        putExtra("data", viewModel.orderItemsStateLive.value as Serializable?)
                    }
                    startActivity(intent)
                } else {
                    startLogin()
                }
            }
        }
    }

    /**
     * Closes any visible dialog first, then shows a confirm-only message dialog.
     */
    private fun showMessageDialog(message: String) {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = DialogHelper.showDialog(this,
                                         message,
                                         getString(R.string.dialog_alert_button_confirm)).dialog
    }

    /**
     * Shown after a logout that was not followed by a new login.
     */
    private fun showLogoutHintDialog() {

        dialog?.takeIf { it.isShowing }?.dismiss()

        val title = getString(R.string.logout_hint)
        val confirm = getString(R.string.dialog_alert_button_confirm)

        dialog = DialogHelper.showDialog(this,
            title,
            confirm).dialog
    }

    /**
     * Shown for any member-detail state other than TokenExpired, Done or NotLogin: the name and
     * the FCoin and coupon values all show the cantget text.
     */
    private fun showErrorState() {
        runOnUiThread {
            val str = getString(R.string.cantget)
            setNameRowVisible(true)
            updateMemberName(str)
            updateLoginCard()
            loadCardImage()
            updateFcoinSection(true, getString(R.string.cantget))
            updateCouponSection(true, getString(R.string.cantget))
            setLoginLayoutVisible(false)
        }
    }

    /**
     * The enabled state is set again after login and logout results, since the refresh listener
     * needs a session to load data.
     */
    private fun setupRefresh() {
        vb.swipeContainer.apply {
            // 未登入時不允許下拉刷新
            isEnabled = isLoggedIn()
            setOnRefreshListener(refreshListener)
            setColorSchemeResources(
                R.color.progress1,
                R.color.progress2,
                R.color.progress3,
                R.color.progress4
            )
        }
    }

    /**
     * setupRefresh must run before bindClickListeners and the data load, and mStatePanel must be
     * found before any state change.
     */
    private fun initViews() {
        navBar.pageType = navBarStyle
        mStatePanel = findViewById(R.id.statePanel)
        setupRefresh()
        loadCardImage()
        setupFeatureGrid()
        bindClickListeners()
    }

    /**
     * Four columns, with the item animator off so resubmitted lists replace tiles without
     * animation.
     */
    private fun setupFeatureGrid() {
        vb.memberHistoryFeature.root.apply {
            layoutManager = GridLayoutManager(this@MemberPageActivity, 4)
            adapter = featureAdapter
            // The default animator is removed so resubmitting the list does not animate the tiles.
            itemAnimator = null
            addItemDecoration(SpacingItemDecoration(4))
        }

        // The insertion order here is the grid's display order.
        featureItems[MemberHistoryFeatureItem.Id.E_TICKET] = MemberHistoryFeatureItem(
            MemberHistoryFeatureItem.Id.E_TICKET,
            R.drawable.img_e_ticket,
            text = getString(R.string.page_e_ticket)
        )
        featureItems[MemberHistoryFeatureItem.Id.WALLET] = MemberHistoryFeatureItem(
            MemberHistoryFeatureItem.Id.WALLET,
            R.drawable.img_wallet,
            text = getString(R.string.page_wallet)
        )
        featureItems[MemberHistoryFeatureItem.Id.BROWSE_HISTORY] = MemberHistoryFeatureItem(
            MemberHistoryFeatureItem.Id.BROWSE_HISTORY,
            2131231382,
            text = getString(R.string.more_tab_history)
        )
        featureItems[MemberHistoryFeatureItem.Id.FAVORITE] = MemberHistoryFeatureItem(
            MemberHistoryFeatureItem.Id.FAVORITE,
            R.drawable.ic_heart_outline,
            text = getString(R.string.more_tab_favorite)
        )
        featureItems[MemberHistoryFeatureItem.Id.REVIEWS] = MemberHistoryFeatureItem(
            MemberHistoryFeatureItem.Id.REVIEWS,
            R.drawable.img_svg_recomment,
            text = "查看評價"
        )
        featureItems[MemberHistoryFeatureItem.Id.COLLECTION_BAG] = MemberHistoryFeatureItem(
            MemberHistoryFeatureItem.Id.COLLECTION_BAG,
            R.drawable.gift_box,
            text = getString(R.string.page_event_collect_bag)
        )
        // Shows all six tiles until the view model reports visibility flags.
        refreshFeatureList()

    }

    /**
     * Both state methods pass an event code to StatePanel.onPageEvent.
     */
    private fun showStateSuccess() {
        mStatePanel.onPageEvent(52, null)
    }

    private fun showStateLoading() {
        mStatePanel.onPageEvent(51, null)
    }

    /**
     * Each section shows its spinner and requests its data; nothing happens when logged out.
     */
    private fun loadAllSections() {
        if (isLoggedIn()) {
            refreshOrderBadges()
            loadFcoinData()
            loadCouponData()
            loadScoreData()
            loadPointData()
        }
    }

    /**
     * Redraws every section for a logged-out user: name, logout and LINE rows hidden, login button
     * shown, placeholder card, point and shopping coin set to "0", and the wallet tile hidden.
     */
    private fun resetToLoggedOut() {
        runOnUiThread {
            setNameRowVisible(false)
            updateLoginCard()
            loadCardImage()
            updateFcoinSection(true, null)
            updateCouponSection(true, null)
            // The string "0" takes the value branch, so 0 is shown instead of the binding prompt.
            updatePointSection(true, "0")
            updateScoreSection(true, "0")
            setLogoutVisible(false)
            setLoginLayoutVisible(false)
            vb.lineBindView.visibility = View.GONE
            // Sets an explicit false, so the wallet stays hidden until walletInfoLive reports
            // true.
            setFeatureVisible(MemberHistoryFeatureItem.Id.WALLET, false)
        }
    }

    /**
     * Called after the FCoin binding returns: clears the loading state started by the binding
     * click and reloads the balance.
     */
    private fun refreshAfterDelay() {
        showStateSuccess()
        loadFcoinData()
    }

    /**
     * A null title falls back to the campaign title; the same title is used both as the page name
     * and as the tracked screen name.
     */
    private fun openWebPage(pageTitleName: String?, url: String) {
        val pageTitle = pageTitleName ?: getString(R.string.page_title_campaign)
        val intent = ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.Web)
        intent.putExtra("com.fe.calroro.pagename", pageTitle)
        intent.putExtra("com.fe.calroro.gascreenname", pageTitle)
        intent.putExtra("com.fe.calroro.weburl", url)
        intent.putExtra("isTurnProgressTransparent", true)
        startActivity(intent)
    }

    /**
     * Puts the page into loading; applyLoginResult switches it back when the login screen returns.
     */
    private fun startLogin() {
        showStateLoading()
        // When LoginSession reports logged in, its id is passed with the flag set; otherwise an
        // empty id starts a fresh login.
        if (loginSession.isLoggedIn) {
            loginLauncher.launch(LoginProcessorActivityInput(loginSession.id, true))
        } else {
            loginLauncher.launch(LoginProcessorActivityInput(""))
        }
    }

    /**
     * The invoice page requires login.
     */
    private fun openInvoicePage() {
        if (loginState.isLoggedIn2) {
            startActivity(Intent(this, InvoicePageActivity::class.java))
        } else {
            startLogin()
        }
    }

    /**
     * Called after logout so the tracked screen and the nav bar reflect the logged-out state.
     */
    private fun trackScreenAndRefreshNavBar() {
        TrackingEvents.trackAppearance(getScreenName())
        navBar.refresh()
    }

    private fun getScreenName() = TAG

    private fun isLoggedIn() = loginState.isLoggedIn2

    /**
     * Logged in shows the member info block; logged out resets all sections and restores the
     * default welfare panel layout.
     */
    private fun updateLoginLayout() {
        if (isLoggedIn()) {
            setLoginLayoutVisible(true)
        } else {
            resetToLoggedOut()
            showDefaultWelfareViews()
        }
    }

    /**
     * The layout is updated first from the local session, before the view model's results arrive.
     */
    private fun loadMemberPage() {
        updateLoginLayout()
        viewModel.loadMemberPage()
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * Both buttons route to onClick with the clicked view, so that method decides what each button
     * does.
     */
    private fun showLogoutDialog() { // 登出要顯示對話框

        dialog?.takeIf { it.isShowing }?.dismiss()

        val title = getString(R.string.selfmng_logout)
        val confirm = getString(R.string.dialog_alert_button_confirm)
        val cancel = getString(R.string.dialog_alert_btn_cancel)

        dialog = DialogHelper.showDialog(this,
            title,
            confirm,
            this,
            cancel,
            this).dialog
    }

    /**
     * Only a SUCCESS response continues to binding; any other code is logged with the full result.
     */
    private fun onLineLoginResult(activity: MemberPageActivity, it: ActivityResult) {
        val result = activity.lineLoginHelper.parseLoginResult(it.data)
        if (result.responseCode == LineApiResponseCode.SUCCESS) {
            // The ID token's subject is used as the LINE id; if it is null, bindLineAccount sends
            // nothing.
            activity.bindLineAccount(result.lineIdToken?.subject)
        } else {
            App.logError("LineLogin", "responseCode=" + result.responseCode + " result=" + result)
        }
    }

    /**
     * The bind result reuses the LogoutResp type; success shows a message, refetches the member
     * detail in a coroutine, and then runs the same refresh as pull-down.
     */
    private fun applyLineBindState(activity: MemberPageActivity, it: MemberPageViewModel.LogoutResp?) {
        if (it?.isSuccess == true) {
            activity.showMessageDialog("Line綁定成功")
            // Launched in lifecycleScope, so the refetch and refresh are cancelled if the activity
            // is destroyed first.
            activity.lifecycleScope.launch {
                activity.userInfoHelper.fetchMemberDetail()
                activity.refreshListener.onRefresh()
            }
        } else {
            activity.showMessageDialog(it?.message ?: "Line綁定失敗")
        }
    }

    /**
     * Runs for every logout result without checking success: it clears the session, cached user
     * data and the stored member detail, and resets the page.
     */
    private fun applyLogoutResult(activity: MemberPageActivity, it: MemberPageViewModel.LogoutResp?) {
        // The session is cleared first, so the isLoggedIn() checks that follow see the logged-out
        // state.
        activity.loginState.handleLogout()
        activity.userInfoHelper.clearUserData()
        activity.vb.swipeContainer.isEnabled = activity.isLoggedIn()
        activity.refreshBadges()
        activity.trackScreenAndRefreshNavBar()
        activity.resetToLoggedOut()
        activity.viewModel.clearMemberData()
        EncryptedPrefs.putStringPref(activity, "memberDetail", "")
        activity.showDefaultWelfareViews()
        // The flag is cleared before use, so a later logout from the dialog shows the hint instead
        // of starting another login.
        if (activity.logoutPending) {
            activity.logoutPending = false
            activity.startLogin()
        } else {
            activity.showLogoutHintDialog()
        }
    }

    /**
     * The apply* methods below forward LiveData values to the matching update* method.
     */
    private fun applyCouponCountUpdate(activity: MemberPageActivity, it: Int?) {
        activity.updateCouponCount(activity, it)
    }

    private fun applyEventStatusUpdate(activity: MemberPageActivity, it: MemberPageViewModel.EventCollectionInfo?) {
        activity.updateEventStatus(activity, it)
    }

    private fun applyScoreUpdate(activity: MemberPageActivity, it: Int?) {
        activity.updateFeatureScore(activity, it)
    }

    private fun applyShoppingCoinUpdate(activity: MemberPageActivity, it: Float?) {
        activity.updateShoppingCoin(activity, it)
    }

    private fun applyFCoinUpdate(activity: MemberPageActivity, it: Int?) {
        activity.updateFCoinPoint(activity, it)
    }

    /**
     * Dispatches on the member-detail state; null also falls into the error branch.
     */
    private fun applyMemberPageStatus(activity: MemberPageActivity, it: MemberPageViewModel.MemberDetailState?) {
        when (it) {
            is MemberPageViewModel.MemberDetailState.TokenExpired -> activity.showLoginAgainDialog(it.msg)
            is MemberPageViewModel.MemberDetailState.Done -> {
                // A null result or name falls back to the default member name.
                val name = it.result?.name ?: activity.getString(R.string.member_default_name)
                activity.showMemberName(name)
                val detail = it.result
                if (detail != null) {
                    val memberId = detail.memberId
                    // Cookies are synced only once per login, when pendingMemberSync is set and a
                    // member id is present.
                    if (!memberId.isNullOrEmpty() && activity.pendingMemberSync) {
                        activity.syncMemberCookies(memberId)
                        activity.pendingMemberSync = false
                    }
                    detail.gender?.let { gender ->
                        EncryptedPrefs.setMemberGender(activity, MemberGenderType.toMemberGenderType(gender))
                    }
                    EncryptedPrefs.saveMemberDetail(detail)
                    // A non-empty lineId counts as bound: the title is green, the arrow is hidden,
                    // and the row stops reacting to taps.
                    val lineBound = !detail.lineId.isNullOrEmpty()
                    activity.vb.textLineBindTitle.text = if (lineBound) {
                        activity.getString(R.string.member_line_bind_title_bound)
                    } else {
                        activity.getString(R.string.member_line_bind_title_unbound)
                    }
                    activity.vb.textLineBindTitle.setTextColor(activity.getColor(
                        if (lineBound) R.color.green_34c759 else R.color.blue_558fff))
                    // A missing flag counts as not bindable.
                    activity.canBindFCoin = detail.canBindFetCoin ?: false
                    if (activity.canBindFCoin) {
                        activity.vb.welfareInfo.textFCoinBinding.text = activity.getString(R.string.member_fcoin_binding)
                        activity.vb.welfareInfo.textFCoinBinding.setTextColor(activity.getColor(R.color.blue_558fff))
                    } else {
                        activity.vb.welfareInfo.textFCoinBinding.text =
                            activity.getString(R.string.member_fcoin_can_not_binding)
                        activity.vb.welfareInfo.textFCoinBinding.setTextColor(activity.getColor(R.color.gray_bdc0c9))
                    }
                    // Replaces the listener set in bindClickListeners.
                    if (lineBound) {
                        activity.vb.lineBindView.setOnClickListener(null)
                    } else {
                        activity.vb.lineBindView.setOnClickListener {
                            if (activity.isLoggedIn()) activity.launchLineLogin() else activity.startLogin()
                        }
                    }
                    activity.vb.lineBindArrow.visibility = if (lineBound) View.GONE else View.VISIBLE
                }
                // Only after member detail arrives are the reward sections and order counts
                // loaded.
                activity.loadAllSections()
                activity.navBar.refresh()
                activity.viewModel.getOrderItemsState()
            }
            is MemberPageViewModel.MemberDetailState.NotLogin -> {
                // The server reports no login, so the page is reset even if the local session
                // still reports one.
                activity.resetToLoggedOut()
                activity.showDefaultWelfareViews()
            }
            else -> activity.showErrorState()
        }
    }

    /**
     * Each result stops the pull-to-refresh spinner, so it ends at the first of the four section
     * results.
     */
    private fun updateCouponCount(activity: MemberPageActivity, count: Int?) {
        activity.vb.swipeContainer.isRefreshing = false
        activity.updateCouponSection(true, activity.getString(R.string.coupon_count_unit, count))
    }

    /**
     * Event icon and name override the defaults only when non-empty; otherwise the stored tile
     * text and icon stay.
     */
    private fun updateEventStatus(activity: MemberPageActivity, event: MemberPageViewModel.EventCollectionInfo?) {
        val item = activity.featureItems[MemberHistoryFeatureItem.Id.COLLECTION_BAG]

        if (item != null) {
            // Empty strings are treated like null, so an empty iconName keeps the current label.
            val name = event?.eventInfo?.iconName?.takeIf { it.isNotEmpty() } ?: item.text
            val img = event?.eventInfo?.iconImg?.takeIf { it.isNotEmpty() } ?: item.iconUrl

            activity.featureItems[MemberHistoryFeatureItem.Id.COLLECTION_BAG] = item.copy(iconUrl = img, text = name)

        }

        // The tile is shown only when isEnableEvent is true; a null event hides it.
        activity.setFeatureVisible(MemberHistoryFeatureItem.Id.COLLECTION_BAG, event?.isEnableEvent == true)
    }

    /**
     * Makes the point panel visible again after showDefaultWelfareViews hid it.
     */
    private fun updateFeatureScore(activity: MemberPageActivity, value: Int?) {
        activity.vb.swipeContainer.isRefreshing = false
        activity.vb.welfareInfo.viewPoint.visibility = View.VISIBLE
        if (value != null) {
            // Formatted with the default locale's number format, for example 12345 becomes 12,345
            // where commas group digits.
            activity.updatePointSection(true, NumberFormat.getNumberInstance().format(value))
        } else {
            activity.updatePointSection(true, null)
        }
    }

    /**
     * A null value shows "0" rather than hiding the text.
     */
    private fun updateShoppingCoin(activity: MemberPageActivity, value: Float?) {
        activity.vb.swipeContainer.isRefreshing = false
        if (value != null) {
            activity.updateScoreSection(true, FloatFormatter.INSTANCE.formatFloat(value))
        } else {
            activity.updateScoreSection(true, "0")
        }
    }

    /**
     * A null value leaves the point empty, so updateFcoinSection shows the binding prompt.
     */
    private fun updateFCoinPoint(activity: MemberPageActivity, value: Int?) {
        activity.vb.swipeContainer.isRefreshing = false
        activity.vb.welfareInfo.viewFCoin.visibility = View.VISIBLE
        if (value != null) {
            activity.updateFcoinSection(true, NumberFormat.getNumberInstance().format(value))
        } else {
            activity.updateFcoinSection(true, null)
        }
    }

    /**
     * An empty name hides the name row instead of showing a blank line.
     */
    private fun updateMemberName(name: String) {
        runOnUiThread {
            if (name.isNotEmpty()) {
                vb.memberCard.textMemberName.text = name
            } else {
                setNameRowVisible(false)
            }
        }
    }

    /**
     * runOnUiThread runs at once when already on the main thread, otherwise it posts.
     */
    private fun setNameRowVisible(isShow: Boolean) {
        runOnUiThread {
            val visible = if (isShow) View.VISIBLE else View.GONE
            // Visibility is assigned only when it differs from the current value.
            if (visible != vb.memberCard.textMemberName.visibility) {
                vb.memberCard.textMemberName.visibility = visible
            }
        }
    }

    private fun setLogoutVisible(isShow: Boolean) {
        runOnUiThread {
            val visible = if (isShow) View.VISIBLE else View.GONE
            if (visible != vb.textMemberLogout.visibility) {
                vb.textMemberLogout.visibility = visible
            }
        }
    }

    private fun setLoginLayoutVisible(isVisible: Boolean) {
        runOnUiThread {
            val visible = if (isVisible) View.VISIBLE else View.GONE
            if (visible != vb.memberCard.memberInfoView.visibility) {
                vb.memberCard.memberInfoView.visibility = visible
            }
        }
    }

    /**
     * The login button is shown only when logged out.
     */
    private fun updateLoginCard() {
        runOnUiThread {
            if (isLoggedIn()) {
                vb.memberCard.tvLogin.visibility = View.GONE
            } else {
                vb.memberCard.tvLogin.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Starts the LINE login screen; its result reaches onLineLoginResult.
     */
    fun launchLineLogin() {
        lineLoginLauncher.launch(lineLoginHelper.createLoginIntent())
    }

    /**
     * The view is dereferenced with !!, so every caller must pass the clicked view.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            // Logs out directly, without logoutPending, so the result shows the logout hint; when
            // logged out it starts login.
            R.id.btnRight -> {
                if (isLoggedIn()) {
                    val bundle = Bundle()
                    bundle.putString("action", "Logout")
                    (CriticalEventMonitor.getInstance() as CriticalEventMonitor).handleAction(bundle)
                    viewModel.logout(this)
                } else {
                    startLogin()
                }
            }
            R.id.img_setting -> MoreActivity.start(this)
            R.id.text_golden_member_description -> {
                openWebPage(getString(R.string.golden_member_customer_describe),
                    "https://event.store.example/event/goldencard/index.html")
            }
            R.id.text_member_credit_card -> {
                if (isLoggedIn()) {
                    startActivity(ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.CreditCardManage))
                } else {
                    startLogin()
                }
            }
            R.id.text_member_edit_profile -> {
                if (isLoggedIn()) {
                    startActivity(ActivityFactory.getLaunchIntentWithData(this, ActivityFactory.Target.UserDetail, true))
                } else {
                    startLogin()
                }
            }
            R.id.text_member_logout -> {
                if (isLoggedIn()) {
                    showLogoutDialog()
                }
            }
            R.id.text_member_qa -> {
                openWebPage(getString(R.string.page_qa), UrlFactory.getUrl(UrlFactory.Target.CommonProblem))
            }
            R.id.text_member_receiver -> {
                if (isLoggedIn()) {
                    lifecycleObserver.launchConsigneeManager()
                } else {
                    startLogin()
                }
            }
            R.id.text_member_store -> {
                if (isLoggedIn()) {
                    startActivity(ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.CvsManage))
                } else {
                    startLogin()
                }
            }
            R.id.tv_login -> {
                if (!isLoggedIn()) {
                    startLogin()
                }
            }
            R.id.view_coupon -> {
                if (isLoggedIn()) {
                    startActivity(ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.MemberCouponList))
                } else {
                    startLogin()
                }
            }
            // With the binding prompt visible, a user who cannot bind gets the switch-account
            // dialog, and one who can bind goes to the binding screen; otherwise the FCoin detail
            // screen opens.
            R.id.view_f_coin -> {
                if (isLoggedIn()) {
                    // Visibility is the deciding signal here: updateFcoinSection shows this prompt
                    // only after a finished load with no value.
                    if (vb.welfareInfo.textFCoinBinding.visibility == View.VISIBLE) {
                        if (!canBindFCoin) {
                            showSwitchAccountDialog()
                        } else {
                            showStateLoading()
                            refreshLauncher.launch("")
                        }
                    } else {
                        val intent = Intent(this, FCoinPointActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt("id", 2)
                        // Passes the last loaded balance, or 0 if none has arrived.
                        bundle.putInt("data", viewModel.fCoinLive.value ?: 0)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                } else {
                    startLogin()
                }
            }
            else -> Unit
        }
    }

    /**
     * The order matters: inflate the binding, set up views, start the load, then observe LiveData.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any access to vb or the lazy navBar.
        vb = MemberPageBinding.inflate(layoutInflater)
        setContentView(vb.root)
        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this) { handleBackPress(this@MemberPageActivity, this) }
        setSystemBarColors(vb.statusBarBg, vb.navBarBg, vb.mainView, true, true)
        initViews()
        // The first load starts before the observers are attached; LiveData delivers its latest
        // value once observing starts.
        loadMemberPage()
        bindLiveData()
        registerLifecycleObserver()
    }

    /**
     * Closes the dialog, releases the panel and nav bar, detaches the launcher observer, and drops
     * the badge references.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissDialog()
        mStatePanel.release()
        navBar.release()
        unregisterLifecycleObserver()
        processingBadge = null
        shipmentBadge = null
        receivedBadge = null
        reviewBadge = null
    }
}
