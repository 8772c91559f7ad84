package com.calroro.mobileapp.onesignal;

import com.onesignal.NotificationExtenderService;
import com.onesignal.ab;

public class OneSignalNotificationService extends NotificationExtenderService {

    /**
     * Returning true tells the extender service that this class has shown the notification itself.
     */
    @Override
    protected boolean a(ab receivedResult) {
        // Every incoming notification gets the same extender, so icon and auto-cancel apply to all
        // pushes.
        NotificationExtenderService.a overrideSettings = new NotificationExtenderService.a();
        overrideSettings.a = new OneSignalNotificationExtender();

        a(overrideSettings);

        return true;
    }

}
