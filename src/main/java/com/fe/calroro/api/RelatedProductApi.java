/*
 * Loads the related products for one product id and returns the first payload entry of the reply
 * as a RelatedProductVO, with status, timestamp and message set on it. Parsing uses a Gson
 * instance that registers RelatedProductResult as the type adapter for its own class, so that
 * class's deserializer decides how the payload list is built.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.RelatedProductResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class RelatedProductApi extends BaseApiTask {
    private final String tag = RelatedProductApi.class.getSimpleName();

    public RelatedProductApi(Context context) {
        super(context);
    }


    /**
     * 請在product detail就執行此function，不需等到看相關商品區塊才拿
     *
     * @param pid
     */
    public void loadRelatedProducts(String pid) {
        // pid is put into the template by String.format without encoding.
        getRequest().url = String.format(UrlFactory.getUrl(UrlFactory.Target.GetRelatedProductList), pid);
        execute();
    }

    protected RelatedProductResult.RelatedProductVO parseRelatedProducts(String result) throws Exception {
        App.logInfo(tag, "parseResult(): " + result);

        // A new Gson with the custom adapter is built on every parse call.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(RelatedProductResult.class, new RelatedProductResult())
                .create();

        RelatedProductResult rpResult = gson.fromJson(result, RelatedProductResult.class);
        String code = rpResult.getCode();
        // Only the first payload entry is used; the deserializer puts an empty one in a missing or
        // empty payload.
        RelatedProductResult.RelatedProductVO relatedProductVO = rpResult.getPayload().get(0);
        // parseInt throws for a null or non-numeric code, and the exception reaches the caller of
        // parseResult.
        relatedProductVO.setStatus(Integer.parseInt(code));
        relatedProductVO.setTimestamp(rpResult.getTimestamp());
        relatedProductVO.setMessage(rpResult.getMessage());

        return relatedProductVO;
    }

    @Override
    protected BaseModel parseResult(String result) throws Exception {
        return parseRelatedProducts(result);
    }
}
