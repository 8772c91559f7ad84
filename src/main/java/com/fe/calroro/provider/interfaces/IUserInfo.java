/*
 * Query of login state plus registration of listeners that are told when a sync succeeds or fails;
 * SyncItem names three sync items.
 */
package com.fe.calroro.provider.interfaces;

public interface IUserInfo {

    boolean isLoggedIn();

    boolean addStatusListener(IStatusListen listener);

    void removeStatusListener(IStatusListen listener);

    interface IStatusListen {
        void onSynced();
        void onSyncFailed();

        enum SyncItem {
            Profile,
            ExpressCheckoutInfo,
            MemberStatus
        }
    }
}
