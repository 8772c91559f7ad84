/*
 * Deprecated task that fetches the member's coupon list. The reply envelope is checked through
 * ApiUtils. On success the first data object is mapped into a CouponList with Gson, and its
 * "detail" array is mapped separately into the list of Coupon items.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model.CouponList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public abstract class CouponListTask extends BaseApiTask {

    private Gson gson = new Gson();

    @Override
    protected BaseModel parseResult(String apiResult) throws Exception {
        return parseCouponList(apiResult);
    }

    public CouponListTask(Context context, boolean cacheEnabled) {
        super(context);
        ApiRequest request = getRequest();
        request.https = false;
        request.sslEnabled = false;
        request.forceRefresh = false;
        request.url = UrlFactory.getUrl(UrlFactory.Target.MemberCouponListTask);
    }

    protected CouponList parseCouponList(String apiResult) throws Exception {
        CouponList couponList = new CouponList();
        BaseModel model = new BaseModel();
        try {
            JSONObject json = new JSONObject(apiResult);
            model = ApiUtils.fillBaseModel(model, json);
            if (model.isSuccess()) {
                JSONObject couponJson = ApiUtils.getFirstDataObject(json);
                couponList = gson.fromJson(couponJson.toString(), CouponList.class);
                // The nested array is read by hand and mapped through a TypeToken because Gson
                // needs the full generic type ArrayList<Coupon>. If "detail" is missing,
                // getJSONArray throws and the result keeps the header fields from the line above
                // but has no list or raw data.
                JSONArray detailJson = couponJson.getJSONArray("detail");
                couponList.setList(gson.fromJson(detailJson.toString(), new TypeToken<ArrayList<Coupon>>() {}.getType()));
                couponList.setRawData(apiResult);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed; the envelope fields below are still copied.
            e.printStackTrace();
        }
        couponList.setStatus(model.getStatus());
        couponList.setMessage(model.getMessage());
        couponList.setTimestamp(model.getTimestamp());
        return couponList;
    }

}
