/*
 * Fetches promotion product lists and posts discount reminders through ShopApiService, and reports
 * each outcome to the ResultListener passed to the constructor. Each public method builds its own
 * RetrofitProvider from the default base URL and App.appContext, creates the service, and enqueues
 * the call with the token from UserInfoHelper. Results come back asynchronously through Retrofit
 * callbacks. The list request ends in one onListResult call and the reminder request ends in one
 * onReminderResult call, each carrying an OnFinish or OnFail variant.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiPromotionProducts
import com.fe.calroro.model.AiResponse
import com.fe.calroro.state.UserInfoHelper
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AiRecommendRepository(private val listener: ResultListener) {

    interface ResultListener {
        fun onListResult(result: ListResult)
        fun onReminderResult(result: ReminderResult)
    }

    sealed class ListResult {
        /**
         * Holds either a message string from a response check or the Throwable passed to
         * onFailure.
         */
        data class OnFail(private val exception: Any?): ListResult()
        data class OnFinish(val result: List<*>?): ListResult()
    }

    sealed class ReminderResult {
        data class OnFail(private val exception: Any?): ReminderResult()
        data class OnFinish(private val result: DiscountReminder?): ReminderResult()
    }

    /**
     * Gson maps the data property to the JSON key onSaleTime, while the other properties keep
     * their own names as keys.
     */
    data class DiscountReminder(
        @SerializedName("pid")
        private val pid: String?,

        @SerializedName("onSaleTime")
        private val data: String?,

        @SerializedName("memberId")
        private val memberId: String?,

        @SerializedName("siteId")
        private val siteId: String?
    )

    fun fetchAiRecommendations(value: String?) {

        val retrofitProvider = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext)
        val retrofit = retrofitProvider.retrofit
        val apiService = retrofit?.create(ShopApiService::class.java)
        /**
         * Sent as the type argument together with value, and it is the same on every call of this
         * method.
         */
        val type = "3"
        /**
         * If retrofit is null, apiService and call are null too, and call!! below throws
         * NullPointerException before any listener method runs.
         */
        val call = apiService?.getHourlyDiscountProducts(UserInfoHelper.getToken(), value, type)

        call!!.enqueue(object : Callback<AiResponse<List<AiPromotionProducts>>?> {
            override fun onResponse(call: Call<AiResponse<List<AiPromotionProducts>>?>, response: Response<AiResponse<List<AiPromotionProducts>>?>) {
                val body = response.body()
                if (body != null) {
                    // The status field is not checked here, so any non-null body with non-null
                    // data counts as success; the cast only drops the element type.
                    val data = body.data as List<*>?
                    if (data != null) {
                        listener.onListResult(ListResult.OnFinish(data))
                    } else {
                        listener.onListResult(ListResult.OnFail("Null list"))
                    }
                } else {
                    // Retrofit gives a null body for HTTP error codes, so those responses end
                    // here.
                    listener.onListResult(ListResult.OnFail("Null Body"))
                }
            }

            override fun onFailure(call: Call<AiResponse<List<AiPromotionProducts>>?>, t: Throwable) {
                // Network or conversion errors pass the Throwable itself rather than a message
                // string.
                listener.onListResult(ListResult.OnFail(t))
            }
        })
    }

    /**
     * A body status other than 200 gives OnFail with body.message. A null body, which Retrofit
     * returns for HTTP error codes, gives OnFail with its own message.
     */
    fun postReminder(reminder: DiscountReminder) {

        val retrofitProvider = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext)
        val retrofit = retrofitProvider.retrofit
        val apiService = retrofit?.create(ShopApiService::class.java)
        val call = apiService?.setDiscountReminder(UserInfoHelper.getToken(), reminder)

        call!!.enqueue(object : Callback<AiResponse<DiscountReminder>?> {
            override fun onResponse(call: Call<AiResponse<DiscountReminder>?>, response: Response<AiResponse<DiscountReminder>?>) {
                val body = response.body()
                if (body != null) {
                    val status = body.status
                    if (status != 200) {
                        listener.onReminderResult(ReminderResult.OnFail(body.message))
                    } else {
                        // Status 200 gives OnFinish with the reminder echoed in data, which may
                        // itself be null.
                        listener.onReminderResult(ReminderResult.OnFinish(body.data as DiscountReminder?))
                    }
                } else {
                    listener.onReminderResult(ReminderResult.OnFail("Null Body"))
                }
            }

            override fun onFailure(call: Call<AiResponse<DiscountReminder>?>, t: Throwable) {
                listener.onReminderResult(ReminderResult.OnFail(t))
            }
        })
    }
}
