/*
 * Fetches pickup-store details for a store id and returns them as a StoreInfoData that always
 * carries the reply's status, message and timestamp.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.StoreInfoData;
import com.fe.calroro.model.StoreInfoResult;
import com.google.gson.Gson;

public abstract class StoreInfoTask extends BaseApiTask {

    public StoreInfoTask(Context context) {
        super(context);
    }

    /**
     * 取得超取店家資訊
     */
    public void requestStoreInfo(long sId) {
        // The GetStoreInfo URL is a format pattern into which sId is inserted.
        getRequest().url = String.format(UrlFactory.getUrl(UrlFactory.Target.GetStoreInfo), sId);
        execute(new String[]{""});
    }

    /**
     * 解析超取店家資訊
     */
    protected StoreInfoData parseStoreInfo(String rawData) throws Exception {
        Gson gson = new Gson();
        // setResponse is called on the parsed result before its payload and status are read. A
        // missing payload is replaced with an empty StoreInfoData, and the raw text is kept only
        // when the status is 1.
        StoreInfoResult result = gson.fromJson(rawData, StoreInfoResult.class);
        result.setResponse();
        StoreInfoData sData = result.getPayload();
        if (sData == null) {
            sData = new StoreInfoData();
        }
        if (1 == result.getStatus()) {
            sData.setRawData(rawData);
        }
        sData.setStatus(result.getStatus());
        sData.setMessage(result.getMessage());
        sData.setTimestamp(result.getTimestamp());

        return sData;
    }

    @Override
    protected BaseModel parseResult(String rawData) throws Exception {
        return parseStoreInfo(rawData);
    }
}
