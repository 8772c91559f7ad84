/*
 * Checkout screen presenter that wires several providers to the page and turns their numeric
 * callback events into page events. initialize builds the cart, order-separate and API providers
 * and registers a listener on each plus the catalog observer; unregisterListeners undoes those
 * registrations. One ApiProvider serves as catalog-tree and product provider, while several hub
 * getters return null. initialize must run before loadBundle, onViewStart or unregisterListeners,
 * since they use the fields it assigns.
 */
package com.fe.calroro.presenter;

import android.os.Bundle;

import com.ec.essential.provider.LoginProvider;
import com.ec.essential.provider.IInvoiceProvider;
import com.ec.essential.provider.IShoppingCartProvide;
import com.ec.essential.provider.SettingsProvider;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.ShoppingCartVO;
import com.fe.calroro.model.CategoryHomePage;
import com.fe.calroro.model.OrderSeparateInfo;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.fe.calroro.provider.ActionListener;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.CartProvider;
import com.fe.calroro.provider.CatalogTreeProvider;
import com.fe.calroro.provider.EmptyManageObserver;
import com.fe.calroro.provider.IMemberDataProvide;
import com.fe.calroro.provider.OrderSeparateCache;
import com.fe.calroro.provider.OrderSeparateProvider;
import com.fe.calroro.provider.RuleProvider;
import com.fe.calroro.provider.ShoppingCartProvider;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.ui.PageHost;
import mk.app.service.pic.DefaultMailRegistry;
import mk.app.service.pic.MailRegistry;

public class CheckoutPresenter extends ProviderPresenter {

    private final String TAG = CheckoutPresenter.class.getSimpleName();

    private ShoppingCartProvider cartProvider;
    private OrderSeparateCache memberProvider;
    private ApiProvider checkoutProvider;


    /**
     * A single observer instance is reused, so each attach call registers the same object.
     */
    private CatalogTreeObserver catalogObserver = new CatalogTreeObserver();

    public CheckoutPresenter(PageHost v, Object data) {
        super(v, data);
    }


    /**
     * Needs initialize to have run; the answer arrives through productDetailListener, which raises
     * event 83 on update success and event 84 on error.
     */
    public void loadBundle(Bundle bundle) {
        checkoutProvider.loadProduct(bundle, productDetailListener);
    }

    @Override
    public void initialize() {
        // getAccountProvider creates the CheckoutDelegate on its first call and returns that same
        // instance afterwards.
        cartProvider = getAccountProvider();
        memberProvider = OrderSeparateCache.getInstance(getPageContext());
        checkoutProvider = new ApiProvider(getPageContext());

        // 註冊ShoppingCart相關事件
        cartProvider.addObserver(shoppingCartObserver);

        memberProvider.addListener(orderSeparateListener);

        // 註冊結帳
        checkoutProvider.addListener(checkoutListener);

        // Runs last, after checkoutProvider exists, because attachCatalogObserver reads its
        // catalog tree manager.
        attachCatalogObserver();
    }

    public void onViewStart() {
        App.logInfo(TAG, "onViewStart()");
        // Registers the catalog observer again each time the view starts.
        attachCatalogObserver();
    }

    /**
     * Nothing is registered when there is no catalog tree manager. setPresenter comes first, so
     * callbacks after registration already have a presenter to forward to.
     */
    private void attachCatalogObserver() {
        if (checkoutProvider.getCatalogTreeManager() != null) {
            catalogObserver.setPresenter(this);
            checkoutProvider.getCatalogTreeManager().registerObserver(catalogObserver);
        }
    }

    public void onViewStop() {

    }

    /**
     * Detaches what initialize attached. The catalog observer is replaced by registering null, and
     * the image registry is cleared.
     */
    public void unregisterListeners() {
        cartProvider.removeObserver(shoppingCartObserver);
        memberProvider.removeListener(orderSeparateListener);
        checkoutProvider.removeListener(checkoutListener);

        if (checkoutProvider.getCatalogTreeManager() != null) {
            checkoutProvider.getCatalogTreeManager().registerObserver(null);
        }

        picService.clear();
    }

    /**
     * Account Detail Hub
     */
    @Override
    public IMemberDataProvide getPicService2() {
        return null;
    }

    /**
     * Cart Manage Hub
     */
    private final IShoppingCartProvide.IManageObserver shoppingCartObserver = new EmptyManageObserver() {

        // Extends EmptyManageObserver, so only the callbacks overridden here raise events; a
        // changed cart goes out as event 4.
        @Override
        public void onCartChanged(String storeId, ShoppingCartVO result) {
            sendEventWithData(4, result);
        }

        @Override
        public void onItemUpdated(String id, String resultMessage) {
            // The base implementation runs first; event 36 then carries only the item id, not the
            // message.
            super.onItemUpdated(id, resultMessage);
            sendEventWithData(36, id);
        }

        @Override
        public void onCartError(IShoppingCartProvide.IManageObserver.Error err, Object o) {
            App.logInfo(TAG, "onError:" + err);
            // Each failure kind maps to its own event: AddFail 35, UpdateFail 16, RemoveFail 37,
            // SyncFail 117, QueryFail 119. The payload passes through unchanged, and a kind not
            // listed is only logged.
            switch (err) {
                case AddFail:
                    sendEventWithData(35, o);
                    break;
                case UpdateFail:
                    sendEventWithData(16, o);
                    break;
                case RemoveFail:
                    sendEventWithData(37, o);
                    break;
                case SyncFail:
                    sendEventWithData(117, o);
                    break;
                case QueryFail:
                    sendEventWithData(119, o);
                    break;
            }
        }

        @Override
        public void onCartResult(int res, Object result) {
            App.logInfo(TAG, "onResult:" + res + ", Data:" + result);
            // Results 1001, 1017 and 1090 map to events 34, 15 and 118; other codes are logged and
            // dropped.
            switch (res) {
                case 1001:
                    sendEventWithData(34, result);
                    break;
                case 1017:
                    sendEventWithData(15, result);
                    break;
                case 1090:
                    sendEventWithData(118, result);
                    break;
            }
        }
    };

    /**
     * Member Center Hub
     */
    private final ProviderListener orderSeparateListener = new ProviderListener() {
        @Override
        public void onFinish(final int event, final Object result) {
            // Only event 1013 is handled, and its result is cast to OrderSeparateInfo. When a deal
            // is present the whole result goes out as event 11; a null deal raises event 62 with
            // no data.
            if (1013 == event) {
                if (((OrderSeparateInfo) result).getDeal() != null) {
                    sendEventWithData(11, result);
                } else {
                    sendEvent(62);
                }
            }
        }

        @Override
        public void onFail(final int event, final ApiException error) {
            // Failures of 1013 pass the ApiException on as event 12; other failures are ignored.
            if (1013 == event) {
                sendEventWithData(12, error);
            }
        }
    };

    @Override
    public OrderSeparateProvider getPageNavigator() {
        return memberProvider;
    }

    private final ProviderListener checkoutListener = new ProviderListener() {
        @Override
        public void onFinish(final int event,
                             final Object result) {
            // Each API event here has a success number and a matching failure number in onFail;
            // for example, 1080 finishes as 90 and fails as 91. Events not listed are ignored.
            switch (event) {
                case 1014:
                    sendEventWithData(13, result);
                    break;
                case 1069:
                    sendEventWithData(79, result);
                    break;
                case 1077:
                    sendEventWithData(81, result);
                    break;
                case 1078:
                    sendEventWithData(86, result);
                    break;
                case 1080:
                    sendEventWithData(90, result);
                    break;
                case 1081:
                    sendEventWithData(92, result);
                    break;
                case 1103:
                    // For 1103 the result must be a CategoryHomePage. Limit info that exists and
                    // is not validated goes out as event 301; missing info counts as no limit, so
                    // the page goes out as 136.
                    PurchaseLimitInfo info = (((CategoryHomePage) result).getPurchaseLimitInfo());
                    if (isPurchaseLimited(info)) {
                        sendEventWithData(301, info);
                    } else {
                        sendEventWithData(136, result);
                    }
                    break;
                case 1104:
                    sendEventWithData(138, result);
                    break;
                case 1105:
                    sendEventWithData(140, result);
                    break;
          }
        }

        @Override
        public void onFail(final int event,
                           final ApiException interrupt) {
            // Failures of 1069 and 1077 raise events 80 and 82 without the exception; the other
            // failures forward it.
            switch (event) {
                case 1014:
                    sendEventWithData(14, interrupt);
                    break;
                case 1069:
                    sendEvent(80);
                    break;
                case 1077:
                    sendEvent(82);
                    break;
                case 1078:
                    sendEventWithData(87, interrupt);
                    break;
                case 1080:
                    sendEventWithData(91, interrupt);
                    break;
                case 1081:
                    sendEventWithData(93, interrupt);
                    break;
                case 1103:
                    sendEventWithData(137, interrupt);
                    break;
                case 1104:
                    sendEventWithData(139, interrupt);
                    break;
                case 1105:
                    sendEventWithData(141, interrupt);
                    break;
            }
        }
    };

    private final CartProvider.CartCallback productDetailListener = new CartProvider.CartCallback() {

        @Override
        public void onAddSuccess(String did, String sid, String tree, String target) {
            // EMPTY LOGIC
        }

        @Override
        public void onUpdateSuccess(String did, String oid, String sid, String target) {
            // The detail is read from the provider's cache using the four ids from the callback,
            // so event 83 carries the cached entry.
            ProductDetail p = checkoutProvider.getCachedProductDetail(did, oid, sid, target);
            sendEventWithData(83, p);
        }

        @Override
        public void onError(String mid, String sid, String did, String target) {
            // The failing ids are dropped; event 84 carries no data.
            sendEvent(84);
        }

        @Override
        public void onCancel() {
            //Ignore
        }
    };

    /**
     * Catalog Tree Manage Hub
     */
    @Override
    public CatalogTreeProvider getCatalogTreeProvider() {
        // The same ApiProvider is also returned by getProductProvider, so both roles share one
        // instance.
        return checkoutProvider;
    }

    @Override
    public LoginProvider getProviderCore() {
        return null;
    }

    @Override
    public ActionListener getVerificationProvider() {
        return null;
    }

    @Override
    public RuleProvider getRuleProvider() {
        return null;
    }

    /**
     * True only when limit info exists and reports itself as not validated.
     */
    private boolean isPurchaseLimited(PurchaseLimitInfo info) {
        return null != info && !info.isValidate();
    }

    @Override
    public SettingsProvider getSettingsProvider() {
        return null;
    }

    private MailRegistry picService;

    @Override
    public MailRegistry getImageService() {
        return picService;
    }

    {
        // Runs right after the superclass constructor, so picService is set before getImageService
        // or unregisterListeners can be called.
        picService = new DefaultMailRegistry();
    }

    @Override
    public CartProvider getProductProvider() {
        return checkoutProvider;
    }

    @Override
    public IInvoiceProvider getInvoiceProvider() {
        return null;
    }
}
