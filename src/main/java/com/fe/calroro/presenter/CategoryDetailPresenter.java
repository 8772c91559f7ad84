/*
 * Adds a single-category request to the catalog-tree presenter. requestCategory sends request 1049
 * through the CloudServiceManager instance, and cloudListener posts 102 with the Category on
 * success or 103 with the ApiException on failure.
 */
package com.fe.calroro.presenter;

import android.os.Bundle;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.Category;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.ui.PageHost;

public class CategoryDetailPresenter extends CatalogTreePresenter {

    private final BaseCallback cloudListener = new BaseCallback() {
        @Override
        public void onSuccess(int requestId, Object data) {
            Category category = (Category) data;
            sendEventWithData(102, category);
        }

        @Override
        public void onFailed(int requestId, int errorCode, ApiException e) {
            sendEventWithData(103, e);
        }
    };

    private CloudServiceManager cloudService;

    public CategoryDetailPresenter(PageHost host) {
        super(host);

        cloudService = CloudServiceManager.getInstance();
    }

    public void requestCategory(long categoryId, long storeId) {
        // Both ids travel as strings in the Bundle; for example, category 42 and store 7 become
        // "42" and "7".
        Bundle extras = new Bundle();
        extras.putString("com.fe.calroro.cid", String.valueOf(categoryId));
        extras.putString("com.fe.calroro.sid", String.valueOf(storeId));
        cloudService.requestWithExtras(1049, extras, cloudListener);
    }

}
