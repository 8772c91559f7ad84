/*
 * Builds product list queries in three forms, by sid and cid, by combo id, and with pinned product
 * ids, and parses the reply into the ProductList held in the productList field. Each load method
 * creates a fresh ProductList that records its query values before it executes, and parseProducts
 * later fills that same object. A load call must therefore come before parsing. The plain and
 * pin-top forms pass their query string as the second execute argument, while the combo form
 * writes its whole query into the request URL.
 */
package com.fe.calroro.api;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.ProductList;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ProductListApi extends BaseApiTask {
    private final String tag = ProductListApi.class.getSimpleName();
    /**
     * Holds the query state of the latest load call and receives the parsed products; it stays
     * null until a load method runs.
     */
    private ProductList productList;

    public ProductListApi(Context context) {
        super(context);

        ApiRequest req = getRequest();
        req.cacheMillis = 0; // 不使用cache

        final String BASE_API_URL = UrlFactory.getUrl(UrlFactory.Target.GetProductListTask);
        // The base list endpoint serves the plain and pin-top loads, which send their filters as a
        // separate parameter string.
        req.url = BASE_API_URL;
    }

    /**
     * 取得商品列表
     *
     * @param sid
     * @param cid       若要查全部就帶-1
     * @param sorting
     * @param page
     * @param rows
     */
    public void loadProducts(long sid, long cid, String sorting, int page, int rows) {

        productList = new ProductList();
        productList.setSid(sid);
        productList.setCid(cid);
        productList.setSorting(sorting);
        productList.setPage(page);
        // Example: loadProducts(5, -1, "NEW_ARRIVAL", 2, 20) builds
        // "sid=5&sorting=NEW_ARRIVAL&page=2&rows=20"; cid is left out because it is -1.
        String paras = buildListUrl(sid, cid, sorting, page, rows);
        execute(new String[]{"", paras, ""});
    }

    /**
     * 取得商品列表－依據combo ID
     *
     * @param comboId
     * @param comboTag
     * @param page
     * @param rows
     */
    public void loadComboProducts(long sid, long cid, long comboId, String comboTag, int page, int rows) {
        String url = buildComboUrl(comboId, comboTag, page, rows);

        // The combo URL replaces the request URL of this instance.
        getRequest().url = url;

        productList = new ProductList();
        productList.setSid(sid);
        productList.setCid(cid);
        // The recorded sorting is fixed at "NEW_ARRIVAL"; the combo URL itself carries no sorting
        // parameter.
        productList.setSorting("NEW_ARRIVAL");
        productList.setComboTag(comboTag);
        productList.setPage(page);

        execute(new String[]{});
    }

    /**
     * 取得商品列表－依據置頂pid
     *
     * @param sid          若要查全部就帶-1
     * @param cid          若要查全部就帶-1
     * @param pinTopPids
     * @param sorting
     * @param page
     * @param rows
     */
    public void loadPinTopProducts(long sid, long cid, ArrayList<Integer> pinTopPids, String sorting, int page, int rows) {
        productList = new ProductList();
        productList.setSid(sid);
        productList.setCid(cid);
        productList.setPinTopPids(pinTopPids);
        productList.setSorting(sorting);
        productList.setPage(page);

        // "yes" adds "&special=yes" after the base query, and the pinned ids are appended after
        // that.
        String paras = buildUrl(sid, cid, sorting, page, rows, "yes");
        paras = appendPinTopPids(paras, pinTopPids);
        log(tag + "cartStart() -> parameter: " + paras);

        execute(new String[]{"", paras, ""});
    }

    /**
     * Joins the ids with commas after "&pinTopPids=". Example: [3, 7, 9] appends
     * "&pinTopPids=3,7,9". A null or empty list returns paras unchanged.
     */
    private String appendPinTopPids(String paras, ArrayList<Integer> pinTopPids) {
        if (pinTopPids != null && !pinTopPids.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(paras);
            sb.append("&pinTopPids=");
            for(int i=0; i<pinTopPids.size(); i++) {
                sb.append(pinTopPids.get(i).intValue());
                // A comma follows every id except the last, so the list has no trailing separator.
                if (i < pinTopPids.size() - 1)
                    sb.append(",");
            }
            paras = sb.toString();
        }

        return paras;
    }

    protected ProductList parseProducts(String result) throws Exception {
        BaseModel base = new BaseModel();
        // A parse failure is caught, so productList keeps its query fields and gets only the
        // envelope values.
        try {
            JSONObject root = new JSONObject(result);
            base = ApiUtils.fillBaseModel(base, root);
            if (base.isSuccess()) {
                JSONObject data = ApiUtils.getFirstDataObject(root);

                // getJSONArray throws when "products" is missing, which ends up in the catch
                // below.
                JSONArray arr = data.getJSONArray("products");

                List<Products> list = gson.fromJson(arr.toString(), new TypeToken<ArrayList<Products>>() {
                }.getType());
                productList.setList((ArrayList<Products>) list);

                // Purchase limit info is optional and is decoded only when its key is present.
                if (data.has("purchaseLimitInfo")) {
                    JSONObject purchaseLimitObj = data.optJSONObject("purchaseLimitInfo");
                    PurchaseLimitInfo purchaseLimitInfo = gson.fromJson(purchaseLimitObj.toString(), PurchaseLimitInfo.class);
                    productList.setPurchaseLimitInfo(purchaseLimitInfo);
                }

                productList.setRawData(result);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Envelope fields go onto the same productList instance that the load call created, and
        // that instance is returned.
        productList.setStatus(base.getStatus());
        productList.setMessage(base.getMessage());
        productList.setTimestamp(base.getTimestamp());
        return productList;
    }

    private String buildListUrl(long sid, long cid, String sorting, int page, int rows) {
        return buildUrl(sid, cid, sorting, page, rows, "");
    }

    private String buildUrl(long sid, long cid, String sorting, int page, int rows, String pintop) {
        StringBuilder sb = buildBaseQuery(sid, cid, sorting, page, rows);
        // TextUtils.isEmpty treats null like "", so either one adds no "special" parameter.
        if (!TextUtils.isEmpty(pintop))
            sb.append("&").append("special").append("=").append(pintop);

        return sb.toString();
    }

    private String buildComboUrl(long comboId, String comboTag, int page, int rows) {
        StringBuilder sb = new StringBuilder();
        // Example: comboId 42, comboTag "A", page 1, rows 20 gives
        // "<base>/42/combo?group=A&page=1&rows=20"; comboTag is appended without encoding.
        sb.append(UrlFactory.getUrl(UrlFactory.Target.GetProductListTask)).append("/").append(comboId).append("/").append("combo").
                append("?").append("group").append("=").append(comboTag).append("&").append("page").append("=").append(page).
                append("&").append("rows").append("=").append(rows);

        return sb.toString();
    }

    private StringBuilder buildBaseQuery(long sid, long cid, String sorting, int page, int rows) {
        StringBuilder sb = new StringBuilder();
        // -1 means "all" and leaves the parameter out; each parameter that is included ends with
        // "&" so that sorting follows directly.
        if (-1 != sid)
            sb.append("sid").append("=").append(sid).append("&");

        if (-1 != cid)
            sb.append("cid").append("=").append(cid).append("&");

        // sorting, page and rows are always appended last, so the query never ends with "&".
        sb.append("sorting").append("=").append(sorting).append("&").
                append("page").append("=").append(page).
                append("&").append("rows").append("=").append(rows);
        return sb;
    }

    @Override
    protected BaseModel parseResult(String result) throws Exception {
        return parseProducts(result);
    }

    private Gson gson = new Gson();
}
