/*
 * Sends chat requests for a deal or order item to the shop API on the IO dispatcher: one call
 * fetches the conversation log, the other posts a message with optional image or video
 * attachments. Each call builds its own RetrofitProvider and ShopApiService, runs the request
 * through the inherited safeApiCall, and keeps a value only when the outcome is a
 * ResultWrapper.Success. Callers therefore get null or false for every other outcome.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.ChatData
import com.fe.calroro.model.ChatLogBody
import com.fe.calroro.model.ResultWrapper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ChatRepo: BaseRepo() {

    /**
     * 取得對話紀錄
     *
     * @param dealId              maybe 商品代號
     * @param orderItemId         maybe 訂單商品代號
     * @param pid
     * @param sizeId
     * @param startConversation 是否由系統提供預設問題清單
     */
    suspend fun postChatLogList(
        dealId: String?,
        orderItemId: String?,
        pid: String?,
        sizeId: String?,
        startConversation: Boolean?
    ): ChatData? {

        // Runs the provider setup and the request on the IO dispatcher rather than on the caller's
        // thread.
        return withContext(Dispatchers.IO) {
            val retrofitProvider = RetrofitProvider(RetrofitProvider.getBaseUrl(), App.appContext)
            val retrofit = retrofitProvider.retrofit
            val service = retrofit?.create(ShopApiService::class.java)

            // replyMsgId is set to null explicitly, while content and defaultQuestionId keep
            // ChatLogBody's defaults, so this request carries no message.
            val body = ChatLogBody(
                dealId = dealId,
                orderItemId = orderItemId,
                pid = pid,
                sizeId = sizeId,
                startConversation = startConversation,
                replyMsgId = null
            )

            val result = safeApiCall {
                service?.getChatLog(body)
            }

            // A result that is not a Success, a null value or missing data all yield null.
            return@withContext (result as? ResultWrapper.Success)?.value?.data

        }



    }



    /**
     * 新增對話紀錄
     *
     * @param dealId      maybe 商品代號
     * @param orderItemId maybe 訂單商品代號
     * @param pid         产品显示ID
     * @param sizeId      尺寸/款式代號
     * @param message     客服系統: 發問內容。系統知識庫: 該關鍵字的 knowledgeId
     * @param questionId  對應的預設問題代號
     * @param replyMessageId  要回覆的對話訊息代號
     * @param files       上傳的圖片或影片
     */
    suspend fun postSendChat(
        dealId: String?,
        orderItemId: String?,
        pid: String?,
        sizeId: String?,
        message: String?,
        questionId: String?,
        replyMessageId : String?,
        files : List<File>?
    ): Boolean {
        return withContext(Dispatchers.IO) {
            val retrofitProvider = RetrofitProvider(RetrofitProvider.getBaseUrl(), App.appContext)
            val retrofit = retrofitProvider.retrofit
            val service = retrofit?.create(ShopApiService::class.java)

            // Each file becomes a part named "files". The extension check is exact and
            // case-sensitive, so "a.mp4" is sent as video/mp4, while "a.MP4" or "a.mov" is
            // labelled image/jpeg.
            val fileParts = files?.map { file ->
                val mediaType = if (file.extension == "mp4") "video/mp4" else "image/jpeg"
                val requestBody = file.asRequestBody(mediaType.toMediaType())
                MultipartBody.Part.createFormData("files", file.name, requestBody)
            }
            val body = ChatLogBody(
                dealId = dealId,
                orderItemId = orderItemId,
                pid = pid,
                sizeId = sizeId,
                content = message,
                defaultQuestionId = questionId,
                replyMsgId = replyMessageId
            )

            // The text fields travel as a JSON string in a text/plain part beside the file parts,
            // not as a JSON request body.
            val json = GsonHolder.gson.toJson(body)
            val partBody = json.toRequestBody("text/plain".toMediaType())

            val result = this@ChatRepo.safeApiCall {
                // A null files list sends an empty part list, so a text-only message still goes
                // through the multipart call.
                service?.sendChatMultipart(partBody, fileParts.orEmpty())
            }

            // Anything other than a Success with non-null data is reported as false.
            return@withContext (result as? ResultWrapper.Success)?.value?.data ?: false
        }
    }
}
