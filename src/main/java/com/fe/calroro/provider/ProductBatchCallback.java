/*
 * Handles the reply to a 1007 batch request sent by ApiProvider.sendProductRequests. It caches
 * each returned product detail under one key per option, reports per-option success to query
 * listeners for products still marked pending, and clears those marks. On failure every bundle of
 * the original batch gets an error event and its pending mark is cleared. Both paths end with one
 * completion event and a finish or fail notice on the provider.
 */
package com.fe.calroro.provider;

import android.os.Bundle;
import android.util.Log;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.ProductDetailBatchResponse;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.ProductDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the provider's inner BaseCallback, hence outer.super() in the constructor; requests is
 * the same bundle list that was sent and is read only on failure.
 */
class ProductBatchCallback extends ApiProvider.BaseCallback {
    final ApiProvider outer;
    final List requests;

    ProductBatchCallback(ApiProvider outer, List requests) {
        outer.super();
        this.outer = outer;
        this.requests = requests;
    }

    @Override
    public void onEventWith(int id, Object data) {
        Log.d(ApiProvider.TAG, "onDataIncoming() " + id);
        switch (id) {
            case 1007: {
                final List<ProductDetailBatchResponse> resList = (List<ProductDetailBatchResponse>) data;
                for (ProductDetailBatchResponse productRes : resList) {
                    String pid = String.valueOf(productRes.getPid());
                    String cid = String.valueOf(productRes.getCid());
                    String parentPid = String.valueOf(productRes.getParentPid());

                    final String DEFAULT_STR = "";
                    // A parent of 0 is stored as empty so keys match lookups that default
                    // parentPid to empty.
                    if ("0".equals(parentPid)) {
                        parentPid = DEFAULT_STR;
                    }
                    String requestKey = ApiProvider.accessPairKey(outer, pid, cid);
                    // Checked before caching; products that are not pending are still cached but
                    // raise no success events.
                    boolean isRequested = ApiProvider.accessIsRequestPending(outer, requestKey);
                    ProductDetail productDetail = productRes.getProductDetail();
                    if (productDetail != null) {
                        List<Measure> measureList = productDetail.getMeasure();
                        List<String> optionList = new ArrayList<>();
                        // With no measures one entry goes under an empty option; otherwise one per
                        // measure id, for example pid "12", cid "3" and ids 7 and 9 give keys
                        // "1237" and "1239".
                        if (measureList.isEmpty()) {
                            optionList.add("");
                        } else {
                            String option;
                            for (Measure measure : measureList) {
                                option = String.valueOf(measure.getId());
                                optionList.add(option);
                            }
                        }
                        String key, option;
                        for (String s : optionList) {
                            option = s;
                            key = outer.buildCacheKey(pid, cid, option, parentPid);
                            // Each key gets its own deepClone() result rather than sharing the
                            // reply object.
                            ProductDetail deepClone = productDetail.deepClone();
                            ApiProvider.accessPutProductDetail(outer, key, deepClone);

                            if (isRequested) {
                                String info = productDetail.getExpression();
                                App.logInfo(ApiProvider.TAG, info);
                                outer.notifySuccess(pid, cid, option, parentPid);
                            }
                        }
                    }
                    // Cleared even when productDetail is null, so that pid and cid can be
                    // requested again, though listeners then get no per-item event for it.
                    if (isRequested) {
                        outer.clearRequestPending(requestKey);
                    }
                }
                // One completion for the whole batch, after every item; the finish notice carries
                // the raw response list.
                outer.notifyComplete();
                outer.notifyFinish(id, resList);
                break;
            }
        }
    }

    @Override
    public void onFailed(int id, int status, ApiException ex) {
        App.logInfo(ApiProvider.TAG, "onError() " + id);
        String pid, cid, option, parentPid;
        // Walks the sent bundles rather than any reply, so every item in the batch gets onError
        // and is unmarked; the fail notice carries a null exception.
        for (Bundle bundle : (List<Bundle>) requests) {
            pid = bundle.getString("pid");
            cid = bundle.getString("cid");
            option = bundle.getString("specid");
            parentPid = bundle.getString("parentPid", "");

            outer.notifyError(pid, cid, option, parentPid);

            String requestKey = ApiProvider.accessRequestKey(outer, bundle);
            outer.clearRequestPending(requestKey);
        }
        outer.notifyComplete();
        outer.notifyFail(id, null);
    }
}
