/*
 * Turns keyword and filter events into cloud search requests and relays the replies to listeners.
 * A keyword goes out in a Bundle under code 1100. Filter add, remove, update and reset send the
 * filter object with codes 1082, 1083, 1084 and 1101. The shared callback reshapes 1101 replies
 * into a plain list of filter items and forwards all other replies unchanged.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;

import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.Search;
import com.fe.calroro.model.SearchFilterItem;
import com.fe.calroro.model.SearchFilterVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Proxy class which is served for search operation
 */

public class SearchProvider extends AbstractListenerProvider implements SearchFilterListener {

    private CloudServiceManager cloudService;
    private Context context;

    private final BaseCallback callback = new BaseCallback() {

        @Override
        public void onFailed(int done, int errorCode, ApiException apiException) {
            notifyFail(done, apiException);
        }

        @Override
        public void onEventWith(int serviceCode, Object data) {
            // For 1101 the data is cast to Search, so a reply of another type throws
            // ClassCastException; listeners receive a List<SearchFilterItem> rather than the
            // Search itself.
            if (1101 == serviceCode) {
                Search rs = (Search) data;
                List<SearchFilterItem> references = rs.getFilterItems();

                // A fresh list is always delivered. It is empty when the reply has a null or empty
                // filter list, so listeners never get null here.
                List<SearchFilterItem> items = new ArrayList<SearchFilterItem>();
                if (null != references && !references.isEmpty()) {
                    items.addAll(references);
                }

                notifyFinish(serviceCode, items);
            } else {
                notifyFinish(serviceCode, data);
            }
        }
    };

    public SearchProvider(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        cloudService = CloudServiceManager.getInstance();
        cloudService.setContext(context);
    }

    @Override
    public void onKeywordSelect(String name) {
        Bundle data = new Bundle();
        data.putString("searchKeyword", name);

        cloudService.launchRequest(1100, data, callback);
    }

    @Override
    public void onFilterAdd(SearchFilterVO searchFilterVO) {
        cloudService.launchRequest(1082, searchFilterVO, callback);
    }

    @Override
    public void onFilterRemove(SearchFilterVO searchFilterVO) {
        cloudService.launchRequest(1083, searchFilterVO, callback);
    }

    @Override
    public void onFilterUpdate(SearchFilterVO searchFilterVO) {
        cloudService.launchRequest(1084, searchFilterVO, callback);
    }

    @Override
    public void onFilterReset(SearchFilterVO searchFilterVO) {
        cloudService.launchRequest(1101, searchFilterVO, callback);
    }
}
