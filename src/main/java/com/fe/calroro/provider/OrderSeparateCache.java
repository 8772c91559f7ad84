/*
 * Caches the order-split information fetched for each order key and keeps that cache from going
 * stale. onSelect first tries the JSON cached in CacheProvider and answers listeners directly on a
 * hit. On a miss it asks the cloud service with code 1013 and stores a reply that carries a deal.
 * Cart observer events, login-state changes and onEnd clear the affected entries or all of them,
 * and cart-based clearing needs setCartProvider to have been called. Other actions go through
 * dataCallback, which passes only a fixed set of service codes on to listeners.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.text.TextUtils;

import com.ec.essential.IUserStateCallback;
import com.ec.essential.provider.IShoppingCartProvide;
import com.ec.essential.provider.IUserInfo;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.OrderSeparateInfo;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import mk.app.service.pic.PictureLoader;

public class OrderSeparateCache extends AbstractListenerProvider
        implements IUserStateCallback,
        IUserInfo.IStatusListen, ActionListener {
    private final String logTag = getClass().getSimpleName();

    private static OrderSeparateCache instance;
    private CloudServiceManager cloudService;

    private Context context;

    private OrderSeparateCache(Context context) {
        this.context = context;
        cloudService = CloudServiceManager.getInstance();
        cloudService.setContext(this.context);
    }

    /**
     * The first call creates the instance with its context; later calls return that instance and
     * ignore the context they pass.
     */
    public final static OrderSeparateCache getInstance(Context context) {
        if (null == instance) {
            instance = new OrderSeparateCache(context);
        }
        return instance;
    }

    private ShoppingCartProvider cartProvider;

    /**
     * Registers cartObserver on the given provider so that cart adds, updates and results
     * invalidate cached entries; until this runs, only login-state changes and onEnd clear the
     * cache.
     */
    public void setCartProvider(ShoppingCartProvider cartProvider) {
        this.cartProvider = cartProvider;
        this.cartProvider.addObserver(cartObserver);
    }

    @Override
    public void onSelect(String forOrder) {
        final String cacheKey = buildCacheKey(forOrder);

        Object rs = loadCachedInfo(cacheKey);
        // On a hit the cached object is delivered under 1013 at once, with no network call.
        if (null != rs) {
            notifyFinish(1013, rs);
        } else {
            cloudService.launchRequest(1013,
                    forOrder, new BaseCallback() {

                        @Override
                        public void onFailed(int done, int errorCode, ApiException apiException) {
                            App.logError(logTag, "Log : serviceCode : " + done + " apiException : " + apiException);
                            notifyFail(done, apiException);
                        }

                        @Override
                        public void onEventWith(int serviceCode, Object data) {
                            switch (serviceCode) {
                                case 1013:
                                    if (data instanceof OrderSeparateInfo) {
                                        OrderSeparateInfo rs = (OrderSeparateInfo) data;
                                        // Only replies with a deal are cached, so a reply without
                                        // one is still delivered but is fetched again next time.
                                        if (null != rs.getDeal()) {
                                            saveCachedInfo(cacheKey, rs);
                                        }
                                    }

                                    // Runs for any 1013 data, cached or not, so listeners see
                                    // every reply.
                                    notifyFinish(serviceCode, data);
                                    break;
                                default:
                            }
                        }
                    });
        }
    }

    @Override
    public void onItemSynced(IUserInfo.IStatusListen.SyncItem item) {
    }

    @Override
    public void onRemove(final String cartType) {
        cloudService.launchRequest(1059,
                cartType, dataCallback);
    }

    @Override
    public void getSession() {
        cloudService.launchRequest(1091, null, dataCallback);
    }

    @Override
    public void onEnd() {
        clearAllCaches();
    }

    private BaseCallback dataCallback = new BaseCallback() {

        @Override
        public void onFailed(int done, int errorCode, ApiException apiException) {
            App.logError(logTag, "Log : onError serviceCode : " + done + " apiException : " + apiException);
            notifyFail(done, apiException);
        }

        @Override
        public void onEventWith(int serviceCode, Object data) {
            App.logInfo(logTag, "Log : onDataIncoming serviceCode : " + serviceCode);
            // Codes outside this list are logged and dropped without reaching listeners.
            switch (serviceCode) {
                case 1024:
                case 1057:
                case 1058:
                case 1059:
                case 1091:
                    notifyFinish(serviceCode, data);
                    break;
                default:
            }
        }
    };

    private IShoppingCartProvide.IManageObserver cartObserver = new EmptyManageObserver() {

        @Override
        public void onItemAdded(ProductDetail details, String cartType) {
            App.logInfo(logTag, "onAdded() cartType:" + cartType);
            clearCache(cartType);
        }

        @Override
        public void onItemUpdated(String dealId, String cartType) {
            App.logInfo(logTag, "onRemoved() cartType:" + cartType);
            clearCache(cartType);
        }

        @Override
        public void onCartResult(int result, Object payload) {
            App.logInfo(logTag, "onResult() serviceCode:" + result);
            // For 1001, 1017 and 1018 the payload is cast to String and used as the order key to
            // clear, so a non-String payload throws ClassCastException. 1015 clears every entry,
            // and other results are ignored.
            switch (result) {
                case 1001:
                case 1017:
                case 1018:
                    clearCache((String) payload);
                    break;
                case 1015:
                    clearAllCaches();
                    break;

            }
        }
    };

    @Override
    public void onLoggedIn() {
        clearAllCaches();
    }

    @Override
    public void onGuestState() {
        clearAllCaches();
    }

    @Override
    public void onLoggedOut() {
        clearAllCaches();
    }

    /**
     * Example: order "2" gives the key "OrderSeparateInfo_2".
     */
    private String buildCacheKey(String order) {
        return OrderSeparateInfo.class.getSimpleName()
                + "_" + order;
    }

    /**
     * Clears exactly the five keys built from "1", "2", "3", "4" and "9"; an entry saved under any
     * other order string is not touched here.
     */
    private void clearAllCaches() {
        clearCache("1");
        clearCache("2");
        clearCache("3");
        clearCache("4");
        clearCache("9");
    }

    private void clearCache(String order) {
        App.logInfo(logTag, "cleanCache() cartType:" + order);
        String key = buildCacheKey(order);
        // containsEntry is called with an empty value only when a non-empty value is stored;
        // loadCachedInfo treats an empty value as a miss.
        if (!TextUtils.isEmpty(CacheProvider.getInstance(context).getValue(key))) {
            CacheProvider.getInstance(context).containsEntry(key, "");
        }
    }

    private Object loadCachedInfo(final String cacheKey) {
        App.logInfo(logTag, "loadCachedOrderSeparateInfo() key:" + cacheKey);

        Object rs = null;
        String data = CacheProvider.getInstance(context).getValue(cacheKey);
        // Empty or null data means a miss and yields null, which makes onSelect fetch from the
        // service.
        if (!TextUtils.isEmpty(data)) {

            Gson gson = new Gson();
            // The TypeToken gives Gson the target type for turning the stored JSON back into an
            // OrderSeparateInfo.
            java.lang.reflect.Type type = new TypeToken<OrderSeparateInfo>() {
            }.getType();
            rs = gson.fromJson(data, type);
        }

        return rs;
    }

    private void saveCachedInfo(final String cacheKey, final OrderSeparateInfo info) {
        App.logInfo(logTag, "saveCacheOrderSeparateInfo() key:" + cacheKey);
        if (null != info) {
            String data = GsonUtils.toJson(info);
            // An empty JSON string is not saved, since it would read back as a miss anyway.
            if (!TextUtils.isEmpty(data)) {
                CacheProvider.getInstance(context).containsEntry(cacheKey, data);
            }
        }
    }
}
