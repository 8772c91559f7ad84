// Stand-in for the customer-case SDK's CaseSubmitter (com.hiiir, proprietary, not served by any
// registry here). The case service cannot be reached without the SDK, so every submit reports an
// error to the callback and sends nothing.
package com.hiiir.cases;

import android.content.Context;

import com.fe.calroro.loader.ResultCallback;
import com.hiiir.core.api.Submitter;
import com.hiiir.model.Case;
import com.hiiir.model.Response;

public class CaseSubmitter implements Submitter<Case> {
    private final ResultCallback<Response> callback;

    public CaseSubmitter(Context context, ResultCallback<Response> callback) {
        this.callback = callback;
    }

    @Override
    public void submit(Case item) {
        callback.onError(new UnsupportedOperationException("customer case service not available"));
    }
}
