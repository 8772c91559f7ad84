/*
 * Registers the app's two notification channels so that notifications posted to either id get its
 * sound, light and vibration behaviour. The high-importance channel takes its id from a string
 * resource. The low-importance quiet channel uses a fixed id.
 */
package com.fe.calroro.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.calroro.mobileapp.R

/**
 * 通知渠道設定工具
 * 根據 Android 8.0+ 的 Notification Channel 規則，
 * 為 App 建立兩種通知類型：重要通知與一般通知，並設定其行為。
 */
object NotificationChannelHelper {

    /**
     * 建立通知渠道（僅在 Android 8.0+ 執行）
     * @param context 應用程式 context，用於讀取字串資源與通知服務
     */
    fun createNotificationChannels(context: Context) {
        // Channels exist only from API 26, so older versions skip all of this and show
        // notifications without channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // 讀取預設的通知 Channel ID（定義於 strings.xml）
            val defaultChannelId = context.getString(R.string.default_notification_channel_id)

            // --- 重要通知 Channel ---
            val importantChannel = NotificationChannel(
                defaultChannelId,
                "重要通知",
                NotificationManager.IMPORTANCE_HIGH
            )
            importantChannel.description = "用於接收訂單送貨狀態與優惠相關通知"
            importantChannel.enableLights(true)      // 啟用燈號提示
            importantChannel.enableVibration(true)   // 啟用震動
            importantChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel whose id already exists does not change its importance. Repeat
            // calls therefore only refresh its name and description, and a changed importance here
            // does not reach devices where the channel already exists.
            notificationManager.createNotificationChannel(importantChannel)

            // --- 一般通知 Channel ---
            val generalChannel = NotificationChannel(
                "notification_channel_quiet",
                "一般消息",
                NotificationManager.IMPORTANCE_LOW
            )
            generalChannel.description = "夜間或非緊急通知，不發出聲音"
            generalChannel.enableLights(false)       // 關閉燈號提示
            generalChannel.enableVibration(false)    // 不震動
            generalChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(generalChannel)
        }
    }
}
