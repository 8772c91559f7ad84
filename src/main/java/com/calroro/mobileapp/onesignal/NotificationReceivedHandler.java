/*
 * Receives push notifications as they arrive but takes no action on them, since the callback body
 * is empty.
 */
package com.calroro.mobileapp.onesignal;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

	@Override
	public void notificationReceived(OSNotification notification) {
	}
}
