// Stand-in for the hiiir customer-case SDK's submitter (com.hiiir, not served here). The case service
// is an outside server that is not rebuilt: each case is answered as one the service could not take.
package com.hiiir.cases;

import android.content.Context;
import com.fe.calroro.loader.ResultCallback;
import com.hiiir.core.api.Submitter;
import com.hiiir.model.Case;
import com.hiiir.model.Response;
import java.io.IOException;

public class CaseSubmitter implements Submitter<Case> {
    private final ResultCallback<Response> callback;

    public CaseSubmitter(Context context, ResultCallback<Response> callback) {
        this.callback = callback;
    }

    @Override
    public void submit(Case item) {
        callback.onError(new IOException("the customer-case service is not part of this build"));
    }
}
