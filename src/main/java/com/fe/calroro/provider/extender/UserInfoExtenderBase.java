/*
 * Adds to the user status notifier a way to tell extended listeners that an extra item was synced.
 */
package com.fe.calroro.provider.extender;

import com.ec.essential.provider.IUserInfo;
import com.ec.essential.provider.UserStatusNotifier;

import java.util.Iterator;

public abstract class UserInfoExtenderBase<EP, A, P> extends UserStatusNotifier<EP, A, P> {

    protected void notifyExtendSync(IUserInfoExtender.IStatusListenExtender.ExtendSyncItem item) {
        // Each onExtendSync call runs inside this synchronized block, so it runs while the lock is
        // held.
        synchronized (lock) {
            Iterator<IUserInfo.IStatusListen> iterator = getStatusListeners().iterator();
            while (iterator.hasNext()) {
                IUserInfo.IStatusListen statusListen = iterator.next();
                // Listeners that implement only the base IStatusListen get no call.
                if (statusListen instanceof IUserInfoExtender.IStatusListenExtender) {
                    IUserInfoExtender.IStatusListenExtender statusListenExtender = (IUserInfoExtender.IStatusListenExtender) statusListen;
                    statusListenExtender.onExtendSync(item);
                }
            }
        }
    }
}
