package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.AuthEnrollTicket
import com.fe.calroro.model.MemberInfoDetail
import com.fe.calroro.model.MemberInfoUpdate
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.state.UserSessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Member-data API calls. The token is passed in by the caller where one is needed.
 * [fetchMemberDetail] also saves the response to [UserInfoHelper] as a side effect.
 */
class MemberDataRepo : BaseRepo() {

    private val userInfoLazy: Lazy<UserSessionManager?>

    init {
        userInfoLazy = lazy { UserSessionManager.getInstance() }
    }

    /** Fetches the member detail and saves its payload into [UserInfoHelper]. */
    suspend fun fetchMemberDetail(): AiResponse<MemberInfoDetail>? {
        val apiService = RetrofitProvider("https://mobile.shop.example/", App.appContext).getRetrofit()?.create(ShopApiService::class.java)
        val result = safeApiCall { apiService?.fetchMemberData(true) }
        // Any non-Success result gives null. The detail is saved only when the response carries
        // data, so a failed fetch leaves the stored detail unchanged.
        val value = (result as? ResultWrapper.Success)?.value
        value?.data?.let { detail ->
            UserInfoHelper.getOrCreate(App.appContext).saveMemberDetail(detail)
        }
        return value
    }

    /**
     * Fetches the member detail with an explicit [token] sent as a `Bearer` authorization value.
     * Does not write to [UserInfoHelper].
     */
    suspend fun fetchMemberDetailWithToken(token: String?): AiResponse<MemberInfoDetail>? {
        val apiService = RetrofitProvider("https://mobile.shop.example/", App.appContext).getRetrofit()?.create(ShopApiService::class.java)
        // A null or empty token sends no header at all. "abc" becomes "Bearer abc".
        val authHeader = token?.takeIf { it.isNotEmpty() }?.let { "Bearer $it" }
        val result = safeApiCall { apiService?.fetchMemberData(true, authHeader) }
        return (result as? ResultWrapper.Success)?.value
    }

    /**
     * Fetches the member detail and returns just its [MemberInfoDetail] payload (null on failure).
     */
    suspend fun fetchMemberInfo(): MemberInfoDetail? = withContext(Dispatchers.IO) {
        val apiService = RetrofitProvider("https://mobile.shop.example/", App.appContext).getRetrofit()?.create(ShopApiService::class.java)
        val detail = safeApiCall { apiService?.fetchMemberData(true) }
        val value = (detail as? ResultWrapper.Success)?.value
        value?.data
    }

    /**
     * Binds the member's LINE account, sending [lineUuid] in the request body.
     */
    suspend fun postLineBindMember(lineUuid: String): AiResponse<String>? = withContext(Dispatchers.IO) {
        val body = mapOf("lineUuid" to lineUuid)
        val apiService = RetrofitProvider("https://mobile.shop.example/", App.appContext).getRetrofit()?.create(ShopApiService::class.java)
        val result = safeApiCall { apiService?.bindLine(body) }
        (result as? ResultWrapper.Success)?.value
    }

    /**
     * Server-side logout with [authToken].
     */
    suspend fun postMemberLogout(authToken: String): AiResponse<String>? = withContext(Dispatchers.IO) {
        val apiService = RetrofitProvider("https://mobile.shop.example/", App.appContext).getRetrofit()?.create(ShopApiService::class.java)
        val result = safeApiCall { apiService?.memberLogout(authToken) }
        (result as? ResultWrapper.Success)?.value
    }

    /**
     * Refreshes the API token. Flattens the wrapper to a new [AiResponse] whose `data` is
     * the new apiToken, or null when the server answered with code 1010.
     */
    suspend fun postMemberTokenRefresh(): AiResponse<String?>? = withContext(Dispatchers.IO) {
        val apiService = RetrofitProvider("https://mobile.shop.example/", App.appContext).getRetrofit()?.create(ShopApiService::class.java)
        val res = safeApiCall { apiService?.refreshToken() }
        val response = (res as? ResultWrapper.Success)?.value
        val data = response?.data
        if (data != null) {
            val apiToken = data["apiToken"]
            // Hand the enroll ticket fields to AuthKeyRepo for background enrollment.
            val ticket = data["authKeyEnrollTicket"]
            val challenge = data["authKeyEnrollChallenge"]
            val enrollExpiresIn = data["authKeyEnrollExpiresIn"]
            // The expiry may arrive as a decimal string and is truncated to whole seconds:
            // "3600.0" gives 3600 and "59.9" gives 59. A missing or non-numeric value gives null.
            val enrollExpiresInSec = enrollExpiresIn?.toDoubleOrNull()?.toLong()
            // Enrollment starts before the refreshed response is returned, even when ticket,
            // challenge or expiry are null.
            AuthKeyRepo.enrollInBackground(AuthEnrollTicket.of(apiToken, ticket, challenge, enrollExpiresInSec))
            // A successful refresh must carry an "apiToken" key: getValue throws
            // NoSuchElementException when it is absent, and this runs outside safeApiCall, so the
            // exception reaches the caller. The token goes into both of the last two fields.
            AiResponse(response.status, response.message, response.code, data.getValue("apiToken"), data.getValue("apiToken"))
        } else if (response != null && response.code == "1010".toInt()) {
            AiResponse(response.status, response.message, response.code, null, null)
        } else null
    }

    /**
     * Posts the member's editable profile fields.
     */
    suspend fun postUpdateMemberDetail(detail: MemberInfoDetail): AiResponse<String>? {
        val apiService = RetrofitProvider("https://mobile.shop.example/", App.appContext).getRetrofit()?.create(ShopApiService::class.java)
        val result = safeApiCall {
            val info = MemberInfoUpdate(
                address = detail.address,
                birth = detail.birthdayDate,
                email = detail.email,
                gender = detail.gender,
                memberId = detail.memberId?.toIntOrNull() ?: 0,
                mobile = detail.mobile,
                name = detail.name,
                sendEdm = if (detail.sendEdm == true) 1 else 0,
                sendSms = if (detail.sendSms == true) 1 else 0,
                zip = detail.addressDetail?.zipCode,
            )
            apiService?.setMemberInfo(info)
        }
        return (result as? ResultWrapper.Success)?.value
    }
}
