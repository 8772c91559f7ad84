/*
 * Empty bodies for both sync callbacks, so subclasses override only what they need.
 */
package com.fe.calroro.state;

import com.fe.calroro.provider.interfaces.IUserInfo;

public abstract class StatusListenerAdapter implements IUserInfo.IStatusListen {
    @Override
    public void onSynced() {}

    @Override
    public void onSyncFailed() {}
}
