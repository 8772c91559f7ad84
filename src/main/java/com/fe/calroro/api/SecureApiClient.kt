/*
 * Base for calls that drop the inherited identity and auth headers and run on one five-thread
 * pool.
 */
package com.fe.calroro.api

import android.content.Context
import com.fe.calroro.util.ConcurrentAsyncTask
import java.util.concurrent.ScheduledThreadPoolExecutor

abstract class SecureApiClient(context: Context) : ApiTask(context) {
    companion object {
        /**
         * Shared by every instance, and each construction sets it again as the default executor
         * for ConcurrentAsyncTask.
         */
        private val executor = ScheduledThreadPoolExecutor(5)
    }

    init {
        ConcurrentAsyncTask.setDefaultExecutor(executor)
    }

    override fun initRequestHeaders() {
        // The parent runs first, so the removals below drop any of these headers it sets.
        super.initRequestHeaders()

        // 移除不需要的 Header
        getRequest().run {
            removeHeader("cryptoVersion")
            removeHeader("memberId")
            removeHeader("Authorization")
            removeHeader("Cookie")
            removeHeader("requestId")
        }
    }

    override fun shouldParseRaw() = true
}
