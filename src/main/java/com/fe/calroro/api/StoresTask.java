/*
 * Fetches store data from one of two endpoints, the store menu or the store list. Both replies go
 * through the same parser into a StoresData carrying the status fields.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.api.data.StoresData;
import com.fe.calroro.api.response.StoresResult;
import com.fe.calroro.model.BaseModel;
import com.google.gson.Gson;

public abstract class StoresTask extends BaseApiTask {

    public StoresTask(Context context) {
        super(context);
    }

    @Override
    protected BaseModel parseResult(String apiResult) throws Exception {
        return parseStores(apiResult);
    }

    public void loadStoreMenu() {
        getRequest().setUrl(UrlFactory.getUrl(UrlFactory.Target.GetStoreMenu));
        execute(new String[]{""});
    }

    public void loadStoresList() {
        getRequest().setUrl(UrlFactory.getUrl(UrlFactory.Target.GetStoresList));
        execute(new String[]{""});
    }


    protected StoresData parseStores(String apiResult) throws Exception {

        Gson gson = new Gson();
        // This parser has no try block, so a malformed body throws out of parseResult.
        StoresResult sr = gson.fromJson(apiResult, StoresResult.class);
        sr.setResponse();
        StoresData storesData = sr.getPayload();
        // A missing payload gives an empty StoresData; the raw body is attached only when the
        // status is 1.
        if (storesData==null) storesData=new StoresData();
        if(1 == sr.getStatus())storesData.setRawData(apiResult);
        storesData.setStatus(sr.getStatus());
        storesData.setMessage(sr.getMessage());
        storesData.setTimestamp(sr.getTimestamp());
        return storesData;
    }
}
