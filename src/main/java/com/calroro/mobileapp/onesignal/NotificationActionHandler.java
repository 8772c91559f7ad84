package com.calroro.mobileapp.onesignal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fe.calroro.util.TrackerHelper;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.receiver.NotificationActionReceiver;
import com.onesignal.OneSignal;
import com.onesignal.z;

public class NotificationActionHandler implements OneSignal.h {

	private static final String tag = NotificationActionHandler.class.getSimpleName();
	private Context context;

	public NotificationActionHandler(Context context) {
		this.context = context;
	}

	/**
	 * Runs when a push is opened: it records the tap, then hands title and link to
	 * NotificationActionReceiver.
	 */
	@Override
	public void a(z result) {
		String uri = UrlUtil.getPushUrl(result.a.d);
		String message = result.a.d.d;
    	String title = result.a.d.e;

		TrackerHelper.trackPushMessage(message, title, uri);

		Intent intent = buildIntent(context, title, uri);
		context.sendBroadcast(intent);
	}

	private Intent buildIntent(Context context, String title, String uri) {
		Intent intent = new Intent(context, NotificationActionReceiver.class);
		// Empty values are left out, so the receiver reads a missing extra as null instead of "".
		if (!TextUtils.isEmpty(title)) {
			intent.putExtra("message", title);
		}
		if (!TextUtils.isEmpty(uri)) {
			intent.putExtra("pushUrl", uri);
		}
		return intent;
	}
}
