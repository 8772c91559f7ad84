/*
 * Drives the store-list and category home pages. An ApiProvider sends results to callback, which
 * hands them to handleResult or handleError to be turned into page events. A CatalogTreeObserver
 * is attached to the provider's catalog tree when one exists. handleResult also saves a chosen
 * default store when the store list arrives, and handleError reports failed store-list and
 * store-info calls to tracking. initialize and onResume attach the tree observer, and onStop
 * removes callback and clears the picture registry; the same provider is returned for the
 * checkout, catalog and cart roles.
 */
package com.fe.calroro.presenter;

import android.text.TextUtils;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.api.data.StoresData;
import com.fe.calroro.model.CategoryHomePage;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.fe.calroro.model.StoreInfoData;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.CartProvider;
import com.fe.calroro.provider.CatalogProvider;
import com.fe.calroro.provider.CheckoutListener;
import com.fe.calroro.provider.ServiceHub;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.util.StoreUtils;
import com.fe.calroro.util.TrackerHelper;
import com.calroro.mobileapp.R;

import mk.app.service.pic.DefaultMailRegistry;
import mk.app.service.pic.MailRegistry;

import java.util.List;

public class StoreListPresenter extends BasePresenter implements ServiceHub {

    private CatalogTreeObserver listener = new CatalogTreeObserver();
    private final ProviderListener callback = new ProviderListener() {
        @Override
        public void onFinish(int actionId, Object result) {
            handleResult(actionId, result);
        }

        @Override
        public void onFail(int actionId, ApiException e) {
            handleError(actionId, e);
        }
    };

    private ApiProvider provider;
    private MailRegistry picService;

    public StoreListPresenter(PageHost host) {
        super(host);

        provider = new ApiProvider(getPageContext());
        picService = new DefaultMailRegistry();
    }

    @Override
    public void initialize() {
        provider.addListener(callback);
        registerListeners();
    }

    private void registerListeners() {
        // With no catalog tree yet, nothing is attached, and onResume tries again.
        if (provider.getCatalogTree() != null) {
            listener.setPresenter(this);
            provider.getCatalogTree().registerObserver(listener);
        }
    }

    public void onResume() {
        registerListeners();
    }

    public void onPause() {
    }

    public void onStop() {

        picService.clear();

        provider.removeListener(callback);
    }

    public void handleResult(int action, Object data) {
        switch (action) {
            case 1014:
                sendEventWithData(13, data);
                break;

            case 1078:
                sendEventWithData(86, data);
                break;

            case 1103:
                // Action 1103 data is cast to CategoryHomePage. A purchase limit that fails
                // validation posts 301 with the limit info instead of posting the page data on
                // 136.
                PurchaseLimitInfo purchaseLimitInfo = ((CategoryHomePage) data).getPurchaseLimitInfo();
                if (isPurchaseInvalid(purchaseLimitInfo)) {
                    sendEventWithData(301, purchaseLimitInfo);
                } else {
                    sendEventWithData(136, data);
                }
                break;

            case 1104:
                sendEventWithData(138, data);
                break;

            case 1105:
                sendEventWithData(140, data);
                break;

            case 1106:
                List<StoresData.Stores> storesList = ((StoresData) data).getStoresList();
                // A null or empty store list posts 107, the same event a failed request gets, and
                // leaves the saved store unchanged.
                if (storesList != null && !storesList.isEmpty()) {
                    // The default store is saved before 106 is posted, so handlers of 106 already
                    // see the updated member store.
                    saveStores(storesList);
                    sendEventWithData(106, data);
                } else {
                    sendEventWithData(107, data);
                }
                break;

            case 1107:
                List<StoreInfoData.StoreInfo> storeInfoList = ((StoreInfoData) data).getStoreInfoList();
                // Store info follows the same rule: 142 only for a non-empty list, otherwise 143,
                // which failure also uses.
                if (storeInfoList != null && !storeInfoList.isEmpty()) {
                    sendEventWithData(142, data);
                } else {
                    sendEventWithData(143, data);
                }
                break;

            default:
                break;
        }
    }

    public void handleError(int action, Object data) {
        // Only the store-list and store-info failures set api, so only those two are tracked
        // below.
        String api = null;
        switch (action) {
            case 1014:
                sendEventWithData(14, data);
                break;

            case 1078:
                sendEventWithData(87, data);
                break;

            case 1103:
                sendEventWithData(137, data);
                break;

            case 1104:
                sendEventWithData(139, data);
                break;

            case 1105:
                sendEventWithData(141, data);
                break;

            case 1106:
                sendEventWithData(107, data);
                api = UrlFactory.getUrl(UrlFactory.Target.GetStoresList);
                break;

            case 1107:
                sendEventWithData(143, data);
                api = UrlFactory.getUrl(UrlFactory.Target.GetStoreInfo);
                break;

            default:
                break;
        }

        // Tracking also needs the data to be an ApiException; any other error object only gets the
        // event.
        if (!TextUtils.isEmpty(api) && data instanceof ApiException) {
            trackApiError(api, (ApiException) data);
        }
    }

    public CheckoutListener getProvider() {
        return provider;
    }

    @Override
    public CatalogProvider getCatalogProvider() {
        return provider;
    }

    @Override
    public CartProvider getCartProvider() {
        return provider;
    }

    @Override
    public MailRegistry getPicService() {
        return picService;
    }

    // Picks the member's store, else the default store, else the first one.
    private void saveStores(List<StoresData.Stores> stores) {
        // The chosen store's sid is written back as both the default store and the member number.
        // For example, with no match and no default among stores A and B, A's sid is stored, so
        // the next list finds A by that number.
        if (stores != null && !stores.isEmpty()) {
            StoresData.Stores first = StoreUtils.findStoreById(UserInfoManager.getInstance().getMemberNo(), stores);
            if (first == null) {
                first = StoreUtils.findDefaultStore(stores);
            }
            if (first == null) {
                first = stores.get(0);
            }
            StoreUtils.setDefaultStore(first.getSid(), stores);
            UserInfoManager.getInstance().setMemberNo(first.getSid());
        }
    }

    private void trackApiError(String api, ApiException e) {
        int errorCode = e.getErrorCode();
        String errorMessage = e.getErrorMessage();
		// Reports the error code, message and request URL through the tracking_exception_api
		// string, under a fixed screen label.
		TrackerHelper.trackAbnormalCaseWithScreen("\u5206\u985e\u9078\u55ae", "api_response_error", getPageContext().getString(R.string.tracking_exception_api, String.valueOf(errorCode), errorMessage, api));
    }

    private boolean isPurchaseInvalid(PurchaseLimitInfo info) {
        // A null limit counts as valid, so a missing limit sends the data on 136.
        return info != null && !info.isValidate();
    }
}
