/*
 * Base for trackers that hold an Android context and a VIP member id list, and can tell whether
 * the current memberId is on that list.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.text.TextUtils;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;

import java.util.ArrayList;
import java.util.List;

public abstract class VipAwareTracker extends BaseTracker {

    private final String TAG = VipAwareTracker.class.getSimpleName();
    protected Context context;
    protected List<String> vipMembers = new ArrayList<>();
    protected String memberId = "";

    /**
     * A null context is ignored, so any context set earlier is kept.
     */
    public void setContext(final Context context) {
        if ( null != context ) {
            this.context = context;
        }
    }

    public void trackEvent(final String action, final Object contentId) {
        track(action, contentId, "", System.currentTimeMillis());
    }

    public void setVipMembers(final List<String> vipMembers) {
        App.logInfo(TAG, "set vip members:" + (null != vipMembers ? vipMembers.size() : "empty"));
        // Clears and refills this tracker's own list, so later changes to the caller's list are
        // not seen here.
        this.vipMembers.clear();
        this.vipMembers.addAll(vipMembers);
    }

    protected boolean isVipMember() {
        // False while memberId is empty, as it is from construction until a subclass assigns it.
        return TextUtils.isEmpty(memberId) ? false : vipMembers.contains(this.memberId);
    }
}
