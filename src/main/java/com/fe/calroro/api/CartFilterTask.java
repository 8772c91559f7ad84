/*
 * Loads a cart's filter categories as an ApiList of CategoryTier. loadCartFilter builds the URL
 * from the cart id. loadCartFilterShowFake adds a show_fake=true flag when asked and otherwise
 * falls back to the plain load. parseCartFilter leaves the list unset when "filter" is null or
 * missing. onApiStatusError sends status errors to the onCartFilterLoaded callback, so a subclass
 * that overrides it receives those error models too.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.CategoryTier;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CartFilterTask extends BaseApiTask {
    private Gson gson = new Gson();

    public CartFilterTask(Context context) {
        super(context);
        final ApiRequest request = getRequest();
        request.sslEnabled = true;
        request.forceRefresh = true;
    }

    public void loadCartFilter(long cartId) {
        final ApiRequest request = getRequest();
        request.url = String.format(UrlFactory.getUrl(UrlFactory.Target.GetCartFilterTask), cartId);

        execute(new String[]{});
    }

    public void loadCartFilterShowFake(long cartId, boolean showFake) {
        if(showFake) {
            final ApiRequest request = getRequest();
            // The flag is joined with "&", so the formatted template must already contain a query
            // string.
            request.url = String.format(UrlFactory.getUrl(UrlFactory.Target.GetCartFilterTask), cartId) + "&show_fake=true";

            execute(new String[]{});
        }else {
            loadCartFilter(cartId);
        }
    }

    @Override
    protected BaseModel parseResult(String data) throws Exception {
        return parseCartFilter(data);
    }

    protected ApiList<CategoryTier> parseCartFilter(String data) throws Exception {

        final ApiList<CategoryTier> model = new ApiList<>();
        BaseModel baseModel = new BaseModel();
        try {
            final JSONObject json = new JSONObject(data);
            baseModel = ApiUtils.fillBaseModel(baseModel, json);

            if (baseModel.isSuccess()) {
                final JSONObject payload = ApiUtils.getFirstDataObject(json);

                // isNull is true both for a missing key and for a JSON null. Either case skips the
                // list and rawData but keeps the success status.
                if(!payload.isNull("filter")) {
                    final JSONArray jsonArray = payload.getJSONArray("filter");
                    model.setList((ArrayList<CategoryTier>) gson.fromJson(
                            jsonArray.toString(),
                            new TypeToken<ArrayList<CategoryTier>>() {}.getType()));
                    model.setRawData(data);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        /* Copy basic field */
        model.setStatus(baseModel.getStatus());
        model.setMessage(baseModel.getMessage());
        model.setTimestamp(baseModel.getTimestamp());

        return model;
    }

    @Override
    public void onApiStatusError(BaseModel model) {
        // The cast holds for models built by parseCartFilter, which always returns an
        // ApiList<CategoryTier>.
        onCartFilterLoaded((ApiList<CategoryTier>)model);
    }

    /**
     * Empty by default. Subclasses override it to receive the filter model.
     */
    public void onCartFilterLoaded(ApiList<CategoryTier> model) {}

}
