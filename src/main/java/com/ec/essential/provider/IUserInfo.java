/*
 * Exposes the current user's login state, membership and id, plus a listener contract for login,
 * guest and logout transitions and for synced items.
 */
package com.ec.essential.provider;

public interface IUserInfo<T, A, P> {
    T getItem(int application);
    boolean isLoggedIn();
    boolean isMember();
    int getUserId();

    interface IStatusListen {
        void onLoggedIn();
        void onGuestState();
        void onLoggedOut();

        enum SyncItem {
            Profile,
            ExpressCheckoutInfo,
            MemberStatus
        }

        void onItemSynced(SyncItem item);
    }
}
