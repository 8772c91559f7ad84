/*
 * Receives cloud push messages and sorts each incoming intent by message type. Send errors and
 * server-side deletions are only logged. A data message has its text and URL read from the extras,
 * and the full extras bundle is saved as a JSON record. A notification is then posted whose tap
 * fires a broadcast carrying the same text and URL. After posting, a toast appears if the app is
 * in the foreground, and two local broadcasts tell the member and notification screens to refresh.
 */
package com.calroro.mobileapp.gcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.cache.PushDataDao;
import com.fe.calroro.model.GcmPushData;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.MemberActivity;
import com.fe.calroro.ui.NotificationActivity;
import com.calroro.mobileapp.R;
import com.calroro.mobileapp.receiver.NotificationActionReceiver;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends com.google.android.gms.gcm.GcmListenerService {
	private static final String TAG = GCMIntentService.class.getSimpleName();
	private Handler handler = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Bound to the looper of the thread running onCreate, which for a service is the main
		// thread; toastNewMessage posts its toast through this handler so it shows on that thread.
		handler = new Handler();
	}

	@Override
	public void handleIntent(Intent intent) {
		// The base class handles the intent first; the branches below then act on the same intent.
		super.handleIntent(intent);
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);
		if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
			App.logError(TAG, "handleIntent >> Send error: " + intent.toString());
		} else if (
			GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
			App.logError(TAG, "handleIntent >> Deleted messages on server: " + intent.toString());
		} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
			processPushIntent(intent);
		}

	}

	private void processPushIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		// With no extras there is nothing to save or show, so the case is only tracked as an
		// abnormal event and logged.
		if (extras != null) {
			String pushMessage = getPushMessage(intent);
			String pushUrl = getPushUrl(intent);
			// Saving happens before the notification step, so the record is stored even when no
			// notification manager is available.
			saveNotificationToDb(pushMessage, pushUrl, extras);
			// TextUtils.isEmpty also covers a null message. The stored record keeps the empty
			// text, but the notification shows a generic alert string instead.
			if (TextUtils.isEmpty(pushMessage)) {
				sendNotification(getString(R.string.notification_coming_message_alert), pushUrl);
			} else {
				sendNotification(pushMessage, pushUrl);
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("action", "received");
			bundle.putString("content", "No Push data to transaction with");
			TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), bundle, "No Push data to transaction with", System.currentTimeMillis());
			App.logError(TAG, "No Push data to transaction with");
		}
	}

	private void sendNotification(String message, String pushUrl) {
		App.logInfo(TAG, "sendNotification >> Push Message: " + message);
		App.logInfo(TAG, "sendNotification >> Push Url: " + pushUrl);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			NotificationCompat.Builder notificationBuilder = buildNotification(message);
			Intent intent = createRedirectIntent(message, pushUrl);
			toastNewMessage();
			// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending broadcast, so
			// tapping always delivers the newest message and URL.
			notificationBuilder.setContentIntent(
				PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
			// On Android O and later a notification needs its channel to exist before notify;
			// repeating the create call on each push is allowed by the platform.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				createNotificationChannel(notificationManager);
			}
			// The fixed id 1 makes each push replace the previous notification instead of
			// stacking.
			notificationManager.notify(1, notificationBuilder.build());
			//broadcast to refresh member page
			broadcastMemberRefresh();
			broadcastNotificationRefresh();
		}
	}

	private void saveNotificationToDb(String message, String pushUrl, Bundle extras) {
		//parse extras to json
		JSONObject rawData = new JSONObject();
		// Every extra is stored as its toString form, and null values are skipped. A JSONException
		// on one key is logged and the loop moves on to the rest.
		for (String key : extras.keySet()) {
			try {
				Object value = extras.get(key);
				if (value != null) {
					rawData.put(key, value.toString());
				}
			} catch (JSONException jsonException) {
				App.logError(TAG, "saveNotificationToDB >> Error: " + jsonException.getMessage());
			}
		}
		GcmPushData pushData = new GcmPushData();
		pushData.setMsg(message);
		pushData.setPushUrl(pushUrl);
		pushData.setReadStatus(0);
		pushData.setRawData(rawData.toString());
		pushData.setRecieveTimeMill(System.currentTimeMillis());
		PushDataDao.getInstance(this).savePushData(pushData);
	}

	// broadcast to refresh member page
	private void broadcastMemberRefresh() {
		// The action is the fully qualified class name, so a receiver must register for exactly
		// that string; this one sets the extra "refreshPush".
		Intent intent = new Intent(MemberActivity.class.getName());
		intent.putExtra("refreshPush", true);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	// broadcast to refresh notification page
	private void broadcastNotificationRefresh() {
		// Same pattern as broadcastMemberRefresh but with the notification screen's class name and
		// the extra "refresh".
		Intent intent = new Intent(NotificationActivity.class.getName());
		intent.putExtra("refresh", true);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void toastNewMessage() {
		App application = (App) getApplication();
		// The toast is shown only while the app reports it is not in the background; otherwise
		// only the system notification appears.
		boolean inForeground = !application.isInBackground();
		if (inForeground) {
			//handler post runnable on main queue
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Any failure while building or showing the toast is logged and swallowed, so
					// it cannot break the posted notification.
					try {
						String msg = getString(R.string.notification_has_new_message_alert);
						int duration = Toast.LENGTH_SHORT;
						Toast.makeText(GCMIntentService.this, msg, duration).show();
					} catch (Exception e) {
						App.logError(TAG, "toastToNotifyUser >> Error: " + e.getMessage());
					}
				}

			});
		}
	}

	@TargetApi(Build.VERSION_CODES.O)
	private void createNotificationChannel(NotificationManager notificationManager) {
		// The id must match the one passed to the builder in buildNotification, or the
		// notification has no channel on Android O and later.
		NotificationChannel channel = new NotificationChannel(
			"friDay",
			"friDay",
			NotificationManager.IMPORTANCE_HIGH);
		channel.setDescription(getString(R.string.app_name));
		// Configure the notification channel.
		channel.enableLights(true);
		channel.enableVibration(true);
		notificationManager.createNotificationChannel(channel);
	}

	//Helper
	private String getPushMessage(Intent intent) {
		// "message" takes priority over "content"; with neither present the result is an empty
		// string. A non-string value under the key gives null, which callers treat as empty.
		String pushMessage = "";
		if (intent.hasExtra("message")) {
			pushMessage = intent.getStringExtra("message");
		} else if (intent.hasExtra("content")) {
			pushMessage = intent.getStringExtra("content");
		}
		return pushMessage;
	}

	private String getPushUrl(Intent intent) {
		String pushUrl = "";
		if (intent.hasExtra("pushUrl")) {
			pushUrl = intent.getStringExtra("pushUrl");
		}
		return pushUrl;
	}

	private NotificationCompat.Builder buildNotification(String pushMessage) {
		int iconResId;
		// Lollipop and later get the white icon variant; older versions get the regular one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			iconResId = R.drawable.ic_notification_white;
		} else {
			iconResId = R.drawable.ic_notification;
		}
		// BigTextStyle lets long text expand past one line, and auto-cancel removes the
		// notification once tapped.
		return new NotificationCompat.Builder(this, "friDay")
			.setSmallIcon(iconResId)
			.setContentTitle(getString(R.string.app_name))
			.setStyle(new NotificationCompat.BigTextStyle().bigText(pushMessage))
			.setContentText(pushMessage)
			.setDefaults(Notification.DEFAULT_LIGHTS)
			.setAutoCancel(true);
	}

	private Intent createRedirectIntent(String pushMessage, String pushUrl) {
		App.logInfo(TAG, "createNotificationRedirectBroadcastIntent");
		// An explicit intent to the receiver. Empty values are left out, so the receiver sees the
		// key as absent rather than empty.
		Intent intent = new Intent(this, NotificationActionReceiver.class);
		// Bind Push Message to Broadcast Intent
		if (!TextUtils.isEmpty(pushMessage)) {
			intent.putExtra("message", pushMessage);
		}
		if (!TextUtils.isEmpty(pushUrl)) {
			intent.putExtra("pushUrl", pushUrl);
		}
		if (intent.getExtras() != null) {
			App.logInfo(TAG, "createNotificationRedirectBroadcastIntent >> " + intent.getExtras().toString());
		}
		return intent;
	}
}
