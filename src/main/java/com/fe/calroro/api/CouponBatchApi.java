/*
 * Asks the AvailableCouponTaskBatch endpoint, by POST, which coupons apply to a batch of products
 * and a total. Each product is sent by its sid, cid and pid, plus combo parent and group when it
 * has exactly one combo entry. The response's coupon array is deserialized with Gson into an
 * ApiList together with the envelope fields.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Combo;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model.ProductDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CouponBatchApi extends BaseApiTask {

    private Gson gson = new Gson();

    public CouponBatchApi(Context ctx) {
        super(ctx);
    }

    public void requestAvailableCoupons(List<ProductDetail> products, int total) {
        final ApiRequest request = getRequest();
        // Method and URL are set on each call rather than in the constructor.
        request.setMethod("POST").setUrl(UrlFactory.getUrl(UrlFactory.Target.AvailableCouponTaskBatch));
        try {
            JSONObject json = new JSONObject();
            json.put("sorting", 1);
            json.put("total", total);
            JSONArray array = new JSONArray();
            // With a null product list the "products" key is left out entirely.
            if (products != null) {
                for (ProductDetail product : products) {
                    JSONObject productJson = buildProductJson(product);
                    array.put(productJson);
                }
                json.put("products", array);
            }
            request.body = json.toString();
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.execute(new String[]{});
    }

    @Override
    protected BaseModel parseResult(String apiResult) throws Exception {
        return parseCoupons(apiResult);
    }

    /**
     * Exceptions are swallowed. The list is filled only on success, while status, message and
     * timestamp are copied from the envelope in every case; they keep BaseModel defaults if even
     * the JSON failed to parse.
     */
    protected ApiList<Coupon> parseCoupons(String apiResult) throws Exception {
        ApiList<Coupon> couponList = new ApiList<>();
        BaseModel base = new BaseModel();
        try {
            JSONObject json = new JSONObject(apiResult);
            base = ApiUtils.fillBaseModel(base, json);
            if (base.isSuccess()) {
                JSONObject data = ApiUtils.getFirstDataObject(json);
                JSONArray coupons = data.getJSONArray("coupons");
                couponList.setList((ArrayList<Coupon>) gson.fromJson(coupons.toString(), new TypeToken<ArrayList<Coupon>>() {}.getType()));
                couponList.setRawData(apiResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        couponList.setStatus(base.getStatus());
        couponList.setMessage(base.getMessage());
        couponList.setTimestamp(base.getTimestamp());
        return couponList;
    }

    /**
     * True only for exactly one combo entry; null, empty or multiple combos give false.
     */
    private boolean hasSingleCombo(ProductDetail product) {
        return product.getCombo() != null && 1 == product.getCombo().size();
    }

    private JSONObject buildProductJson(ProductDetail product) throws JSONException {
        JSONObject productJson = new JSONObject();
        productJson.put("sid", product.getSid());
        productJson.put("cid", product.getCid());
        productJson.put("pid", product.getPid());
        // Only a single-combo product gets parentPid and comboGroupType.
        if (hasSingleCombo(product)) { // 組合單品
            Combo combo = product.getCombo().get(0);
            productJson.put("parentPid", combo.getParentId());
            productJson.put("comboGroupType", combo.getGroup());
        }
        return productJson;
    }
}
