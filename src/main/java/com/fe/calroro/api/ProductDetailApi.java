/*
 * Loads one product's detail by product id and seller id, and maps the first data object of the
 * reply onto a ProductDetail. parseDetail fills the envelope first, decodes the data object
 * through a Gson JsonReader, and then derives the thumbnail, the cart flag and the discount
 * message from it. Exceptions are printed and swallowed, so a ProductDetail carrying the envelope
 * fields is returned even when decoding fails.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.ProductDetail;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;

public abstract class ProductDetailApi extends BaseApiTask {

    public ProductDetailApi(Context context) {
        super(context);
    }

    public void loadDetail(long id, long sellerId) {
        // The two longs fill the template in the order id, then sellerId.
        getRequest().url = String.format(UrlFactory.getUrl(UrlFactory.Target.GetProductDetail), id, sellerId);
        execute(new String[]{});
    }

    private Gson gson = new Gson();

    public ProductDetail parseDetail(String result) {
        ProductDetail detail = new ProductDetail();
        BaseModel base = new BaseModel();
        try {
            JSONObject root = new JSONObject(result);
            base = ApiUtils.fillBaseModel(base, root);
            JSONObject bodyData = ApiUtils.getFirstDataObject(root);
            // The data object is decoded whenever it exists, even for a failed status; only
            // attaching the raw data depends on success.
            if (bodyData != null) {
                String str = bodyData.toString();
                ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
                // The object is turned back into JSON text and streamed through a JsonReader into
                // a ProductDetail.
                JsonReader reader = new JsonReader(new InputStreamReader(in));

                detail = gson.fromJson(reader, ProductDetail.class);

                reader.close();
                in.close();

                List<String> sample = detail.getSampleImages();
                // 直接拿 sampleImages 的第1張圖給 thumbnail
                if (!sample.isEmpty())
                    detail.setImageUrl(sample.get(0));


                // optString yields "" when the data object has no "message", so the discount
                // message is then empty, not null.
                String msg = bodyData.optString("message");
                boolean purchase = detail.isCart();
                // The cart flag becomes true if isCart is already true or if getCart returns any
                // non-null value. Example: isCart false with a non-null getCart gives true.
                purchase = purchase ? purchase : detail.getCart() != null;
                detail.setCart(purchase);
                detail.setDiscountMessage(msg);
            }

            if (base.isSuccess()) {
                detail.setRawData(result);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Envelope fields are copied onto the detail whether or not the body was decoded.
        detail.setStatus(base.getStatus());
        detail.setMessage(base.getMessage());
        detail.setTimestamp(base.getTimestamp());

        return detail;
    }

    @Override
    public BaseModel parseResult(String result) throws Exception {
        return parseDetail(result);
    }

}
