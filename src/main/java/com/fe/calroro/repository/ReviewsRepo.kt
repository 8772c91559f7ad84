/*
 * Fetches product reviews and uploads a new one through ShopApiService. Each suspend fetch moves
 * to Dispatchers.IO, runs its request through safeApiCall from BaseRepo, and unwraps the `data` of
 * a ResultWrapper.Success. uploadReview is not a suspend function: it builds a multipart request
 * and reports the outcome through a Retrofit callback to a ReviewListener.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.model.CommentsList
import com.fe.calroro.model.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listener.ReviewListener
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.net.URLConnection

/**
 * Product review calls (review/). Any result other than Success gives null.
 */
class ReviewsRepo : BaseRepo() {

    /**
     * Builds a new RetrofitProvider and service on every call. When getRetrofit gives null, the
     * `?.` chain makes each request lambda yield null.
     */
    private fun service(): ShopApiService? =
        RetrofitProvider(RetrofitProvider.getBaseUrl(), App.appContext).getRetrofit()
            ?.create(ShopApiService::class.java)

    /** The member's products still waiting for a review. */
    suspend fun fetchCommentsLog(): CommentsList? = withContext(Dispatchers.IO) {
        val result = safeApiCall { service()?.getReviewableProducts() }
        (result as? ResultWrapper.Success)?.value?.data
    }

    suspend fun fetchReviewsDone(): CommentsList? = withContext(Dispatchers.IO) {
        val result = safeApiCall { service()?.getDoneReviews() }
        (result as? ResultWrapper.Success)?.value?.data
    }

    suspend fun fetchReviewsAnnouncement(): String? = withContext(Dispatchers.IO) {
        val result = safeApiCall { service()?.getFcoinAnnouncement() }
        (result as? ResultWrapper.Success)?.value?.data
    }

    /** Whether the review feature is shown at all. */
    suspend fun fetchReviewsDisplayStatus(): Boolean? = withContext(Dispatchers.IO) {
        // Boolean? lets callers tell "disabled" (false) apart from "unknown" (null, on failure).
        val result = safeApiCall { service()?.isReviewFeatureEnabled() }
        (result as? ResultWrapper.Success)?.value?.data
    }

    /**
     * All reviews of the product [pid], whatever their author.
     */
    suspend fun fetchReviewsListLog(pid: String): List<CommentsDetail>? = withContext(Dispatchers.IO) {
        val result = safeApiCall { service()?.getProductReviews(pid) }
        (result as? ResultWrapper.Success)?.value?.data
    }

    /**
     * Posts the review as a JSON part "comment" with each file as a part "files". The listener
     * hears onFinish for code 1, otherwise onError with the HTTP status (413: media too large) or
     * the response code, and the message.
     */
    fun uploadReview(comments: CommentsDetail?, files: List<File>, listener: ReviewListener) {
        val comment = GsonHolder.getGson().toJson(comments).toRequestBody("application/json; charset=UTF-8".toMediaType())
        val parts = files.map { file ->
            val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
            // Every file shares the part name "files". An empty list sends only the comment part.
            MultipartBody.Part.createFormData("files", file.name, file.asRequestBody(type.toMediaType()))
        }
        val call = service()?.postProductComment(comment, parts)
        // Without a service nothing is enqueued, and the listener gets onError with both arguments
        // null.
        if (call == null) {
            listener.onError(null, null)
            return
        }
        call.enqueue(object : Callback<AiResponse<Boolean>> {
            override fun onResponse(call: Call<AiResponse<Boolean>>, response: Response<AiResponse<Boolean>>) {
                val body = response.body()
                when {
                    // A non-2xx reply reports its HTTP status. For example, 413 becomes
                    // onError("413", message) before the body is looked at.
                    !response.isSuccessful -> listener.onError(response.code().toString(), response.message())
                    // A 2xx reply with a null body falls through to onError(null, null).
                    body?.code == 1 -> listener.onFinish()
                    else -> listener.onError(body?.code?.toString(), body?.message)
                }
            }

            override fun onFailure(call: Call<AiResponse<Boolean>>, t: Throwable) {
                // Network or conversion failures carry no code, only the throwable's message.
                listener.onError(null, t.message)
            }
        })
    }
}
