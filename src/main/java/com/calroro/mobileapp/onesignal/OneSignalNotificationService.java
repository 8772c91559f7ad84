/*
 * Intercepts each incoming push before display and shows it with the custom extender applied.
 */
package com.calroro.mobileapp.onesignal;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class OneSignalNotificationService extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        NotificationExtenderService.OverrideSettings overrideSettings = new NotificationExtenderService.OverrideSettings();
        overrideSettings.extender = new OneSignalNotificationExtender();

        displayNotification(overrideSettings);

        // Returning true tells the library that this notification has been handled here, so it
        // does not display its own copy alongside the one shown above.
        return true;
    }

}
