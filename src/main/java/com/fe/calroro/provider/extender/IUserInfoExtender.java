/*
 * Extends the user-info interface with a status listener that can also receive data-fetch failures
 * and notices that one of three extra items has been synced.
 */
package com.fe.calroro.provider.extender;

import com.ec.essential.provider.IUserInfo;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.provider.IMemberDataProvide;

public interface IUserInfoExtender<EP, A, P> extends IUserInfo<EP, A, P> {
    interface IStatusListenExtender extends IStatusListen {
        void onDataFail(IMemberDataProvide.DataType type, ApiException ex);

        void onExtendSync(ExtendSyncItem item);

        /**
         * These items are the values passed to onExtendSync.
         */
        enum ExtendSyncItem {MemberShip, UserInterests, InvitationCode}
    }
}
