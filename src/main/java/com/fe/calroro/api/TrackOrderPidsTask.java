/*
 * Fetches the tracking order PIDs record and returns the first payload entry, stamped with the
 * reply's status fields.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.api.data.TrackOrderPIDs;
import com.fe.calroro.api.response.TrackOrderPidsResponse;
import com.fe.calroro.model.BaseModel;
import com.google.gson.Gson;

public abstract class TrackOrderPidsTask extends BaseApiTask {

    public TrackOrderPidsTask(Context context) {
        super(context);
    }

    /**
     * One Gson instance serves every parse this task does.
     */
    private Gson gson = new Gson();

    @Override
    protected BaseModel parseResult(String apiResult) throws Exception {
        return parseTrackOrderPids(apiResult);
    }

    public void loadTrackOrderPids() {
        String url = UrlFactory.getUrl(UrlFactory.Target.GetTrackingOrderPIDs);
        getRequest().url = url;
        execute(new String[]{""});
    }

    protected TrackOrderPIDs parseTrackOrderPids(String apiResult) throws Exception {
        // Gson returns null for an empty body, and the null checks below handle that case.
        TrackOrderPidsResponse response = gson.fromJson(apiResult, TrackOrderPidsResponse.class);
        TrackOrderPIDs trackOrderPIDs=null;
        // Only the first payload element is used. An empty payload list gives an empty result.
        if(response!=null && response.getPayload()!=null && !response.getPayload().isEmpty())trackOrderPIDs =response.getPayload().get(0);
        if(trackOrderPIDs ==null)trackOrderPIDs =new TrackOrderPIDs();
        // With no parsed response, the empty object is returned without any status set.
        if(response==null)return trackOrderPIDs;
        // The raw body is attached only when the status is 1.
        if(1 == response.getStatus())trackOrderPIDs.setRawData(apiResult);
        // The status, message and timestamp are copied onto the result.
        trackOrderPIDs.setStatus(response.getStatus());
        trackOrderPIDs.setMessage(response.getMessage());
        trackOrderPIDs.setTimestamp(response.getTimestamp());
        return trackOrderPIDs;
    }

}
