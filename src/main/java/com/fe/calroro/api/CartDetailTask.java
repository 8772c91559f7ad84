/*
 * Loads one cart's detail by formatting the cart id into the detail URL, then parses the "detail"
 * object of the response into a CartDetail. The cartDetail field is state shared between the two
 * steps: loadCartDetail seeds it with an id-only CartDetail, and parseCartDetail replaces it on
 * success or returns the seed otherwise. loadCartDetail must therefore run before parsing.
 * Requests go without SSL and without a forced refresh.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.CartDetail;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public abstract class CartDetailTask extends BaseApiTask {
    private final String TAG = getClass().getSimpleName();
    /**
     * Date fields in the detail must use the yyyy/MM/dd pattern, or Gson fails and the catch below
     * takes over.
     */
    private Gson gson = new GsonBuilder().setDateFormat("yyyy/MM/dd").create();

    private CartDetail cartDetail;

    public CartDetailTask(Context context) {
        super(context);

        final ApiRequest request = getRequest();
        request.sslEnabled = false;
        request.forceRefresh = false;
    }

    public void loadCartDetail(int cartId) {
        // This seed is what the caller gets back whenever the response is not a success or fails
        // to parse, so the id is known even then.
        cartDetail = new CartDetail();
        cartDetail.setCartId(cartId);

        // Construct params
        final ApiRequest request = getRequest();
        // The URL template holds one format placeholder, which cartId fills.
        request.url = String.format(UrlFactory.getUrl(UrlFactory.Target.GetCartDetailTask), cartId);

        execute(new String[]{""});
    }

    @Override
    protected BaseModel parseResult(String data) throws Exception {
        return parseCartDetail(data);
    }

    protected CartDetail parseCartDetail(String data) throws Exception {
        log(TAG + ": parseResult(): " + data);

        BaseModel baseModel = new BaseModel();
        try {
            final JSONObject json = new JSONObject(data);
            baseModel = ApiUtils.fillBaseModel(baseModel, json);

            if(baseModel.isSuccess()){
                final JSONObject payload = ApiUtils.getFirstDataObject(json);
                // optJSONObject returns null when "detail" is absent. The toString call then
                // throws, the catch runs, and the id-only seed is returned carrying the envelope
                // status.
                JSONObject detail = payload.optJSONObject("detail");
                cartDetail = gson.fromJson(detail.toString(), CartDetail.class);
                cartDetail.setRawData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* Copy basic field */
        cartDetail.setStatus(baseModel.getStatus());
        cartDetail.setMessage(baseModel.getMessage());
        cartDetail.setTimestamp(baseModel.getTimestamp());

        return cartDetail;
    }
}
