package com.fe.calroro.repository

import api.ShopApiService
import app.ui.attrs.LoginSession
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiPromotionProducts
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.Message
import com.fe.calroro.model.MessageOpened
import com.fe.calroro.model.PersonalDiscountAd
import com.fe.calroro.model.PersonalDiscountBody
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.state.UserSessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Message centre, FCM token sync and personal-discount push calls (notification/ and
 * ai/api/product/discount/info). Any result other than Success gives null.
 */
class MessageRepo : BaseRepo() {

    private fun service(): ShopApiService? =
        RetrofitProvider(RetrofitProvider.getBaseUrl(), App.appContext).getRetrofit()
            ?.create(ShopApiService::class.java)

    /** Registers the device's FCM token, with the member id when one is known. */
    suspend fun syncFcmToken(token: String, memberId: String?): AiResponse<String>? = withContext(Dispatchers.IO) {
        val body = mutableMapOf("token" to token, "platform" to "android")
        if (!memberId.isNullOrEmpty()) body["memberId"] = memberId
        val result = safeApiCall { service()?.setNewFcmToUser(body) }
        (result as? ResultWrapper.Success)?.value
    }

    suspend fun fetchMessage(memberId: String): List<Message>? = withContext(Dispatchers.IO) {
        val result = safeApiCall { service()?.getNotificationList(memberId, LoginSession().getSiteId()) }
        (result as? ResultWrapper.Success)?.value?.data
    }

    /** The unread count of the logged-in member; 0 without a member or on failure (the bottom bar's badge takes an Int). */
    suspend fun fetchMessageUnReadCount(): Int = withContext(Dispatchers.IO) {
        val memberId = UserSessionManager.getInstance().memberId
        if (memberId.isNullOrEmpty()) return@withContext 0
        val result = safeApiCall { service()?.getNotificationUnReadCount(memberId, LoginSession().getSiteId()) }
        (result as? ResultWrapper.Success)?.value?.data?.unread ?: 0
    }

    suspend fun sendMessageOpened(memberId: String, notificationId: String): List<Message>? = withContext(Dispatchers.IO) {
        val result = safeApiCall { service()?.isNotificationOpened(MessageOpened(memberId, notificationId)) }
        (result as? ResultWrapper.Success)?.value?.data
    }

    /** Marks every message of the member as read. */
    suspend fun sendReadMessage(memberId: String): AiResponse<*>? = withContext(Dispatchers.IO) {
        val result = safeApiCall { service()?.setNotificationRead(mapOf("memberId" to memberId)) }
        (result as? ResultWrapper.Success)?.value
    }

    /** Asks the server to push the personal discount of [pid]; the whole response is returned. */
    suspend fun sendNotifyPersonalDiscount(pid: String, source: String): AiResponse<PersonalDiscountAd>? = withContext(Dispatchers.IO) {
        val body = PersonalDiscountBody(pid, source, LoginSession().getSiteId())
        val result = safeApiCall { service()?.sendPersonalDiscount(body) }
        (result as? ResultWrapper.Success)?.value
    }

    suspend fun fetchProductAiDiscountInfo(pid: String?, siteId: String?): AiPromotionProducts? = withContext(Dispatchers.IO) {
        val result = safeApiCall { service()?.getProductDiscountInfo(UserInfoHelper.getUserId(), pid, siteId) }
        (result as? ResultWrapper.Success)?.value?.data
    }
}
