/*
 * Backs the member page by loading point, coin, wallet, campaign, review, order and member-detail
 * data from repositories and publishing each result through its own LiveData. Each fetch launches
 * a coroutine in viewModelScope, awaits one repository call and writes the result, so observers
 * receive values independently and in whatever order the calls finish. postMemberDetail picks the
 * member state from the session, the cached detail in EncryptedPrefs or a network call, and then
 * starts the wallet fetch. Logout and LINE binding reduce server responses to a success flag plus
 * message.
 */
package com.fe.calroro.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.EventPointTitle
import com.fe.calroro.model.MemberInfoDetail
import com.fe.calroro.model.OrderItemsStateResp
import com.fe.calroro.provider.ProviderResources
import com.fe.calroro.repository.FCoinRepo
import com.fe.calroro.repository.HappyGoPointRepo
import com.fe.calroro.repository.MemberDataRepo
import com.fe.calroro.repository.MessageRepo
import com.fe.calroro.repository.OrderRepo
import com.fe.calroro.repository.PointCollectionRepo
import com.fe.calroro.repository.ProductCampaignRepo
import com.fe.calroro.repository.ReviewsRepo
import com.fe.calroro.repository.ShoppingCoinRepo
import com.fe.calroro.repository.WalletRepo
import com.fe.calroro.state.UserSessionManager
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.launch

class MemberPageViewModel : ViewModel() {

    /**
     * Holds the float amount from fetchShoppingCoin and is exposed as shoppingCoinLive.
     */
    private val _pageStatus = MutableLiveData<Float?>()
    private val _fCoin = MutableLiveData<Int?>()
    private val _happyGoPoint = MutableLiveData<Int?>()
    /**
     * Holds the walletEnabled flag from fetchWalletInfo and is exposed as walletInfoLive; it
     * becomes null when the response or its data is missing.
     */
    private val _shoppingCoin = MutableLiveData<Boolean?>()
    private val _eventStatus = MutableLiveData<EventCollectionInfo?>()
    private val _campaignCount = MutableLiveData<Int?>()
    private val _logoutResult = MutableLiveData<LogoutResp?>()
    private val _reviewsDisplayResult = MutableLiveData<Boolean?>()
    private val _memberDetailResult = MutableLiveData<MemberDetailState?>()
    private val _orderItemsState = MutableLiveData<OrderItemsStateResp?>()
    private val _lineBindResp = MutableLiveData<LogoutResp?>()

    val shoppingCoinLive: LiveData<Float?> = _pageStatus
    val fCoinLive: LiveData<Int?> = _fCoin
    val happyGoPointLive: LiveData<Int?> = _happyGoPoint
    val walletInfoLive: LiveData<Boolean?> = _shoppingCoin
    val eventCollectionLive: LiveData<EventCollectionInfo?> = _eventStatus
    val productCampaignLive: LiveData<Int?> = _campaignCount
    val logoutRespLive: LiveData<LogoutResp?> = _logoutResult
    val reviewsDisplayLive: LiveData<Boolean?> = _reviewsDisplayResult
    val memberDetailLive: LiveData<MemberDetailState?> = _memberDetailResult
    val orderItemsStateLive: LiveData<OrderItemsStateResp?> = _orderItemsState
    val lineBindRespLive: LiveData<LogoutResp?> = _lineBindResp

    /**
     * Each repository is built on first use, so a screen that calls only some fetches creates only
     * those repositories.
     */
    private val happyGoPointRepo by lazy { HappyGoPointRepo() }
    private val memberDataRepo by lazy { MemberDataRepo() }
    private val orderRepo by lazy { OrderRepo() }
    private val messageRepo by lazy { MessageRepo() }
    private val reviewsRepo by lazy { ReviewsRepo() }
    private val shoppingCoinRepo by lazy { ShoppingCoinRepo() }
    private val walletRepo by lazy { WalletRepo() }
    private val fCoinRepo by lazy { FCoinRepo() }
    private val pointCollectionRepo by lazy { PointCollectionRepo() }
    private val productCampaignRepo by lazy { ProductCampaignRepo() }

    /**
     * The page's own entries: the point collection event and the reviews.
     */
    fun loadMemberPage() {
        // Both requests run concurrently; neither waits for the other.
        fetchEventDisplayStatus()
        fetchReviewsDisplayStatus()
    }

    fun fetchEventDisplayStatus() {
        viewModelScope.launch {
            val eventPointTitle = pointCollectionRepo.fetchEventList()
            // isEnableEvent is true exactly when a title came back, so a null title still
            // publishes a value (false, null) instead of leaving the LiveData unset.
            _eventStatus.value = EventCollectionInfo(
                isEnableEvent = (eventPointTitle != null),
                eventInfo = eventPointTitle
            )
        }
    }

    fun fetchFCoin() {
        viewModelScope.launch {
            // A missing response or amount publishes null, which observers can tell apart from a
            // zero balance.
            val fCoinResp = fCoinRepo.postWya2FCoinPoint()?.coinAmount
            _fCoin.value = fCoinResp
        }
    }

    fun fetchHappyGoPoint() {
        viewModelScope.launch {
            val hgPoint = happyGoPointRepo.postWya2HgPoints()?.data?.coinAmount
            _happyGoPoint.value = hgPoint
        }
    }

    fun fetchMemberCampaigns() {
        viewModelScope.launch {
            // Only campaigns whose flag is exactly true are counted, so null flags count as
            // hidden; flags true, null, false give 1, and a missing response or list gives 0
            // rather than null.
            val campaigns = productCampaignRepo.fetchMemberCampaigns()
                ?.campaigns
                ?.filter { it.canShowInMemberPage == true }
                ?.size ?: 0
            _campaignCount.value = campaigns
        }
    }

    fun fetchReviewsDisplayStatus() {
        viewModelScope.launch {
            val reviewsDisplayResponse = reviewsRepo.fetchReviewsDisplayStatus()
            _reviewsDisplayResult.value = reviewsDisplayResponse
        }
    }

    fun fetchShoppingCoin() {
        viewModelScope.launch {
            val shoppingCoinResp = shoppingCoinRepo.fetchFloatShoppingCoin()
            _pageStatus.value = shoppingCoinResp
        }
    }

    fun getOrderItemsState() {
        viewModelScope.launch {
            val orderItemsStateResponse = orderRepo.fetchOrderItemsState()
            _orderItemsState.value = orderItemsStateResponse
        }
    }

    /**
     * Called only from postMemberDetail, after the member state has been published.
     */
    private fun fetchWalletInfo() {
        viewModelScope.launch {
            val properties = walletRepo.fetchWalletInfo()?.data?.walletEnabled
            _shoppingCoin.value = properties
        }
    }

    fun logout(context: Context) {
        // When called on the main thread, viewModelScope starts this coroutine immediately, so the
        // bearer string is built from the stored token before the session and cookie cleanup below
        // runs. The member detail LiveData is not reset here; clearMemberData does that.
        postMemberLogout()
        UserSessionManager.getInstance().handleLogout()
        EncryptedPrefs.removeStaleCookies(context)
        ProviderResources(App.appContext).release()
    }

    /**
     * After a logout the member detail goes back to the logged-out state.
     */
    fun clearMemberData() {
        _memberDetailResult.value = MemberDetailState.NotLogin
    }

    fun postLineBindMember(lineUuid: String) {
        viewModelScope.launch {
            val lineBindResp = memberDataRepo.postLineBindMember(lineUuid)
            _lineBindResp.value = LogoutResp(
                isSuccess = (lineBindResp?.code).toString() == "1",
                message = lineBindResp?.message
            )
        }
    }

    fun postMemberDetail() {
        viewModelScope.launch {
            // A logged-out user still gets wallet info after the NotLogin state.
            if (!UserSessionManager.getInstance().isLoggedIn2()) {
                _memberDetailResult.value = MemberDetailState.NotLogin
                fetchWalletInfo()
                return@launch
            }

            // A cached detail skips the network call entirely, so this method does not refresh it
            // while the cache holds a value.
            val memberDetail = EncryptedPrefs.getMemberDetail()
            if (memberDetail != null) {
                _memberDetailResult.value = MemberDetailState.Done(memberDetail)
                fetchWalletInfo()
                return@launch
            }

            val memberDetailResp = memberDataRepo.fetchMemberDetail()

            when {
                memberDetailResp == null -> {
                    _memberDetailResult.value = MemberDetailState.FAILED
                }
                // Code 1010 means the login token has expired
                memberDetailResp.code == "1010".toIntOrNull() -> {
                    // "1010".toIntOrNull() evaluates to 1010, so this branch matches a response
                    // code equal to that integer; a fixed message is used when the server sends
                    // none.
                    _memberDetailResult.value = MemberDetailState.TokenExpired(
                        memberDetailResp.message
                            ?: "\u767b\u5165\u6191\u8b49\u5df2\u904e\u671f\uff0c\u8acb\u91cd\u65b0\u767b\u5165app"
                    )
                }
                else -> {
                    // Every other code lands here, so Done may carry null data.
                    _memberDetailResult.value = MemberDetailState.Done(memberDetailResp.data)
                }
            }
            // Runs after each network outcome, including FAILED and TokenExpired.
            fetchWalletInfo()
        }
    }

    fun postMemberLogout() {
        viewModelScope.launch {
            val bearerToken = "Bearer ${EncryptedPrefs.getToken(App.appContext)}"
            val logoutResp = memberDataRepo.postMemberLogout(bearerToken)
            _logoutResult.value = LogoutResp(
                isSuccess = (logoutResp?.code).toString() == "1",
                message = logoutResp?.message
            )
        }
    }

    fun syncFcmToken() {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) return@addOnCompleteListener
                // memberId is sent only for a logged-in session; otherwise the token is synced
                // with a null member id.
                viewModelScope.launch {
                    val newFcmToken = task.result
                    val memberId = if (UserSessionManager.getInstance().isLoggedIn2()) {
                        UserSessionManager.getInstance().memberId
                    } else {
                        null
                    }
                    messageRepo.syncFcmToken(newFcmToken!!, memberId)
                }
            }
    }

    /**
     * Also carries the LINE binding result, with the same success rule.
     */
    data class LogoutResp(val isSuccess: Boolean?, val message: String?)

    data class EventCollectionInfo(
        val isEnableEvent: Boolean?,
        val eventInfo: EventPointTitle?
    )

    /**
     * The outcomes published by postMemberDetail and clearMemberData; FAILED means the detail
     * request returned no response at all.
     */
    sealed class MemberDetailState {
        data class Done(val result: MemberInfoDetail?) : MemberDetailState()
        data object FAILED : MemberDetailState()
        data class TokenExpired(val msg: String) : MemberDetailState()
        data object NotLogin : MemberDetailState()
    }
}
