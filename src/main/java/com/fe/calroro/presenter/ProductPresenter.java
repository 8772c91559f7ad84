/*
 * Product page presenter built on ShoppingCartPresenter2. It also listens for API event 1080 on
 * the catalog provider and forwards the result as event 90 or the ApiException as event 91.
 */
package com.fe.calroro.presenter;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.ui.PageHost;

public class ProductPresenter extends ShoppingCartPresenter2 {

    private final ProviderListener listener = new ProviderListener() {
        @Override
        public void onFinish(final int event, final Object result) {
            switch (event) {
                case 1080:
                    sendEventWithData(90, result);
                    break;
            }
        }

        @Override
        public void onFail(final int event, final ApiException error) {
            switch (event) {
                case 1080:
                    sendEventWithData(91, error);
                    break;
            }
        }
    };

    private ApiProvider provider;

    public ProductPresenter(PageHost v) {
        super(v);
        // The catalog provider is cast to ApiProvider; a provider of another type throws
        // ClassCastException here.
        provider = (ApiProvider) getCatalogProvider();
    }

    @Override
    public void initialize() {
        super.initialize();

        // Attached here and removed in onStop, so the listener is active only between those two
        // calls.
        provider.addListener(listener);
    }

    @Override
    public void onStop(){
        super.onStop();

        provider.removeListener(listener);
    }

}
