/*
 * Relays results from the catalog's API provider to the page as events. The constructor casts the
 * inherited catalog provider to ApiProvider and registers a listener. That listener maps each
 * request id to a data event on success or a fail event on failure, and onStop unregisters it. The
 * same provider is also handed out as a SearchFilterListener.
 */
package com.fe.calroro.presenter;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.SearchFilterListener;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.ui.PageHost;

public class ApiProviderPresenter extends ShoppingCartPresenter2 {
    /**
     * Set once in the constructor; the cast throws ClassCastException if the catalog provider is
     * not an ApiProvider.
     */
    private ApiProvider provider;

    public ApiProviderPresenter(PageHost pageHost) {
        super(pageHost);
        provider = (ApiProvider) getCatalogProvider();
        // The listener field initializer has already run at this point, because instance
        // initializers run right after super returns, so a non-null listener is registered.
        provider.addListener(listener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nothing re-registers the listener, so after onStop this presenter forwards no further
        // provider results.
        provider.removeListener(listener);
    }

    private final ProviderListener listener = new ProviderListener() {

        @Override
        public void onFinish(int utilityId, Object returnValue) {
            // Ids outside these five fall through and send no event; the failure switch below
            // handles them the same way.
            switch (utilityId) {
                case 1082:
                    sendEventWithData(DATA_PRODUCT_LIST, returnValue);
                    break;
                case 1083:
                    sendEventWithData(DATA_SEARCH_COUNT, returnValue);
                    break;
                case 1084:
                    sendEventWithData(DATA_HAPPIO_PRODUCT_LIST, returnValue);
                    break;
                case 1100:
                    sendEventWithData(DATA_HAPPIO_SEARCH_COUNT, returnValue);
                    break;
                case 1101:
                    sendEventWithData(DATA_ADV_SEARCH, returnValue);
                    break;
            }

        }

        @Override
        public void onFail(int utilityId, ApiException rootReason) {
            switch (utilityId) {
                case 1082:
                    sendEventWithData(FAIL_PRODUCT_LIST, rootReason);
                    break;
                case 1083:
                    sendEventWithData(FAIL_SEARCH_COUNT, rootReason);
                    break;
                case 1084:
                    sendEventWithData(FAIL_HAPPIO_PRODUCT_LIST, rootReason);
                    break;
                case 1100:
                    sendEventWithData(FAIL_HAPPIO_SEARCH_COUNT, rootReason);
                    break;
                case 1101:
                    sendEventWithData(FAIL_ADV_SEARCH, rootReason);
                    break;
            }

        }
    };

    /**
     * Each fail code is its data code plus one, e.g. 94 and 95.
     */
    private static final int DATA_PRODUCT_LIST = 94;
    private static final int DATA_SEARCH_COUNT = 96;
    private static final int DATA_HAPPIO_PRODUCT_LIST = 98;
    private static final int DATA_HAPPIO_SEARCH_COUNT = 130;
    private static final int DATA_ADV_SEARCH = 132;

    private static final int FAIL_PRODUCT_LIST = 95;
    private static final int FAIL_SEARCH_COUNT = 97;
    private static final int FAIL_HAPPIO_PRODUCT_LIST = 99;
    private static final int FAIL_HAPPIO_SEARCH_COUNT = 131;
    private static final int FAIL_ADV_SEARCH = 133;

    /**
     * Creates nothing; returns the same provider registered in the constructor.
     */
    public SearchFilterListener getOrCreateHelper() {
        return provider;
    }
}
