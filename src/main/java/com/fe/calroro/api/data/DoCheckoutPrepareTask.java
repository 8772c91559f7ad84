/*
 * Holds a context and a listener for a checkout preparation flow whose progress is reported per
 * Steps value. The listener interface receives step status updates (OnGoing, Success, Fail), a
 * finish result as an Object, and exceptions tagged with the step they came from.
 */
package com.fe.calroro.api.data;

import android.content.Context;

import rx.Subscriber;

public class DoCheckoutPrepareTask {

    private static final String TAG = DoCheckoutPrepareTask.class.getSimpleName();
    private Context mContext;
    private IPrepareInfoTaskListen mListener;
    private Subscriber initCheckOutSubscriber;

    public DoCheckoutPrepareTask(Context context) {
        mContext = context;
    }

    private IPrepareInfoTaskListen getListener() {
        return mListener;
    }

    public void setListener(IPrepareInfoTaskListen listener) {
        mListener = listener;
    }

    public enum Steps {
        /**
         * RefreshTicket is the only step defined.
         */
        RefreshTicket
    }

    public enum PrepareStatus {
        OnGoing, Success, Fail
    }

    public interface IPrepareInfoTaskListen {
        void onException(Exception exception, Steps step);
        void onFinish(Steps step, Object result);
        void onStep(Steps step, PrepareStatus status);
    }
}
