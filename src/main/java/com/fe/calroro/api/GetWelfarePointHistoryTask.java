/*
 * Loads pages of welfare-point redemption history, either every entry or only processable ones,
 * and parses the reply into a RedeemHistoryInfo. Both load methods format index and size into a
 * UrlFactory URL before running the task.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.api.response.BaseApiResult;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.RedeemHistoryInfo;
import com.google.gson.Gson;

public abstract class GetWelfarePointHistoryTask extends BaseApiTask {

    public GetWelfarePointHistoryTask(Context context) {
        super(context);
    }

    @Override
    protected BaseModel parseResult(String rawData) throws Exception {
        return this.parseRedeemHistory(rawData);
    }

    public void loadHistory(int index, int size) {
        this.getRequest().url = String.format(UrlFactory.getUrl(UrlFactory.Target.QueryWelfarePointHistory), index, size);
        this.execute(new String[]{});
    }

    public void loadProcessableHistory(int index, int size) {
        this.getRequest().url = String.format(UrlFactory.getUrl(UrlFactory.Target.QueryWelfarePointProcessableHistory), index, size);
        this.execute(new String[]{});
    }

    /**
     * Returns a model even when the reply has no data object, by substituting an empty
     * RedeemHistoryInfo. Raw data is set only on success, while status, message and timestamp are
     * copied in every case.
     */
    protected RedeemHistoryInfo parseRedeemHistory(String rawData) throws Exception {

        Gson gson = new Gson();
        RedeemHistoryResult result = gson.fromJson(rawData, RedeemHistoryResult.class);

        RedeemHistoryInfo historyInfo = result.getDataInfo();
        if (historyInfo == null) {
            historyInfo = new RedeemHistoryInfo();
        }
        if (result.isSuccess()) {
            historyInfo.setRawData(rawData);
        }
        historyInfo.setStatus(result.getStatus());
        historyInfo.setMessage(result.getMessage());
        historyInfo.setTimestamp(result.getTimestamp());

        return historyInfo;
    }

    /**
     * A concrete subclass gives Gson the generic argument RedeemHistoryInfo, which it could not
     * learn from BaseApiResult's type parameter alone.
     */
    private class RedeemHistoryResult extends BaseApiResult<RedeemHistoryInfo> {
    }

}
