/*
 * Handles a tap on a push notification. It reads the payload's URL, body and title, records them
 * through the tracker, then broadcasts an explicit intent to the receiver class carrying the title
 * and URL as extras.
 */
package com.calroro.mobileapp.onesignal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fe.calroro.util.TrackerHelper;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.receiver.NotificationActionReceiver;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

public class NotificationActionHandler implements OneSignal.NotificationOpenedHandler {

	private static final String tag = NotificationActionHandler.class.getSimpleName();
	private Context context;

	public NotificationActionHandler(Context context) {
		this.context = context;
	}

	@Override
	public void notificationOpened(OSNotificationOpenResult result) {
		String uri = UrlUtil.getPushUrl(result.notification.payload);
		String message = result.notification.payload.body;
    	String title = result.notification.payload.title;

		TrackerHelper.trackPushMessage(message, title, uri);

		Intent intent = buildIntent(context, title, uri);
		context.sendBroadcast(intent);
	}

	/**
	 * Extras are added only when non-empty. A receiver must treat a missing "message" or "pushUrl"
	 * extra as absent and should not expect an empty string.
	 */
	private Intent buildIntent(Context context, String title, String uri) {
		Intent intent = new Intent(context, NotificationActionReceiver.class);
		if (!TextUtils.isEmpty(title)) {
			intent.putExtra("message", title);
		}
		if (!TextUtils.isEmpty(uri)) {
			intent.putExtra("pushUrl", uri);
		}
		return intent;
	}
}
