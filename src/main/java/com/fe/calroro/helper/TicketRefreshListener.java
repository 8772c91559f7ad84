/*
 * Handles the outcome of a ticket extension: success does nothing, a skip only logs, and a failure
 * alerts the user and records a tracking event. When a failure comes with a context, a missing
 * network sends the system broadcast, while a connected device shows the unauthorized message as a
 * toast and sends it in an error broadcast.
 */
package com.fe.calroro.helper;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.api.helper.ResponseBroadcaster;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.util.NetworkUtils;
import com.calroro.mobileapp.R;

public class TicketRefreshListener implements TicketExtender.ExtendListener {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;

    public TicketRefreshListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onSuccess() {
        //do nothing
    }

    @Override
    public void onFail() {
        if (this.mContext != null) {

            if (!NetworkUtils.isNetworkConnected(this.mContext)) {
                String message = this.mContext.getString(R.string.no_network);
                ResponseBroadcaster.sendSystemBroadcast(this.mContext);

            } else {
                String message = this.mContext.getString(R.string.text_unauthorize);
                Toast.makeText(this.mContext, message, Toast.LENGTH_LONG).show();
                ResponseBroadcaster.sendErrorBroadcast(this.mContext, true, false, message);
            }


        }

        // Recorded even when the context is null, with the member id from UserInfoManager in the
        // content.
        Bundle bundle = new Bundle();
        bundle.putString("action", "renew_error");
        bundle.putString("content",
                "Ticket Refresh Fail, MemberId:" + UserInfoManager.getInstance().getGcmMember());
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), bundle);
    }

    @Override
    public void onSkip() {
        App.logInfo(TAG, "skip ticket extension");
    }
}
