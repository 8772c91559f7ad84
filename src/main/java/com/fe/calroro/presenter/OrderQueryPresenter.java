/*
 * Adds order-query results to the cart presenter it extends, using its own ApiProvider. initialize
 * and onStop call the parent first, so the cart and order observers are registered and removed
 * along with listener. Action 1047 maps to 145 on success and 146 on failure, and action 1048 maps
 * to 147 and 148; other actions are ignored. onDone and onMessage are forwarded to the provider.
 */
package com.fe.calroro.presenter;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.StatusListener;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.ui.PageHost;

public class OrderQueryPresenter extends ShoppingCartPresenter2 implements StatusListener {

    private final ProviderListener listener = new ProviderListener() {
        @Override
        public void onFinish(int actionId, Object data) {
            switch (actionId) {
                case 1047:
                    sendEventWithData(145, data);
                    break;

                case 1048:
                    sendEventWithData(147, data);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onFail(int actionId, ApiException error) {
            switch (actionId) {
                case 1047:
                    sendEventWithData(146, error);
                    break;

                case 1048:
                    sendEventWithData(148, error);
                    break;

                default:
                    break;
            }
        }
    };

    private ApiProvider provider;

    public OrderQueryPresenter(PageHost host) {
        super(host);

        // This provider is separate from the one the parent creates, so listener only hears
        // requests made through this one.
        provider = new ApiProvider(getPageContext());
    }

    @Override
    public void initialize() {
        super.initialize();
        provider.addListener(listener);
    }

    @Override
    public void onStop() {
        super.onStop();
        provider.removeListener(listener);
    }

    @Override
    public void onDone() {
        provider.onDone();
    }

    @Override
    public void onMessage(String message) {
        provider.onMessage(message);
    }

}
