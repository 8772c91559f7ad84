/*
 * Base for shopping cart providers, holding an observer list guarded by lock plus shared cart
 * state. Subclasses report changes through the notify methods, each calling one observer method on
 * every registered observer under the lock. picCallback turns the cart count API code 1012 and the
 * cart query code 1090 into observer notifications. init must run first, since it sets the context
 * that innerObserver uses for error text and registers innerObserver itself. While auto refresh is
 * on, innerObserver calls removeItem with the cart type on each add or update.
 */
package com.fe.calroro.provider;

import android.content.Context;

import com.ec.essential.provider.IShoppingCartProvide;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.helper.ResponseBroadcaster;
import com.fe.calroro.api.data.ShoppingCartCount;
import com.fe.calroro.api.data.ShoppingCartVO;
import com.fe.calroro.helper.ShoppingCartHelper;
import com.fe.calroro.model.ProductDetail;
import com.calroro.mobileapp.R;
import mk.app.service.pic.PictureProgressCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ShoppingCartProvider3 implements ShoppingCartProvider {
    private final String TAG = ShoppingCartProvider3.class.getSimpleName();

    protected Context context;
    protected final Object lock = new Object();
    /**
     * Last count taken from a successful 1012 response; it stays null until one arrives.
     */
    protected ShoppingCartCount cartCount;
    protected CloudServiceManager cloudService;
    protected HashMap<String, ShoppingCartVO> cartMap = new HashMap<>();

    private ShoppingCartHelper shoppingHelper;
    private List<IShoppingCartProvide.IManageObserver> observers = new ArrayList<>();
    private boolean autoRefresh = false;

    /**
     * The second argument named errorMessage receives the cart type, because notifyAdded and
     * notifyRemoved pass cartType in that position.
     */
    protected IShoppingCartProvide.IManageObserver innerObserver = new IShoppingCartProvide.IManageObserver<ProductDetail, ShoppingCartVO>(){

        @Override
        public void onItemAdded(ProductDetail product, String errorMessage) {
            App.logInfo(TAG, "InnerObserver.onAdded() pid:" + product.getPid() + ", cartType:" + errorMessage);
            if (isAutoRefresh()) {
                removeItem(errorMessage);
            }
        }

        @Override
        public void onItemUpdated(String pid, String errorMessage) {
            App.logInfo(TAG, "InnerObserver.onRemoved() pid:" + pid + ", cartType:" + errorMessage);
            if (isAutoRefresh()) {
                removeItem(errorMessage);
            }
        }

        @Override
        public void onBucketChanged(String cartType, ShoppingCartVO vo) {
            App.logInfo(TAG, "InnerObserver.onCartSynced() cartType:" + cartType);
        }

        @Override
        public void onCartChanged() {
            App.logInfo(TAG, "InnerObserver.onCountsSynced()");
        }

        @Override
        public void onCartError(Error errorType, Object data) {
            App.logDebug(TAG, "InnerObserver.onError() errorType:" + errorType);
            // Needs init to have set context. UnknownCause swaps in the unauthorized text, then
            // the message from the error data is appended before broadcasting.
            String errorMsg = context.getString(R.string.response_error);
            if (Error.UnknownCause == errorType) {
                errorMsg = context.getString(R.string.text_unauthorize);
            }
            errorMsg += ResponseBroadcaster.getErrorMessage(data);
            ResponseBroadcaster.sendErrorBroadcast(context, true, false, errorMsg);
        }

        @Override
        public void onCartResult(int service, Object object) {
            App.logInfo(TAG, "InnerObserver.onContrastResult() Service:" + service);
        }
    };

    protected PictureProgressCallback<ApiException> picCallback = new ApiCallback() {
        @Override
        public void onEventWith(int apiCode, Object param) {
            switch (apiCode) {
                // shopping cart amount
                case 1012:
                    // Observers get the raw result before cartCount is replaced, so onCartResult
                    // still sees the previous count, and onCartChanged sees the new one.
                    notifyContrastResult(1012, param);
                    if (param instanceof ShoppingCartCount) {
                        cartCount = (ShoppingCartCount) param;
                    }

                    notifyCountsSynced();
                    break;

                // shopping cart query
                case 1090:
                    notifyContrastResult(apiCode, param);
                    break;
            }
        }

        @Override
        public void onFailed(int apiCode, int eventId, ApiException apiException) {
            // Failures with other API codes are ignored here.
            switch (apiCode) {
                case 1012:
                    notifyError(IShoppingCartProvide.IManageObserver.Error.QueryAmountFail, apiException);
                    break;

                case 1090:
                    notifyError(IShoppingCartProvide.IManageObserver.Error.QueryFail, apiException);
                    break;
            }
        }
    };

    @Override
    public void addObserver(IShoppingCartProvide.IManageObserver observer) {
        synchronized (lock) {
            // Duplicates are skipped, so an observer is registered at most once.
            if (observers.indexOf(observer) < 0) {
                this.observers.add(observer);
            }
        }
    }

    @Override
    public void removeObserver(IShoppingCartProvide.IManageObserver observer) {
        synchronized (lock) {
            this.observers.remove(observer);
        }
    }

    /**
     * Moves every observer, innerObserver included, to the other provider and empties this list.
     * This provider's lock is held while the other provider's addObserver runs.
     */
    public void transferObserversTo(ShoppingCartProvider provider) {
        synchronized (lock) {
            for (IShoppingCartProvide.IManageObserver observer : this.observers) {
                provider.addObserver(observer);
            }
            this.observers.clear();
        }
    }

    @Override
    public void setCheckable(boolean autoRefresh) {
        synchronized (lock) {
            App.logInfo(TAG, "mIsAutoRefresh " + autoRefresh);
            this.autoRefresh = autoRefresh;
        }
    }

    protected void init(Context context) {
        this.context = context;
        this.addObserver(innerObserver);
    }

    protected boolean isAutoRefresh() {
        synchronized (lock) {
            return autoRefresh;
        }
    }


    protected void notifyCartSynced(String cartType, ShoppingCartVO vo) {
        synchronized (lock) {
            // Observers run with the lock held; one that adds or removes an observer during the
            // callback changes the list under iteration and gets a
            // ConcurrentModificationException.
            for (IShoppingCartProvide.IManageObserver observer : this.observers) {
                observer.onBucketChanged(cartType, vo);
            }
        }
    }

    protected void notifyAdded(ProductDetail product, String cartType) {
        synchronized (lock) {
            for (IShoppingCartProvide.IManageObserver observer : this.observers) {
                observer.onItemAdded(product, cartType);
            }
        }
    }

    protected void notifyRemoved(String pid, String cartType) {
        synchronized (lock) {
            for (IShoppingCartProvide.IManageObserver observer : this.observers) {
                observer.onItemUpdated(pid, cartType);
            }
        }
    }

    protected void notifyError(IShoppingCartProvide.IManageObserver.Error errorType, Object data) {
        synchronized (lock) {
            for (IShoppingCartProvide.IManageObserver observer : this.observers) {
                observer.onCartError(errorType, data);
            }
        }
    }

    protected void notifyContrastResult(int service, Object object) {
        synchronized (lock) {
            for (IShoppingCartProvide.IManageObserver observer : this.observers) {
                observer.onCartResult(service, object);
            }
        }
    }

    protected void notifyCountsSynced() {
        synchronized (lock) {
            for (IShoppingCartProvide.IManageObserver observer : this.observers) {
                observer.onCartChanged();
            }
        }
    }

    protected ShoppingCartHelper getHelper() {
        // Created on first use.
        if (shoppingHelper == null) {
            shoppingHelper = new ShoppingCartHelper();
        }
        return shoppingHelper;
    }

    /**
     * Shared base for API callbacks. onEvent reports UnknownCause with null data, which
     * innerObserver shows as the unauthorized message, while this onFailed only logs until a
     * subclass overrides it.
     */
    protected abstract class ApiCallback implements PictureProgressCallback<ApiException> {
        @Override
        public void onEvent(int eventId) {
            App.logDebug(TAG, "onError() " + eventId);
            notifyError(IShoppingCartProvide.IManageObserver.Error.UnknownCause, null);
        }

        @Override
        public void onFailed(int apiCode, int eventId, ApiException apiException) {
            App.logDebug(TAG, apiCode + " onError() " + eventId);
        }
    }

}
