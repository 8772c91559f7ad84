/*
 * Connects a cart page to three providers and maps their callbacks to page events. The constructor
 * creates an ApiProvider that serves as both product and catalog provider, and takes
 * OrderSeparateCache and ShoppingCartManager instances from their getInstance methods. initialize
 * registers cartObserver and orderObserver on those two, and onStop removes them and clears the
 * picture registry. Cart results 1001 and 1017 become events 34 and 15, cart errors AddFail and
 * UpdateFail become 35 and 16, and order action 1013 becomes 11, 62 or 12.
 */
package com.fe.calroro.presenter;

import com.ec.essential.provider.IShoppingCartProvide;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.helper.ShoppingCartHelper;
import com.fe.calroro.model.OrderSeparateInfo;
import com.fe.calroro.provider.ActionListener;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.CartProvider;
import com.fe.calroro.provider.CatalogProvider;
import com.fe.calroro.provider.EmptyManageObserver;
import com.fe.calroro.provider.OrderSeparateCache;
import com.fe.calroro.provider.ServiceProvider;
import com.fe.calroro.provider.ShoppingCartManager;
import com.fe.calroro.provider.ShoppingCartProvider;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.ui.PageHost;
import mk.app.service.pic.DefaultMailRegistry;
import mk.app.service.pic.MailRegistry;

import java.lang.ref.WeakReference;

public class ShoppingCartPresenter2 extends BasePresenter implements ServiceProvider {

    /**
     * The helper is held weakly so it can be collected between uses; getOrCreateHelper rebuilds it
     * when that happens.
     */
    private WeakReference<ShoppingCartHelper> helperRef;

    private final String tag = ShoppingCartPresenter2.class.getSimpleName();

    private final IShoppingCartProvide.IManageObserver cartObserver = new EmptyManageObserver() {
        @Override
        public void onCartError(IShoppingCartProvide.IManageObserver.Error error, Object data) {
            App.logInfo(tag, "onError:" + error);
            switch (error) {
                case AddFail:
                    sendEventWithData(35, data);
                    break;

                case UpdateFail:
                    sendEventWithData(16, data);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onCartResult(int actionId, Object data) {
            App.logInfo(tag, "onResult:" + actionId + ", Data:" + data);
            switch (actionId) {
                case 1001:
                    sendEventWithData(34, data);
                    break;

                case 1017:
                    sendEventWithData(15, data);
                    break;

                default:
                    break;
            }
        }
    };

    private final ProviderListener orderObserver = new ProviderListener() {
        @Override
        public void onFinish(int actionId, Object data) {
            if (1013 == actionId) {
                // The data is cast without a type check, so action 1013 is expected to deliver an
                // OrderSeparateInfo.
                OrderSeparateInfo info = (OrderSeparateInfo) data;
                // A result with no deal posts 62 with no data instead of 11.
                if (info.getDeal() != null) {
                    sendEventWithData(11, data);
                } else {
                    sendEvent(62);
                }
            }
        }

        @Override
        public void onFail(int actionId, ApiException e) {
            if (1013 == actionId) {
                sendEventWithData(12, e);
            }
        }
    };

    private ApiProvider catalogProvider;
    private OrderSeparateCache orderProvider;
    private ShoppingCartProvider cartProvider;
    private MailRegistry picService;

    public ShoppingCartPresenter2(PageHost host) {
        super(host);

        catalogProvider = new ApiProvider(getPageContext());
        orderProvider = OrderSeparateCache.getInstance(getPageContext());
        cartProvider = ShoppingCartManager.getInstance(getPageContext());
        picService = new DefaultMailRegistry();
    }

    public ShoppingCartHelper getHelper() {
        return getOrCreateHelper();
    }

    @Override
    public void initialize() {
        cartProvider.addObserver(cartObserver);
        orderProvider.addListener(orderObserver);
    }

    /**
     * This is the counterpart of initialize: the observers stay registered on the shared providers
     * until it runs.
     */
    public void onStop() {
        cartProvider.removeObserver(cartObserver);
        orderProvider.removeListener(orderObserver);
        picService.clear();
    }

    public CartProvider getProductProvider() {
        return catalogProvider;
    }

    public ActionListener getOrderProvider() {
        return orderProvider;
    }

    public ShoppingCartProvider getCartProvider() {
        return cartProvider;
    }

    @Override
    public CatalogProvider getCatalogProvider() {
        return catalogProvider;
    }

    @Override
    public MailRegistry getPicService2() {
        return null;
    }

    private ShoppingCartHelper getOrCreateHelper() {
        if (helperRef == null || helperRef.get() == null) {
            // A new helper is made when none exists or the old one was collected. Its state
            // therefore does not carry across calls unless the caller keeps a reference.
            helperRef = new WeakReference<>(new ShoppingCartHelper());
        }
        return helperRef.get();
    }

}
