/*
 * Reads and changes a member's product tracking list over a JSON API and parses every reply into
 * an ApiList of Products. Each public call sets the HTTP method, sometimes the URL and body, on
 * the shared request. It records which operation it is in functionCode and then runs the task.
 * parseTrackingList reads functionCode to decide how to unpack the reply's data.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.api.data.GetTrackingListTaskVO;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Products;
import com.fe.calroro.util.GsonUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetTrackingListTask extends BaseApiTask {

    private final String tag;
    /**
     * Static, so every instance reads and writes the same value; the parser sees the code set by
     * the latest call on any instance.
     */
    private static FUNCTION_CODE functionCode;
    private Gson gson;
    private SimpleDateFormat dateFormat;
    private enum FUNCTION_CODE {
        GET_TRACKING_LIST,
        POST_TRACKING_PRODUCT,
        DELETE_TRACKING_PRODUCT,
        CHECK_TRACKING_PRODUCT,
        CONVERT_PID_TO_SHELFID
    }

    /**
     * Pairs each tracking-list error name with its numeric code, read through getErrorCode.
     */
    public enum ERROR_CODE {
        TRACKING_NULL(90701),
        TRACKING_PARTIAL_EXISTED(90702),
        TRACKING_FULL(90703),
        TRACKING_EXISTED(90704);

        private int errorCode;

        ERROR_CODE(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    public GetTrackingListTask(Context context) {
        super(context);
        this.tag = GetTrackingListTask.class.getSimpleName();
        this.gson = new Gson();
        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

        ApiRequest request = this.getRequest();
        request.setJsonContentType(true);
        request.https = true;
        request.sslEnabled = false;
        request.forceRefresh = false;
        request.url = UrlFactory.getUrl(UrlFactory.Target.GetTrackingListTask);
    }

    @Override
    protected BaseModel parseResult(String rawData) throws Exception {
        return this.parseTrackingList(rawData);
    }

    /**
     * Uses whatever URL the request holds: the constructor's tracking-list URL unless an earlier
     * batch or convert call on this instance replaced it.
     */
    public void loadTrackingList() {
        this.getRequest().method = "GET";

        functionCode = FUNCTION_CODE.GET_TRACKING_LIST;
        this.execute();
    }

    @Deprecated
    public void postTrackingProduct(String shelfId) {
        this.getRequest().method = "POST";

        JSONObject requestObject = new JSONObject();
        functionCode = FUNCTION_CODE.POST_TRACKING_PRODUCT;

        try {
            requestObject.put("shelf_id", shelfId);
            log(tag + ": postTrackingProduct(): requestObject: " + requestObject.toString());
            this.getRequest().body = requestObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.execute();
    }

    /**
     * Sends one object per product with the shelf id as a string, so ids 101 and 102 give
     * [{"shelf_id":"101"},{"shelf_id":"102"}]. A JSON error is printed and the request is still
     * sent with the body it held before.
     */
    public void postTrackingProductList(ApiList<Products> products) {
        this.getRequest().method = "POST";
        this.getRequest().url = UrlFactory.getUrl(UrlFactory.Target.TrackingListBatch);

        JSONArray requestArray = new JSONArray();
        functionCode = FUNCTION_CODE.POST_TRACKING_PRODUCT;

        try {
            for (Products product : products.getList()) {
                JSONObject object = new JSONObject();
                object.put("shelf_id", String.valueOf(product.getShelfId()));
                requestArray.put(object);
            }
            log(tag + ": postTrackingProduct(): requestArray: " + requestArray.toString());
            this.getRequest().body = requestArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.execute();

    }

    @Deprecated
    public void deleteTrackingProduct(String shelfId) {
        this.getRequest().method = "DELETE";

        functionCode = FUNCTION_CODE.DELETE_TRACKING_PRODUCT;

        // The shelf id travels as the first of three execute arguments, not in a request body.
        this.execute(shelfId + "", "", "");
    }

    @Deprecated
    public void checkTrackingProduct(String shelfId) {
        this.getRequest().method = "GET";

        functionCode = FUNCTION_CODE.CHECK_TRACKING_PRODUCT;

        this.execute(shelfId, "", "");
    }

    public void convertPidToShelfId(ArrayList<Integer> pidArray) {
        // A null or empty list returns without sending anything, so no reply is parsed.
        if (pidArray == null || pidArray.isEmpty()) {
            return;
        }

        this.getRequest().method = "POST";
        this.getRequest().url = UrlFactory.getUrl(UrlFactory.Target.TrackingListConvert);

        JSONArray jsonArray = new JSONArray();
        functionCode = FUNCTION_CODE.CONVERT_PID_TO_SHELFID;

        // The whole pid list goes in as one element, and the body is that element's string form.
        jsonArray.put(pidArray);

        try {
            this.getRequest().body = jsonArray.getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.execute();
    }

    /**
     * Gson maps the reply to GetTrackingListTaskVO, and GsonUtils.convert turns it into the
     * returned ApiList. Products and raw data are added only when the status is 1; otherwise the
     * list comes back with no items.
     */
    protected ApiList<Products> parseTrackingList(String rawData) throws Exception {
        ApiList<Products> trackingList = new ApiList<>();
        GetTrackingListTaskVO getTrackingListTaskVO = this.gson.fromJson(rawData, GetTrackingListTaskVO.class);
        trackingList = GsonUtils.convert(getTrackingListTaskVO, ApiList.class);

        // Status is compared as text, so a numeric 1 and a string "1" both count as success.
        if ("1".equals(String.valueOf(getTrackingListTaskVO.getStatus()))) {

            switch (functionCode) {
                // For these four operations the products sit under data[0].products. A missing or
                // empty data list or product list returns early, before rawData is set.
                case GET_TRACKING_LIST:
                case POST_TRACKING_PRODUCT:
                case CONVERT_PID_TO_SHELFID:
                case DELETE_TRACKING_PRODUCT:
                    List<GetTrackingListTaskVO.Data> data = getTrackingListTaskVO.getData();
                    if (data == null || data.isEmpty()) {
                        return trackingList;
                    }

                    List<Products> products = data.get(0).getProducts();
                    if (products == null || products.isEmpty()) {
                        return trackingList;
                    }

                    for (Products product : products) {
                        trackingList.addToList(product);
                    }
                    break;

                // A check reply's first data element is converted into one Products item; an empty
                // data list throws here.
                case CHECK_TRACKING_PRODUCT:
                    trackingList.addToList(GsonUtils.convert(getTrackingListTaskVO.getData().get(0), Products.class));

                    break;

                default:
                    break;
            }

            trackingList.setRawData(rawData);
        }

        return trackingList;
    }

}
