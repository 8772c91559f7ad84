/*
 * Runner for the invalid state: when run it logs, reports a failed outcome with no exception, then
 * returns isEnabled().
 */
package com.fe.calroro.state;

import android.content.Context;

import com.fe.calroro.App;

public class InvalidStateTask extends BaseRunner {
    private final String tag = InvalidStateTask.class.getSimpleName();

    public InvalidStateTask(Context context) {
        this.context = context;
    }

    @Override
    protected boolean isAsync() {
        App.logDebug(tag, "run for Invalid");
        notifyOutcome(false, null);

        return isEnabled();
    }
}
