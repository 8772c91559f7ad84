/*
 * Sends one tracking log as a JSON array in a POST body and hands back the raw response text in a
 * BaseModel without parsing it. The request must be set up before execute starts it.
 */
package com.fe.calroro.api

import android.content.Context
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.model.BaseModel
import com.fe.calroro.model.datatype.FetLog

/**
 * 電商事件追蹤 API 的基底
 */
abstract class FetTrackingApi(context: Context) : SecureApiClient(context) {
    override fun parseResult(rawData: String?): BaseModel =
            BaseModel().apply {
                this.rawData = rawData
            }

    fun sendFetLog(fetLog: FetLog) {
        // Wrapping the single log in a list makes the body a one-element JSON array, such as [
        // {...} ].
        listOf(fetLog).let { logs ->
            val json = GsonHolder.gson.toJson(logs)

            getRequest().apply {
                method = "POST"
                setUrl(UrlFactory.getUrl(UrlFactory.Target.FETTracking))
                setJsonContentType(true)
                setBody(json)
            }
        }

        execute(*emptyArray<String>())
    }
}
