/*
 * Fetches the shopping cart history for one id. loadShoppingCartHistory formats the id into the
 * URL and runs the task. parseShoppingCartHistory maps the reply with ShoppingCartHistoryResponse
 * registered as the adapter for ShoppingCartHistory, then copies the status fields onto the
 * payload.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.api.data.ShoppingCartHistory;
import com.fe.calroro.api.response.ShoppingCartHistoryResponse;
import com.fe.calroro.model.BaseModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class ShoppingCartHistoryTask extends BaseApiTask {

    @Override
    protected BaseModel parseResult(String apiResult) throws Exception {
        return parseShoppingCartHistory(apiResult);
    }

    public ShoppingCartHistoryTask(Context context) {
        super(context);
    }
    public void loadShoppingCartHistory(long id) {
        String url = UrlFactory.getUrl(UrlFactory.Target.GetShoppingCartHistory);
        // String.format puts the id into the template's placeholder.
        getRequest().url = String.format(url, id);
        execute(new String[]{""});
    }
    protected ShoppingCartHistory parseShoppingCartHistory(String apiResult) throws Exception {
        // ShoppingCartHistoryResponse also serves as the type adapter for any ShoppingCartHistory
        // value Gson meets while mapping the reply.
        Gson gson = new GsonBuilder().registerTypeAdapter(ShoppingCartHistory.class, new ShoppingCartHistoryResponse()).create();
        ShoppingCartHistoryResponse response = gson.fromJson(apiResult, ShoppingCartHistoryResponse.class);
        response.setResponse();
        ShoppingCartHistory history = response.getPayload();
        if (history==null) history=new ShoppingCartHistory();
        // A missing payload yields an empty history; the raw body is kept only when the status is
        // 1.
        if(1 == response.getStatus())history.setRawData(apiResult);
        history.setStatus(response.getStatus());
        history.setMessage(response.getMessage());
        history.setTimestamp(response.getTimestamp());
        return history;
    }
}
