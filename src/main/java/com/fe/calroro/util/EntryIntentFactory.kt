package com.fe.calroro.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.fe.calroro.ui.EntryActivity

class EntryIntentFactory {

    /**
     * 根據標題、訊息、URL 建立用來啟動 EntryActivity 的 Intent
     *
     *  @param context Android Context
     *  @param title 推播標題
     *  @param message 推播內容
     *  @param pushUrl 推播連結網址
     *  @param action 推播動作類型（可選）
     *  @param actionPayload 動作參數字串（可選）
     *  @return 用來啟動 EntryActivity 的 Intent
     */
    fun buildEntryIntent(
        context: Context,
        title: String,
        message: String,
        pushUrl: String,
        action: String,
        actionPayload: String
    ): Intent {
        // If EntryActivity is already in the task, CLEAR_TOP finishes the activities above it
        // instead of stacking a new copy.
        return Intent(context, EntryActivity::class.java).apply {
            // set the back stack activity chain
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Empty values are left out entirely, so the receiver sees a missing extra, never "".
            if (!TextUtils.isEmpty(title)) putExtra("title", title)
            if (!TextUtils.isEmpty(message)) putExtra("message", message)
            if (!TextUtils.isEmpty(pushUrl)) {
                putExtra("pushUrl", pushUrl)
                // isFromExternal is set when pushUrl or payload is non-empty. Otherwise it is
                // absent, not false.
                putExtra("isFromExternal", true)
            }
            if (!TextUtils.isEmpty(action)) putExtra("action", action)
            if (!TextUtils.isEmpty(actionPayload)) {
                putExtra("payload", actionPayload)
                putExtra("isFromExternal", true)
            }
        }
    }
}
