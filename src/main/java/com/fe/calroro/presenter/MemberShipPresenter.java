/*
 * Shows a user's membership list. refreshMemberShip renders the MemberShipInfo cached in
 * UserInfoManager, or with no cache and a network it sends 51 and requests one. The listener then
 * maps the MemberShip sync to onResult(1127) and its failure to onError(1127). A render sends a
 * header bundle with the active membership (180), then the active list (250, or 251 when empty)
 * and the expired list (252, or 253 when empty). initialize registers the listener and onRefresh
 * removes it; every other status callback is ignored.
 */
package com.fe.calroro.presenter;

import android.os.Bundle;

import com.ec.essential.provider.IUserInfo;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.MemberShip;
import com.fe.calroro.model.MemberShipInfo;
import com.fe.calroro.provider.IMemberDataProvide;
import com.fe.calroro.provider.extender.IUserInfoExtender;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class MemberShipPresenter extends BaseListPresenter {

    private final IUserInfoExtender.IStatusListenExtender memberShipListener = new IUserInfoExtender.IStatusListenExtender() {
        @Override
        public void onLoggedIn() {
            // ignore
        }

        @Override
        public void onGuestState() {
            // ignore
        }

        @Override
        public void onLoggedOut() {
            // ignore
        }

        @Override
        public void onItemSynced(IUserInfo.IStatusListen.SyncItem item) {
            // ignore
        }

        @Override
        public void onExtendSync(IUserInfoExtender.IStatusListenExtender.ExtendSyncItem item) {
            switch (item) {
                case MemberShip:
                    onResult(1127, UserInfoManager.getInstance().getMemberShip());
                    break;
            }
        }

        @Override
        public void onDataFail(IMemberDataProvide.DataType type, ApiException e) {
            switch (type) {
                case MemberShip:
                    onError(1127, e);
                    break;
                default:
                    break;
            }
        }
    };


    public MemberShipPresenter(PageHost pageHost) {
        super(pageHost);
    }

    /**
     * With no cached info and no network, nothing is sent at all.
     */
    public void refreshMemberShip() {
        MemberShipInfo info = UserInfoManager.getInstance().getMemberShip();
        if (info == null) {
            if (checkNetwork()) {
                sendEvent(51);
                UserInfoManager.getInstance().refreshMemberShip();
            }
        } else {
            showMemberShipDetail(info);
        }

    }

    @Override
    public void initialize() {
        UserInfoManager.getInstance().addStatusListener(memberShipListener);
    }

    @Override
    public void onRefresh() {
        UserInfoManager.getInstance().removeStatusListener(memberShipListener);
    }

    /**
     * A 1127 result that is not a MemberShipInfo sends 254 without data, then 52.
     */
    public void onResult(int provider, Object data) {
        boolean highlight = true;
        switch (provider) {
            case 1127://MemberShipList
                if (data instanceof MemberShipInfo) {
                    showMemberShipDetail((MemberShipInfo) data);
                } else {
                    sendEvent(254);
                }
                break;

            default:
                highlight = false;
                break;
        }

        if (highlight) {
            sendEvent(52);
        }
    }

    /**
     * Error code 90973 falls back to the plain member card. Other ApiExceptions send 254 with the
     * error, and non-ApiException data sends only event 52.
     */
    public void onError(int provider, Object data) {
        boolean highlight = true;
        switch (provider) {
            case 1127:
                if (data instanceof ApiException) {
                    if (90973 == ((ApiException) data).getErrorCode()) {
                        showMemberCard();
                    } else {
                        sendEventWithData(254, data);
                    }
                }
                break;
            default:
                highlight = false;
                break;
        }

        if (highlight) {
            sendEvent(52);
        }
    }

    /**
     * Unlike the bundle for event 180, this one carries no membership entry.
     */
    private void showMemberCard() {
        Member member = UserInfoManager.getInstance().getMember();
        Bundle data = new Bundle();
        data.putInt("memberStatus", getMemberStatus());
        data.putSerializable("member", member);
        sendEventWithData(181, data);
    }

    private void showMemberShipDetail(MemberShipInfo info) {
        MemberShip pickMemberShip = UiHelper.findActiveMemberShip(info);
        Member member = UserInfoManager.getInstance().getMember();
        Bundle data = new Bundle();
        data.putInt("memberStatus", getMemberStatus());
        data.putSerializable("member", member);
        data.putSerializable("memberShip", pickMemberShip);
        sendEventWithData(180, data);

        // Both filters return a new list, never null, so an empty result leads to 251 or 253.
        List<MemberShip> info1 = filterActiveShips(info);
        if (info1 != null && !info1.isEmpty()) {
            sendEventWithData(250, info1);
        } else {
            sendEvent(251);
        }

        List<MemberShip> info2 = filterExpiredShips(info);
        if (info2 != null && !info2.isEmpty()) {
            sendEventWithData(252, info2);
        } else {
            sendEvent(253);
        }
    }

    private int getMemberStatus() {
        return UserInfoManager.getInstance().getMemberStatusCode();
    }

    /**
     * Keeps entries whose status is NotUsed or PartRemaining, and skips a null info, a null list
     * or null entries. For statuses [NotUsed, Expired, null, PartRemaining], this returns the
     * first and fourth entries, and filterExpiredShips returns the second.
     */
    private static List<MemberShip> filterActiveShips(MemberShipInfo info) {
        List<MemberShip> filtered = new ArrayList<MemberShip>();
        if (info != null) {
            List<MemberShip> list = info.getMemberShipList();
            if (list != null && !list.isEmpty()) {
                for (MemberShip item : list) {
                    if (item == null) {
                        continue;
                    }
                    if (MemberShip.Status.NotUsed == item.getStatus()
                            || MemberShip.Status.PartRemaining == item.getStatus()) {
                        filtered.add(item);
                    }
                }
            }
        }
        return filtered;
    }

    /**
     * Keeps Expired, DisabledByADM and DisabledByFetnet entries. An item with any other status
     * appears in neither this list nor the active list.
     */
    private static List<MemberShip> filterExpiredShips(MemberShipInfo info) {
        List<MemberShip> filtered = new ArrayList<MemberShip>();
        if (info != null) {
            List<MemberShip> list = info.getMemberShipList();
            if (list != null && !list.isEmpty()) {
                for (MemberShip item : list) {
                    if (item == null) {
                        continue;
                    }
                    if (MemberShip.Status.Expired == item.getStatus()
                            || MemberShip.Status.DisabledByADM == item.getStatus()
                            || MemberShip.Status.DisabledByFetnet == item.getStatus()) {
                        filtered.add(item);
                    }
                }
            }
        }
        return filtered;
    }
}
