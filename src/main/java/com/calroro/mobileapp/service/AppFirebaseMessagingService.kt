/*
 * Turns each incoming push message into a system notification. It reads the title and body from
 * the message's notification part, and action, payload and pUrl from its data map, then builds an
 * entry intent from them and wraps it in a PendingIntent that opens when the notification is
 * tapped. It also adds the message's count to a running total kept in EncryptedPrefs. Any
 * exception on this path is caught and printed, so a malformed message shows no notification
 * rather than crashing the service.
 */
package com.calroro.mobileapp.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.util.EntryIntentFactory
import com.calroro.mobileapp.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class AppFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        try {
            val channelId = getString(R.string.default_notification_channel_id)
            val defaultChannelName = getString(R.string.default_notification_channel_name)
            val title: String = remoteMessage.notification?.title ?: ""
            val body: String = remoteMessage.notification?.body ?: ""

            // With no count in the message, 1 is used. This value also becomes the PendingIntent
            // request code and the notification id, so messages with equal counts replace each
            // other's notification.
            val notificationCount = remoteMessage.notification?.notificationCount ?: 1
            // For example, a stored total of 3 plus a count of 2 gives 5, which is saved before
            // the notification is built.
            val count = EncryptedPrefs.getNotificationCount() + notificationCount

            val action: String = remoteMessage.data["action"]?:""
            val payload: String = remoteMessage.data["payload"] ?: ""
            val pURL: String = remoteMessage.data["pUrl"] ?: ""

            val notificationManager = getSystemService(NotificationManager::class.java)

            val intent: Intent? = EntryIntentFactory().buildEntryIntent(this, title, body, pURL, action, payload)

            EncryptedPrefs.setNotificationCount(this, count)

            // FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code take
            // this intent's extras. FLAG_IMMUTABLE fixes its mutability, which newer Android
            // versions require.
            val pendingIntent: PendingIntent? =
                PendingIntent.getActivity(
                    this,
                    notificationCount,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )

            // Priority 2 and defaults -1 are the platform's maximum priority and all default
            // sound, vibration and lights; the priority counts only below Oreo, where channels do
            // not exist.
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setContentTitle(title)
                .setContentText(body)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setDefaults(-1)
                .setSmallIcon(R.drawable.system_white_uri)
                .setPriority(2)
                .setContentIntent(pendingIntent)

            /**
             * Check if Android version >= Oreo
             * Support a notification channel id and name.
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Oreo and later the channel must exist before notify is called. Creating it
                // again with the same id does not reset what the user changed.
                notificationManager.createNotificationChannel(
                    NotificationChannel(channelId, defaultChannelName, NotificationManager.IMPORTANCE_HIGH)
                )
            }
            notificationManager.notify(notificationCount, notificationBuilder.build())

        } catch (e: Exception) {

            e.printStackTrace()
        }
    }
}
