/*
 * Cart page presenter that adds a listener for API event 1078 to ShoppingCartPresenter2. Success
 * goes out as event 86, and failure goes out with its ApiException as event 87.
 */
package com.fe.calroro.presenter;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.ui.PageHost;

public class ShoppingCartPresenter extends ShoppingCartPresenter2 {

    private final ProviderListener listener = new ProviderListener() {
        @Override
        public void onFinish(final int event, final Object result) {
            switch (event) {
                case 1078:
                    sendEventWithData(86, result);
                    break;
            }
        }

        @Override
        public void onFail(final int event, final ApiException error) {
            switch (event) {
                case 1078:
                    sendEventWithData(87, error);
                    break;
            }
        }
    };

    private ApiProvider provider;

    public ShoppingCartPresenter(PageHost v) {
        super(v);
        provider = (ApiProvider) getCatalogProvider();

        // Unlike ProductPresenter, the listener is attached in the constructor, so it is active
        // from creation until onStop removes it.
        provider.addListener(listener);
    }

    @Override
    public void onStop(){
        super.onStop();

        provider.removeListener(listener);
    }

}
