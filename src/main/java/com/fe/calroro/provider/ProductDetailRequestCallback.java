/*
 * Handles the reply to a single 1006 product-detail request from ApiProvider.requestProductDetail.
 * A reply is cached under one key per option, with the parent taken from the product's first
 * combo, and pending listeners get success events before the key is cleared. A failure reports an
 * error for the values the request was built with and clears its pending key. Both paths end with
 * a completion event and a finish or fail notice.
 */
package com.fe.calroro.provider;

import android.util.Log;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.Combo;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.ProductDetail;

import java.util.ArrayList;
import java.util.List;

class ProductDetailRequestCallback extends ApiProvider.BaseCallback {
    final ApiProvider outer;
    /**
     * The request's own values, read only by onFailed; the success path takes pid, cid and parent
     * from the reply.
     */
    final String pid, cid, specId, parentPid;

    ProductDetailRequestCallback(ApiProvider outer, String pid, String cid, String specId,  String parentPid) {
        outer.super();
        this.outer = outer;
        this.pid = pid;
        this.cid = cid;
        this.specId = specId;
        this.parentPid = parentPid;
    }

    @Override
    public void onEventWith(int id, Object data) {
        Log.d(ApiProvider.TAG, "onDataIncoming()");
        switch (id) {
            case 1006: {
                ProductDetail productDetail = (ProductDetail) data;
                if (productDetail != null) {
                    // These locals shadow the fields of the same names for the rest of the success
                    // path.
                    String pid = String.valueOf(productDetail.getPid());
                    String cid = String.valueOf(productDetail.getCid());
                    List<Combo> comboList = productDetail.getCombo();

                    // The parent comes from the first combo's parent id, empty when there is no
                    // combo or the id is 0, so the cache key may differ from the parentPid the
                    // request was sent with.
                    String parentPid = "";
                    if (comboList != null && !comboList.isEmpty()) {
                        parentPid = comboList.get(0).getParentId();
                        if ("0".equals(parentPid)) {
                            parentPid = "";
                        }
                    }
                    String requestKey = ApiProvider.accessPairKey(outer, pid, cid);
                    boolean isRequested = ApiProvider.accessIsRequestPending(outer, requestKey);
                    List<Measure> measureList = productDetail.getMeasure();
                    List<String> optionList = new ArrayList<>();

                    String option = "";
                    // With no measures one entry goes under an empty option; otherwise one per
                    // measure id, as in the batch callback.
                    if (measureList.isEmpty()) {
                        optionList.add(option);
                    } else {
                        for (Measure measure : measureList) {
                            option = String.valueOf(measure.getId());
                            optionList.add(option);
                        }
                    }
                    String key;
                    for (String s : optionList) {
                        option = s;
                        key = outer.buildCacheKey(pid, cid, option, parentPid);
                        // Each key gets its own deepClone() result rather than sharing the reply
                        // object.
                        ProductDetail deepClone = productDetail.deepClone();
                        ApiProvider.accessPutProductDetail(outer, key, deepClone);

                        if (isRequested) {
                            String info = productDetail.getExpression();
                            App.logInfo(ApiProvider.TAG, info);
                            outer.notifySuccess(pid, cid, option, parentPid);
                        }
                    }
                    if (isRequested) {
                        outer.clearRequestPending(requestKey);
                    }
                    // After the loop option holds the last option, so one more onUpdateSuccess
                    // goes out for it whether or not the key was pending, followed by the single
                    // completion event.
                    outer.notifySuccess(pid, cid, option, parentPid);
                    outer.notifyComplete();
                    outer.notifyFinish(id, productDetail);
                }
                break;
            }
        }
    }

    @Override
    public void onFailed(int id, int status, ApiException ex) {
        App.logInfo(ApiProvider.TAG, "onError() " + id);
        // Uses the constructor's values because a failure has no reply to read them from.
        outer.notifyError(pid, cid, specId, this.parentPid);
        String requestKey = ApiProvider.accessPairKey(outer, pid, cid);
        outer.clearRequestPending(requestKey);

        outer.notifyComplete();
        outer.notifyFail(id, null);
    }
}
