/*
 * Deprecated task that fetches the member's coupon amount and maps the reply into a CouponAmount.
 * The constructor configures the shared request, and parseResult passes the body to
 * parseCouponAmount. That method reads the envelope with ApiUtils and maps the first data object
 * with Gson.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.CouponAmount;
import com.google.gson.Gson;

import org.json.JSONObject;

@Deprecated
public abstract class CouponAmountTask extends BaseApiTask<CouponAmount> {

    private Gson gson = new Gson();

    @Override
    protected CouponAmount parseResult(String apiResult) throws Exception {
        return parseCouponAmount(apiResult);
    }

    public CouponAmountTask(Context context, boolean cacheEnabled) {
        super(context);
        ApiRequest request = getRequest();
        request.https = false;
        request.sslEnabled = cacheEnabled;
        request.forceRefresh = false;
        // 5*60*1000 = 300000 ms, a five-minute cache window; the l suffix keeps the product a
        // long.
        request.cacheMillis = 5*60*1000l;
        request.url = UrlFactory.getUrl(UrlFactory.Target.MemberCouponTask);
    }

    protected CouponAmount parseCouponAmount(String apiResult) throws Exception {
        CouponAmount couponAmount = new CouponAmount();
        BaseModel model = new BaseModel();
        try {
            JSONObject json = new JSONObject(apiResult);
            model = ApiUtils.fillBaseModel(model, json);
            if (model.isSuccess()) {
                JSONObject couponJson = ApiUtils.getFirstDataObject(json);
                couponAmount = gson.fromJson(couponJson.toString(), CouponAmount.class);
                couponAmount.setRawData(apiResult);
            }
        } catch (Exception e) {
            // Parse errors are printed and swallowed, so the method still returns an object.
            e.printStackTrace();
        }
        // Status, message and timestamp are copied even after a failure; if the body was not valid
        // JSON they come from a fresh BaseModel, so callers should test the status rather than
        // null.
        couponAmount.setStatus(model.getStatus());
        couponAmount.setMessage(model.getMessage());
        couponAmount.setTimestamp(model.getTimestamp());
        return couponAmount;
    }

}
