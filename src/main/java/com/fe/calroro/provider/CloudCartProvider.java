/*
 * Singleton cart provider that keeps the shopping cart on the server: each cart or order edit
 * becomes a request on the shared CloudServiceManager, and replies are turned into the observer
 * notifications inherited from ShoppingCartProvider3. Most requests are sent directly with a
 * callback from createCallback, which remembers the cart type or member id the request was made
 * for. Adding a product, deleting one line and syncing a cart each run in their own AsyncTask.
 * Adding is a two-step exchange: request 1005 must return a RefreshProduct before request 1001 can
 * build the cart rows. Syncing fills cartMap, which is guarded by lock, and deleting one line
 * reads cartMap back.
 */
package com.fe.calroro.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ec.essential.provider.IShoppingCartProvide;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.handler.ResultCallback;
import com.fe.calroro.api.data.GenericResponsePayload;
import com.fe.calroro.api.data.ShoppingCartCount;
import com.fe.calroro.api.data.ShoppingCartDeleteRequest;
import com.fe.calroro.api.data.ShoppingCartVO;
import com.fe.calroro.api.data.ShoppingItemDTO;
import com.fe.calroro.helper.ShoppingCartHelper;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.model2.RefreshProduct;
import com.fe.calroro.model2.ShoppingCart;
import com.fe.calroro.util.AppUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mk.app.service.pic.PictureProgressCallback;

public class CloudCartProvider extends ShoppingCartProvider3 implements ResultCallback<Integer> {

    private final String TAG = CloudCartProvider.class.getSimpleName();

    private static CloudCartProvider instance;

    /**
     * Builds and initializes the instance on the first call only; the context passed on later
     * calls is ignored. There is no locking around the null check.
     */
    public static CloudCartProvider getInstance(Context context) {
        if (instance == null) {
            instance = new CloudCartProvider();
            instance.init(context);
        }
        return instance;
    }

    private CloudCartProvider() {
    }

    /**
     * Runs the inherited setup, then attaches the shared service manager and hands it this
     * provider's context, so every later launchRequest goes through that one manager.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        this.cloudService = CloudServiceManager.getInstance();
        this.cloudService.setContext(this.context);
    }

    @Override
    public void addProduct(ProductDetail product) {
        AddCartTask task = new AddCartTask(product, null);
        task.execute(product);
    }

    /**
     * The helper works out one cart type for the whole list, and the callback reports that type
     * when request 1001 succeeds.
     */
    @Override
    public void setItems(List<ShoppingCart> carts) {
        String type = getHelper().getCartType(carts);
        this.cloudService.launchRequest(1001, carts, this.createCallback(type));
    }

    /**
     * Wraps the single cart in a one-element list and reuses setItems, so it gets the same request
     * code and the same callback.
     */
    @Override
    public void addItem(ShoppingCart cart) {
        List<ShoppingCart> carts = new ArrayList<>();
        carts.add(cart);
        this.setItems(carts);
    }

    /**
     * Delegates to updateOrders, so a single order goes out as request 1017 and not as the 1018
     * used by addOrders.
     */
    @Override
    public void addOrder(String memberId, Deal.Order order) {
        List<Deal.Order> orders = new ArrayList<>();
        orders.add(order);
        this.updateOrders(memberId, orders);
    }

    /**
     * Converts the orders into cart rows for the member and sends them as request 1017. The member
     * id is what the callback reports on success.
     */
    public void updateOrders(String memberId, List<Deal.Order> orders) {
        List<ShoppingCart> carts = getHelper().createCartsForOrders(memberId, orders);
        this.cloudService.launchRequest(1017, carts, this.createCallback(memberId));
    }

    /**
     * Same conversion as updateOrders, but sent as request 1018.
     */
    @Override
    public void addOrders(String memberId, List<Deal.Order> orders) {
        List<ShoppingCart> carts = getHelper().createCartsForOrders(memberId, orders);
        this.cloudService.launchRequest(1018, carts, this.createCallback(memberId));
    }

    /**
     * Finds the cached cart under the given key and deletes the row that matches the cart's pid,
     * cid and specid. If nothing is cached under that key, or no row matches, findItemIndex
     * returns -1 and nothing is sent.
     */
    @Override
    public void addItemWithNote(ShoppingCart cart, String pid) {
        ShoppingCartVO vo = this.getCachedCart(pid);
        int index = findItemIndex(cart, vo);
        this.removeItem(vo, index);
    }

    /**
     * The bundle carries the order id under "orderId_list" and the delete requests under "data".
     * The cast throws ClassCastException unless the helper's list is Serializable.
     */
    @Override
    public void removeOrder(String carType, Deal.Order order) {
        Bundle data = new Bundle();
        ArrayList<String> idsOfOrder = new ArrayList<>();
        idsOfOrder.add(order.getOrderId());

        List<ShoppingCartDeleteRequest> requests = getHelper().createDeleteRequestsForOrder(carType, order);
        data.putStringArrayList("orderId_list", idsOfOrder);
        data.putSerializable("data", (Serializable) requests);
        this.cloudService.launchRequest(1015, data, this.createCallback(carType));
    }

    /**
     * Same bundle layout as removeOrder, with one id per order in the input order; an empty list
     * sends empty id and request lists.
     */
    @Override
    public void removeOrders(String carType, List<Deal.Order> orders) {
        Bundle data = new Bundle();
        ArrayList<String> idsOfOrders = new ArrayList<>();
        for (Deal.Order path : orders) {
            idsOfOrders.add(path.getOrderId());
        }

        List<ShoppingCartDeleteRequest> requests = getHelper().createDeleteRequestsForOrders(carType, orders);
        data.putStringArrayList("orderId_list", idsOfOrders);
        data.putSerializable("data", (Serializable) requests);
        this.cloudService.launchRequest(1015, data, this.createCallback(carType));
    }

    /**
     * The id is boxed and sent as request 1090 with the inherited picCallback, so this provider
     * does not post its own notification for it.
     */
    @Override
    public void removeItem(long itemId) {
        cloudService.launchRequest(1090, Long.valueOf(itemId), this.picCallback);
    }

    /**
     * Returns the inherited count field as it stands; nothing here refreshes it.
     */
    @Override
    public ShoppingCartCount getCartCount() {
        return cartCount;
    }

    /**
     * Despite the name, this only starts a sync of the cart whose type is passed as pid; no delete
     * request is sent here.
     */
    @Override
    public void removeItem(String pid) {
        new SyncCartTask().execute(pid);
    }

    @Override
    public void clearCart() {
        this.cloudService.launchRequest(1012, null, this.picCallback);
    }

    /**
     * ResultCallback entry: the three order request codes become contrast results, and any other
     * key is ignored.
     */
    @Override
    public void onSuccess(Integer key, Object data) {
        switch (key) {
            case 1015:
                this.notifyContrastResult(1015, data);
                break;
            case 1017:
                this.notifyContrastResult(1017, data);
                break;
            case 1018:
                this.notifyContrastResult(1018, data);
                break;
        }
    }

    /**
     * Removal failures are reported as RemoveFail; both order-update codes are reported as
     * QueryFail, unlike createCallback, which reports UpdateFail for them.
     */
    @Override
    public void onFailure(Integer key, Object data) {
        switch (key) {
            case 1015:
                this.notifyError(IShoppingCartProvide.IManageObserver.Error.RemoveFail, key);
                break;
            case 1017:
                this.notifyError(IShoppingCartProvide.IManageObserver.Error.QueryFail, key);
                break;
            case 1018:
                this.notifyError(IShoppingCartProvide.IManageObserver.Error.QueryFail, key);
                break;
        }
    }

    /**
     * Reads and writes of cartMap go through lock, because SyncCartTask fills it from a callback
     * while callers read it.
     */
    private ShoppingCartVO getCachedCart(String pid) {
        synchronized (lock) {
            return cartMap.get(pid);
        }
    }

    private void putCachedCart(String pid, ShoppingCartVO vo) {
        synchronized (lock) {
            cartMap.put(pid, vo);
        }
    }

    /**
     * A negative index means no match and returns false without sending anything. Otherwise the
     * helper builds the delete request for that row and UpdateCartTask sends it.
     */
    private boolean removeItem(ShoppingCartVO vo, int index) {
        if (index < 0) return false;

        ShoppingCartDeleteRequest parameter = getHelper().createDeleteRequest(vo, index);
        UpdateCartTask task = new UpdateCartTask();
        task.execute(parameter);
        return true;
    }

    /**
     * Returns the first row whose product, category and spec ids all equal the item's parsed ids.
     * Example: pid "12", cid "3", specid "7" matches a row with 12/3/7; a row with 12/3/8 is
     * skipped.
     */
    private int findItemIndex(ShoppingCart item, ShoppingCartVO vo) {
        if (vo == null) return -1;

        for (int i = 0; i < vo.getShoppingItems().size(); i++) {
            ShoppingItemDTO dto = vo.getShoppingItems().get(i);
            if (dto.getProductId() == AppUtil.parseIntSafe(item.getPid())
                    && dto.getCategoryId() == AppUtil.parseIntSafe(item.getCid())
                    && dto.getSpecId() == AppUtil.parseIntSafe(item.getSpecid())) {
                return i;
            }
        }
        return -1;
    }

    // Reports results of order and cart requests made for the given cart type
    private PictureProgressCallback createCallback(final String cartType) {
        // For 1001, 1017 and 1018 the remembered cartType is reported instead of the server
        // result; only 1015 passes the result through.
        return new ApiCallback() {
            @Override
            public void onEventWith(int serviceCode, Object result) {
                switch (serviceCode) {
                    case 1001:
                    case 1017:
                    case 1018:
                        notifyContrastResult(serviceCode, cartType);
                        break;

                    case 1015:
                        notifyContrastResult(serviceCode, result);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onFailed(int serviceCode, int errorCode, ApiException error) {
                switch (serviceCode) {
                    case 1001:
                        // The server's UI message is appended on a new line. Example: "Add failed"
                        // plus "Out of stock" becomes "Add failed\nOut of stock" before AddFail is
                        // notified.
                        if (error.getErrorResult() != null) {
                            GenericResponsePayload errorResult = (GenericResponsePayload) error.getErrorResult();
                            if (errorResult != null) {
                                error.setErrorMessage(error.getErrorMessage() + "\n" + errorResult.getErrorUiMessage());
                            }
                        }
                        notifyError(IShoppingCartProvide.IManageObserver.Error.AddFail, error);
                        break;

                    case 1015:
                        notifyError(IShoppingCartProvide.IManageObserver.Error.RemoveFail, error);
                        break;

                    case 1017:
                    case 1018:
                        notifyError(IShoppingCartProvide.IManageObserver.Error.UpdateFail, error);
                        break;

                    default:
                        break;
                }
            }
        };
    }

    @SuppressLint("StaticFieldLeak")
    private class AddCartTask extends AsyncTask<ProductDetail, Object, GenericResponsePayload> {

        private final int WAIT_LIMIT = 500;
        private final int MAX_RETRIES = 8;
        private GenericResponsePayload payload;
        private ProductDetail detail;
        private RefreshProduct refresh;
        private List<ShoppingCart> cartItems;
        /**
         * Codes 1005 and 1001 are handled here; error codes other than 1005 and 1001 fall back to
         * the default handling in ApiCallback.
         */
        private PictureProgressCallback callback = new ApiCallback() {
            @Override
            public void onEventWith(int serviceCode, Object result) {
                switch (serviceCode) {
                    case 1001:
                        // Setting payload is what ends the polling loop in doInBackground. The
                        // notification uses the cart type from the prepare step.
                        payload = (GenericResponsePayload) result;
                        App.logInfo(TAG, "Add ShoppingCart Response: \n" + payload.getExpression());
                        notifyAdded(detail, refresh.getCartType());
                        break;

                    case 1005:
                        // Once refresh is set, the next poll round sends the add request.
                        refresh = (RefreshProduct) result;
                        App.logInfo(TAG, detail.getPid() + detail.getName() + " CartType:" + refresh.getCartType());
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onEvent(int errorCode) {
                switch (errorCode) {
                    case 1005:
                        notifyError(IShoppingCartProvide.IManageObserver.Error.PrepareAdd, detail);
                        break;

                    case 1001:
                        notifyError(IShoppingCartProvide.IManageObserver.Error.AddFail, cartItems);
                        break;

                    default:
                        super.onEvent(errorCode);
                        break;
                }
            }
        };

        public AddCartTask(ProductDetail product, RefreshProduct refresh) {
            this.detail = product;
            this.refresh = refresh;
        }

        @Override
        protected GenericResponsePayload doInBackground(ProductDetail... details) {
            detail = details[0];
            App.logInfo(TAG, "AddCloudCartTask.doInBackground() " + detail.getPid() + detail.getName());

            boolean isPreparing = false;
            boolean isAdding = false;

            int retries = 0;

            // Prepare first, then add once the cart type is known; poll until a response arrives
            do {
                if (this.refresh == null) {
                    if (!isPreparing) { // make sure to call only once
                        isPreparing = true;

                        this.sendPrepare(this.detail);
                    }
                } else {
                    if (null != this.payload) {
                        break; // finish
                    }

                    if (!isAdding) { // make sure to call only once
                        isAdding = true;

                        this.sendAdd(this.detail, this.refresh);
                    }
                }

                retries++; // increase retry counter
                try {
                    App.logInfo(TAG, "wait ...");
                    Thread.sleep(WAIT_LIMIT);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (retries < MAX_RETRIES); // check wait time

            return this.payload;
        }

        private void sendPrepare(ProductDetail detail) {
            cloudService.launchRequest(1005, detail, this.callback);
        }

        /**
         * The rows are kept in cartItems so that an add failure can hand them to the observers.
         */
        private void sendAdd(ProductDetail detail, RefreshProduct refresh) {
            ShoppingCartHelper helper = new ShoppingCartHelper();
            ArrayList<ProductDetail> details = new ArrayList<ProductDetail>();
            details.add(detail);

            this.cartItems = helper.createCartsForDetails(refresh.getCartType(), refresh.getMid(), details);
            cloudService.launchRequest(1001, cartItems, this.callback);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class UpdateCartTask extends AsyncTask<ShoppingCartDeleteRequest, Object, ShoppingCartVO> {

        private ShoppingCartDeleteRequest request;

        PictureProgressCallback callback = new ApiCallback() {
            @Override
            public void onEventWith(int serviceCode, Object result) {
                App.logInfo(TAG, "onDataIncoming() serviceCode:" + serviceCode);

                switch (serviceCode) {
                    case 1002:
                        GenericResponsePayload payload = (GenericResponsePayload) result;
                        App.logInfo(TAG, "Update ShoppingCart Response:\n" + payload.getExpression());
                        notifyRemoved(request.getPid(), request.getCartType());
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onFailed(int serviceCode, int errorCode, ApiException error) {
                App.logInfo(TAG, "onError " + serviceCode +
                        " errorCoe : " + errorCode +
                        " ApiException : " + error);

                switch (serviceCode) {
                    case 1002:
                        notifyError(IShoppingCartProvide.IManageObserver.Error.RemoveFail, request);
                        break;

                    default:
                        super.onEvent(errorCode);
                        break;
                }
            }
        };

        /**
         * Returns null right away; the outcome arrives only through the callback.
         */
        @Override
        protected ShoppingCartVO doInBackground(ShoppingCartDeleteRequest... params) {
            ShoppingCartVO vo = null;
            this.request = params[0];
            cloudService.launchRequest(1002, this.request, callback);
            return vo;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SyncCartTask extends AsyncTask<String, Object, ShoppingCartVO> {

        private String cartType;
        private PictureProgressCallback callback = new ApiCallback() {

            @Override
            public void onEventWith(int serviceCode, Object result) {
                App.logInfo(TAG, "onDataIncoming() serviceCode:" + serviceCode);

                switch (serviceCode) {
                    case 1003:
                        // Results that are not a ShoppingCartVO are dropped. The cache key is the
                        // type the server returned, not the one that was requested.
                        if (result instanceof ShoppingCartVO) {
                            ShoppingCartVO vo = (ShoppingCartVO) result;
                            String type = vo.getCartType();

                            App.logInfo(TAG, "ShoppingCartVO -> " + ((ShoppingCartVO) result).getExpression());
                            putCachedCart(type, vo);

                            notifyCartSynced(vo.getCartType(), vo);
                        }
                        break;
                }
            }

            @Override
            public void onEvent(int errorCode) {
                switch (errorCode) {
                    case 1003:
                        notifyError(IShoppingCartProvide.IManageObserver.Error.SyncFail, cartType);
                        break;

                    default:
                        super.onEvent(errorCode);
                        break;
                }
            }
        };

        @Override
        protected ShoppingCartVO doInBackground(String... params) {
            return loadCart(params);
        }

        /**
         * Sends the type in a bundle under "cartType" and returns null; the cart reaches callers
         * only via notifyCartSynced.
         */
        protected ShoppingCartVO loadCart(String... params) {
            cartType = params[0];
            Bundle data = new Bundle();
            data.putString("cartType", cartType);

            cloudService.launchRequest(1003, data, callback);
            return null;
        }
    }
}
