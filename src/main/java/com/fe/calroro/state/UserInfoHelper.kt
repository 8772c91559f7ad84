/*
 * A process-wide holder for user identity state kept in EncryptedPrefs: the cached app instance id
 * used as a pseudonymous id, the auth token, member detail, tracking page ids and cookie pairs.
 * getOrCreate must run first with a Context, because most instance methods do nothing or return
 * null while context is null. refreshToken starts the Firebase id lookups without waiting for
 * them, asks the member repo for a new token, and stores that token as two cookie pairs.
 * fetchMemberDetail and refreshMyTrackingList fetch from the repos and persist what comes back.
 */
package com.fe.calroro.state

import android.content.Context
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.MemberInfoDetail
import com.fe.calroro.model.ValueMap
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.repository.MemberDataRepo
import com.fe.calroro.util.CommonUtils
import com.fe.calroro.util.MemberInfoLiveData
import com.fe.calroro.util.UserTokenLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.installations.FirebaseInstallations

class UserInfoHelper {

    companion object {
        private var instance: UserInfoHelper? = null

        /**
         * Only the first call's context is kept; later calls ignore their argument. The null check
         * is not synchronized.
         */
        fun getOrCreate(context: Context): UserInfoHelper {
            if (instance == null) {
                instance = UserInfoHelper().also { it.context = context }
            }
            return instance!!
        }

        fun getAppInstanceId(): String? {
            // An empty string means the id has not been cached yet.
            return EncryptedPrefs.getStringPref(App.appContext, "appInstanceId", "")
        }

        /**
         * The pseudonymous id the AI endpoints take (pseudoId): the cached app instance id, ""
         * until it is known. getUserId and getToken are the names other callers use for it.
         */
        fun getPseudoId(): String = getAppInstanceId() ?: ""

        fun getUserId(): String = getPseudoId()

        /**
         * Inside an instance, a bare getToken() resolves to the member function, which returns the
         * stored auth token, not this pseudo id.
         */
        fun getToken(): String = getPseudoId()
    }

    private var context: Context? = null
    private val memberDataRepo: MemberDataRepo by lazy { MemberDataRepo() }
    private val collectionRepo: CollectionRepo by lazy { CollectionRepo() }

    /**
     * Reads context on first access, so touching this before getOrCreate has set context passes
     * null to getPrefs.
     */
    val prefs by lazy { UserTokenLiveData(CommonUtils.getPrefs(context)) }

    val memberDetailPrefs by lazy { MemberInfoLiveData(CommonUtils.getPrefs(context), "memberDetail", null) }

    fun saveTrackingList(trackingList: List<String>?) {
        // A null list keeps the stored ids, while an empty list overwrites them.
        if (trackingList != null) {
            EncryptedPrefs.saveMyTrackingPageIds(trackingList)
        }
    }

    fun clearUserData() {
        // Only the tracking page ids are cleared; the token, member detail and cookies stay.
        context?.let {
            EncryptedPrefs.clearMyTrackingPageIds(it)
        }
    }

    suspend fun fetchMemberDetail() {
        val aiResponse = memberDataRepo.fetchMemberDetail()
        // A null response or null data leaves the stored member detail unchanged.
        if (aiResponse != null) {
            aiResponse.data?.apply {
                saveMemberDetail(this)
            }
        }
    }

    fun getMemberDetail(): MemberInfoDetail? {
        return if (context != null) {
            EncryptedPrefs.getMemberDetail()
        } else null
    }

    fun getToken(): String? {
        return context?.let {
            EncryptedPrefs.getToken(it)
        }
    }

    fun hasToken(): Boolean {
        // Returns false both when no token is stored and when the stored token is empty.
        return getToken()?.let { it.isNotEmpty() } ?: false
    }

    suspend fun refreshMyTrackingList() {
        // A null result keeps the old ids. Products without a pageId are skipped, so three
        // products with one missing pageId save two ids.
        val pageList = collectionRepo.postCollectionList()
        pageList?.let { myTrackingList ->
            val pageIds: MutableList<String> = mutableListOf()
            myTrackingList.forEach { product ->
                product.pageId?.let {
                    pageIds.add(it)
                }
            }
            EncryptedPrefs.saveMyTrackingPageIds(pageIds)
        }
    }

    suspend fun refreshToken(): AiResponse<String?>? {
        // Both calls only register listeners and return at once, so the refresh below may run
        // before a new app instance id is cached.
        requestInstallationId()
        requestAppInstanceId()
        val aiResponse = memberDataRepo.postMemberTokenRefresh()
        if (aiResponse != null) {
            var feecToken: String? = null
            aiResponse.data?.apply {
                feecToken = this
                // An empty token counts as no token, so nothing is saved.
                if (feecToken.isNullOrEmpty()) {
                    feecToken = null
                }
            }
            // The refreshed token is stored under both cookie names
            if (feecToken != null) {
                val validList: ArrayList<ValueMap> = ArrayList()
                val b2cTicket: ValueMap = ValueMap("FEEC-B2C-TICKET", feecToken)
                validList.add(b2cTicket)
                val vm: ValueMap = ValueMap("FEEC-FA-TOKEN", feecToken)
                validList.add(vm)
                saveCookies(validList)
            }
        }
        // The response is returned even when no token was saved, so callers can inspect it
        // themselves.
        return aiResponse
    }

    fun saveMemberDetail(memberInfoDetail: MemberInfoDetail) {
        if (context != null) {
            EncryptedPrefs.saveMemberDetail(memberInfoDetail)
            // Every successful save also sets the span size to 2.
            EncryptedPrefs.setSpanSize(App.appContext, 2)
        }
    }

    fun saveToken(token: String) {
        context?.let {
            EncryptedPrefs.setAuthToken(it, token)
        }
    }

    private fun requestAppInstanceId() {
        FirebaseAnalytics.getInstance(App.appContext).getAppInstanceId().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // A null result is skipped, so the previously cached id stays.
                task.result?.let {
                    EncryptedPrefs.putStringPref(App.appContext, "appInstanceId", it)
                }
            }
        }
    }

    private fun saveCookies(cookiesValuePair: ArrayList<ValueMap>) {
        val cookiesValuePairSize: Int = cookiesValuePair.size
        // The count is written first, then one name/value pair per index. For example, two pairs
        // give cookiesname0/cookiesvalue0 and cookiesname1/cookiesvalue1 with a count of 2. Keys
        // above the count from an earlier, longer save are not removed.
        EncryptedPrefs.putIntPref(context, "cookiesValuePairNum", cookiesValuePairSize)

        for (i: Int in 0 until cookiesValuePairSize) {
            val keyName: String = "cookiesname" + i
            val keyValue: String = "cookiesvalue" + i
            EncryptedPrefs.putStringPref(context, keyName, cookiesValuePair[i].name)
            EncryptedPrefs.putStringPref(context, keyValue, cookiesValuePair[i].value)
        }
    }

    private fun requestInstallationId() {
        FirebaseInstallations.getInstance().getId().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                FirebaseAnalytics.getInstance(App.appContext).setUserProperty("installation_id", task.result)
            }
        }
    }


}
