/*
 * Adds store list handling to CatalogTreePresenter and shares the parent's ApiProvider from
 * getProvider. Its listener sends token 1085 replies as event 104 or 105 and token 1086 replies as
 * event 106 or 107. It keeps the store list from any StoresData so getStores can return it later.
 * The CheckoutListener methods pass straight through to the provider.
 */
package com.fe.calroro.presenter;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.StoresData;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.CheckoutListener;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.ui.PageHost;

import java.util.List;

public class StoresPresenter extends CatalogTreePresenter implements CheckoutListener {

    private ApiProvider provider;
    /**
     * Null until a token 1086 reply carries StoresData; a later reply of another type leaves the
     * last list in place.
     */
    private List<StoresData.Stores> stores;

    private final ProviderListener listener = new ProviderListener() {

        @Override
        public void onFinish(int token, Object data) {

            switch (token) {

                case 1085:

                    sendEventWithData(104, data);
                    break;

                case 1086:

                    // Event 106 is sent whatever the payload type; only the cached list depends on
                    // the type check.
                    if (data instanceof StoresData) {

                        StoresData storesData = (StoresData) data;
                        stores = storesData.getStoresList();
                    }

                    sendEventWithData(106, data);
                    break;
            }
        }

        @Override
        public void onFail(int token, ApiException e) {

            switch (token) {

                case 1085:

                    sendEventWithData(105, e);
                    break;

                case 1086:

                    sendEventWithData(107, e);
                    break;
            }
        }
    };

    public StoresPresenter(PageHost result) {
        super(result);
        provider = getProvider();
    }

    public List<StoresData.Stores> getStores() {
        return stores;
    }

    @Override
    public void initialize() {
        super.initialize();
        provider.addListener(listener);
    }

    /**
     * Both initialize and onStart add the same listener after the parent's own step, and onStop
     * removes it.
     */
    @Override
    public void onStart() {
        super.onStart();
        provider.addListener(listener);
    }

    @Override
    public void onStop() {
        super.onStop();
        provider.removeListener(listener);
    }

    @Override
    public void onBack() {
        provider.onBack();
    }

    @Override
    public void onNext() {
        provider.onNext();
    }

    @Override
    public void onCancel() {
        provider.onCancel();
    }

    @Override
    public void onItemRemoved(long id) {
        provider.onItemRemoved(id);
    }
}
