/*
 * Customizes how a push notification is built: it picks a small icon by platform version, enables
 * only the default lights, and dismisses the notification when tapped.
 */
package com.calroro.mobileapp.onesignal;

import android.os.Build;
import androidx.core.app.NotificationCompat;

import com.calroro.mobileapp.R;

public class OneSignalNotificationExtender implements NotificationCompat.Extender {

	@Override
	public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
		int smallIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_notification_white : R.drawable.ic_notification;

		builder.setSmallIcon(smallIcon)
				.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
				.setAutoCancel(true);

		return builder;
	}

}
