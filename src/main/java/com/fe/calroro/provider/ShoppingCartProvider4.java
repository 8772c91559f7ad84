/*
 * Extends the cart provider with cloud-backed cart operations and reports their outcome to cart
 * observers. Simple changes call the cloud service directly with a callback from createCallback,
 * keyed by cart type or deal id. Adding a product, syncing a cart and removing a line item run in
 * AsyncTasks whose inner callbacks notify observers. Adding takes two steps: code 1005 fetches
 * refresh data for the product, then code 1001 submits the cart lines built from it. Synced carts
 * are kept in cartMap under lock, and removal by note looks for the matching line in that cached
 * cart.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ec.essential.provider.IShoppingCartProvide.IManageObserver;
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

import mk.app.service.pic.PictureProgressCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartProvider4 extends ShoppingCartProvider3
        implements ResultCallback<Integer> {
    private final String logTag = ShoppingCartProvider4.class.getSimpleName();
    private static ShoppingCartProvider4 instance;

    private ShoppingCartProvider4() {
    }

    /**
     * The first call builds the instance and runs init with that context; later calls return the
     * same instance and ignore their argument.
     */
    public static ShoppingCartProvider4 getInstance(Context context) {
        if (null == instance) {
            instance = new ShoppingCartProvider4();
            instance.init(context);
        }
        return instance;
    }

    @Override
    protected void init(Context context) {
        // setContext receives this.context, the field as left by super.init, not the argument
        // directly.
        super.init(context);
        cloudService = CloudServiceManager.getInstance();
        cloudService.setContext(this.context);
    }

    @Override
    public void addProduct(ProductDetail details) {
        // The product goes both to the constructor and to execute, and addCartInBackground
        // overwrites the field with the execute argument. A null refreshed product makes the task
        // start with step 1.
        new AddCartTask(details, null)
                .execute(details);
    }

    @Override
    public void setItems(List<ShoppingCart> items) {
        // The helper derives one cart type from the items. createCallback captures it, so a 1001
        // success is reported with that type.
        final String cartType = getHelper().getCartType(items);
        cloudService.launchRequest(1001, items, createCallback(cartType));
    }

    @Override
    public void addItem(ShoppingCart item) {
        List<ShoppingCart> ary = new ArrayList<ShoppingCart>();
        ary.add(item);

        setItems(ary);
    }

    @Override
    public void addOrder(String did, Deal.Order order) {
        // One order is wrapped in a list so it goes through updateOrders.
        List<Deal.Order> orders = new ArrayList<Deal.Order>();
        orders.add(order);

        updateOrders(did, orders);
    }

    /**
     * Builds cart lines for the orders of deal did and sends them with code 1017; addOrders does
     * the same with 1018. In both the callback is keyed by did, so observers get did where
     * setItems reports a cart type.
     */
    public void updateOrders(final String did, List<Deal.Order> orders) {
        List<ShoppingCart> ary = getHelper().createCartsForOrders(did, orders);
        cloudService.launchRequest(1017, ary, createCallback(did));
    }

    @Override
    public void addOrders(final String did, List<Deal.Order> orders) {
        List<ShoppingCart> ary = getHelper().createCartsForOrders(did, orders);
        cloudService.launchRequest(1018, ary, createCallback(did));
    }

    @Override
    public void removeOrder(final String did, Deal.Order order) {
        Bundle data = new Bundle();

        // Add order id
        ArrayList<String> idList = new ArrayList<String>();
        // The Bundle carries the order ids under "orderId_list" and the delete requests under
        // "data"; removeOrders builds the same shape for many orders.
        idList.add(order.getOrderId());

        List<ShoppingCartDeleteRequest> requests =
                getHelper().createDeleteRequestsForOrder(did, order);

        data.putStringArrayList("orderId_list", idList);
        // This cast needs the helper's list to be Serializable; otherwise a ClassCastException is
        // thrown before the request is sent.
        data.putSerializable("data", (Serializable) requests);
        cloudService.launchRequest(1015, data, createCallback(did));
    }

    @Override
    public void removeOrders(final String did, List<Deal.Order> orders) {
        Bundle data = new Bundle();
        // Add order id
        ArrayList<String> idList = new ArrayList<String>();
        for (Deal.Order order : orders) {
            idList.add(order.getOrderId());
        }
        List<ShoppingCartDeleteRequest> requests =
                getHelper().createDeleteRequestsForOrders(did, orders);
        data.putStringArrayList("orderId_list", idList);
        data.putSerializable("data", (Serializable) requests);
        cloudService.launchRequest(1015, data, createCallback(did));
    }

    @Override
    public void removeItem(long itemId) {
        // Item removal and clearCart use picCallback from the parent rather than a callback from
        // createCallback.
        cloudService.launchRequest(1090, Long.valueOf(itemId), picCallback);
    }

    @Override
    public ShoppingCartCount getCartCount() {
        return cartCount;
    }

    @Override
    public void addItemWithNote(ShoppingCart item, String note) {
        // The note is used as the cart-type key into cartMap, so only a cart present there can be
        // searched. If the cart or a matching line is missing, the index is -1 and nothing is
        // sent.
        ShoppingCartVO existingCart = getCachedCart(note);
        int index = findItemIndex(item, existingCart);
        removeProductAt(existingCart, index);
    }

    @Override
    public void removeItem(String cartType) {
        App.logInfo(logTag, "syncCart " + cartType);
        // Starts an asynchronous sync of the given cart type; the result reaches observers later
        // through SyncCartTask's callback.
        new SyncCartTask()
                .execute(cartType);
    }

    @Override
    public void clearCart() {
        cloudService.launchRequest(1012, null, picCallback);
    }

    @Override
    public void onSuccess(Integer serviceCode, Object data) {
        // Only 1015, 1017 and 1018 are relayed, each with the data as given; other codes are
        // ignored.
        switch (serviceCode) {
            case 1015:
                notifyContrastResult(1015, data);
                break;
            case 1017:
                notifyContrastResult(1017, data);
                break;
            case 1018:
                notifyContrastResult(1018, data);
                break;
            default:
        }
    }

    @Override
    public void onFailure(Integer serviceCode, Object data) {
        // Failures map to observer errors by code: 1015 to RemoveFail, and 1017 and 1018 to
        // UpdateFail, with the service code as payload.
        switch (serviceCode) {
            case 1015:
                notifyError(IManageObserver.Error.RemoveFail, serviceCode);
                break;
            case 1017:
            case 1018:
                notifyError(IManageObserver.Error.UpdateFail, serviceCode);
                break;
            default:
        }
    }

    /**
     * Fetches one cart with code 1003 and stores the reply in cartMap before telling observers the
     * cart has synced.
     */
    private class SyncCartTask extends
            AsyncTask<String, Integer, ShoppingCartVO> {
        private String cartType;

        @Override
        protected ShoppingCartVO doInBackground(String... params) {

            return syncCartInBackground(params);
        }

        protected ShoppingCartVO syncCartInBackground(String... params) {
            // The cart type is kept in a field so the failure handler can report which cart failed
            // to sync.
            cartType = params[0];

            Bundle data = new Bundle();
            data.putString("cartType", cartType);
            cloudService.launchRequest(1003, data, callback);

            // Always returns null, because the request is asynchronous and its reply is handled by
            // the callback.
            return null;
        }

        private PictureProgressCallback callback = new ApiCallback() {

            @Override
            public void onEventWith(int serviceCode, Object data) {
                App.logInfo(logTag, "onDataIncoming() serviceCode:" + serviceCode);
                switch (serviceCode) {
                    case 1003:
                        if (data instanceof ShoppingCartVO) {
                            ShoppingCartVO cartVO = (ShoppingCartVO) data;
                            // The cache key comes from the reply's own cart type, not from the
                            // requested one.
                            String cartType = cartVO.getCartType();

                            Log.v(logTag, "ShoppingCartVO -> " + cartVO.getExpression());

                            putCachedCart(cartType, cartVO);
                            notifyCartSynced(cartVO.getCartType(), cartVO);
                        }
                        break;
                    default:
                }
            }

            @Override
            public void onEvent(int serviceCode) {
                switch (serviceCode) {

                    case 1003:
                        // A 1003 failure reports SyncFail with the requested cart type; other
                        // codes fall back to ApiCallback's handling.
                        notifyError(IManageObserver.Error.SyncFail, SyncCartTask.this.cartType);
                        break;
                    default:
                        super.onEvent(serviceCode);
                }
            }
        };
    }

    /**
     * Adds a product in two steps driven by polling: request 1005 fetches refresh data, then
     * request 1001 submits cart lines built from it. The callback fills refreshedProduct and
     * payload, and the background loop watches those fields.
     */
    private class AddCartTask extends
            AsyncTask<ProductDetail, Integer, GenericResponsePayload> {
        /**
         * With 8 passes and a 500 ms sleep after each, the task waits at most about 4 seconds
         * before returning, possibly with a null payload.
         */
        private final int retryDelayMs = 500;
        private final int maxRetries = 8;

        private ProductDetail product;
        private GenericResponsePayload payload;

        private RefreshProduct refreshedProduct;

        private List<ShoppingCart> addedItems;

        public AddCartTask(ProductDetail details, RefreshProduct refreshed) {
            this.product = details;
            this.refreshedProduct = refreshed;
        }

        @Override
        protected GenericResponsePayload doInBackground(ProductDetail... params) {

            return addCartInBackground(params);
        }

        protected GenericResponsePayload addCartInBackground(ProductDetail... params) {

            product = params[0];
            App.logInfo(logTag, "AddCloudCartTask.doInBackground() " + product.getPid()
                    + product.getName());

            // These flags make sure each request is sent at most once, however many passes the
            // loop makes.
            boolean step1 = false;
            boolean step2 = false;

            // Trace: pass 0 sends 1005 and sleeps. Once the 1005 reply sets refreshedProduct, the
            // next pass sends 1001. Once the 1001 reply sets payload, the pass after that breaks.
            // If refresh data never arrives, all 8 passes only sleep.
            for (int loop = 0; loop < maxRetries; loop++) {

                if (null == this.refreshedProduct) {
                    if (!step1) {
                        step1 = true;
                        requestAddProduct(product);
                    }

                } else {

                    // This check comes before step 2 is sent, so a payload that is already set
                    // ends the loop without another sleep.
                    if (null != payload) {
                        break;
                    }

                    if (!step2) {
                        step2 = true;
                        submitAddCart(product, refreshedProduct);
                    }

                }

                try {
                    App.logInfo(logTag, "wait ...");
                    Thread.sleep(retryDelayMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            // Null if no 1001 reply arrived within the loop; observers learn of success from the
            // callback, not from this return value.
            return payload;
        }

        // Step 1.
        private void requestAddProduct(ProductDetail product) {
            cloudService.launchRequest(1005, product, callback);
        }

        // Step 2. Add Cart
        private void submitAddCart(ProductDetail product, RefreshProduct refreshed) {
            ShoppingCartHelper sampleTakein = new ShoppingCartHelper();
            List<ProductDetail> products = new ArrayList<ProductDetail>();
            products.add(product);

            // Cart lines are built with the cart type and mid from the refresh data, not from the
            // product. They are kept in addedItems so a 1001 failure can report them.
            addedItems = sampleTakein.createCartsForDetails(
                    refreshed.getCartType(),
                    refreshed.getMid(), products);

            cloudService.launchRequest(1001, addedItems, callback);
        }

        private PictureProgressCallback callback = new ApiCallback() {

            @Override
            public void onEventWith(int serviceCode, Object data) {
                switch (serviceCode) {

                    case 1001:
                        payload = (GenericResponsePayload) data;
                        App.logInfo(logTag, "Add ShoppingCart Response: \n"
                                + payload.getExpression());

                        notifyAdded(product, refreshedProduct.getCartType());

                        break;

                    case 1005:
                        // Setting this field is what lets the background loop move on to step 2.
                        refreshedProduct = (RefreshProduct) data;

                        App.logInfo(logTag, product.getPid() + product.getName()
                                + " CartType:"
                                + refreshedProduct.getCartType());
                        break;

                    default:

                }
            }

            @Override
            public void onEvent(int serviceCode) {
                // A step 1 failure reports PrepareAdd with the product; a step 2 failure reports
                // AddFail with the lines that were submitted.
                switch (serviceCode) {

                    case 1001:
                        notifyError(IManageObserver.Error.AddFail, addedItems);
                        break;
                    case 1005:
                        notifyError(IManageObserver.Error.PrepareAdd, product);
                        break;
                    default:
                        super.onEvent(serviceCode);
                }
            }
        };
    }

    private void putCachedCart(String cartType, ShoppingCartVO cartVO) {
        // All cartMap access goes through lock, because the sync callback writes the map while
        // getCachedCart reads it from other calls.
        synchronized (lock) {
            cartMap.put(cartType, cartVO);
        }
    }

    private ShoppingCartVO getCachedCart(String cartType) {
        synchronized (lock) {
            return cartMap.get(cartType);
        }
    }

    private boolean removeProductAt(ShoppingCartVO cartVO, int index) {
        App.logInfo(logTag, "launchRemoveProductTask() index:" + index);
        boolean rs = false;
        // A negative index means no line matched, so no task starts and false is returned.
        if (index >= 0) {
            rs = true;

            ShoppingCartDeleteRequest request = getHelper().createDeleteRequest(cartVO, index);

            new RemoveCartTask()
                    .execute(request);
        }
        return rs;
    }

    // Step 2. Remove Cart Item
    private class RemoveCartTask extends
            AsyncTask<ShoppingCartDeleteRequest, Integer, ShoppingCartVO> {

        /**
         * Kept so the callback can report the removed pid and cart type, or the request that
         * failed.
         */
        private ShoppingCartDeleteRequest request;

        @Override
        protected ShoppingCartVO doInBackground(ShoppingCartDeleteRequest... params) {

            return removeCartInBackground(params);
        }

        protected ShoppingCartVO removeCartInBackground(ShoppingCartDeleteRequest... params) {
            request = params[0];
            cloudService.launchRequest(1002, request, callback);

            return null;
        }

        private PictureProgressCallback callback = new ApiCallback() {

            @Override
            public void onEventWith(int serviceCode, Object data) {
                App.logInfo(logTag, "onDataIncoming() serviceCode:" + serviceCode);
                switch (serviceCode) {
                    case 1002:
                        GenericResponsePayload payload = (GenericResponsePayload) data;
                        App.logInfo(logTag, "Update ShoppingCart Response:\n"
                                + payload.getExpression());

                        // Observers are told of the removal with the pid and cart type from the
                        // request, not from the response.
                        ShoppingCartProvider4.this.notifyRemoved(request.getPid(), request.getCartType());

                        break;

                    default:
                }
            }

            @Override
            public void onFailed(int serviceCode, int errorCode, ApiException apiException) {
                App.logInfo(logTag, "onError " + serviceCode + " errorCoe : " + errorCode + " ApiException : " + apiException);
                switch (serviceCode) {
                    case 1002:

                        ShoppingCartProvider4.this.notifyError(IManageObserver.Error.RemoveFail, request);
                        break;
                    default:
                        super.onEvent(errorCode);
                }
            }
        };
    }

    private int findItemIndex(ShoppingCart item, ShoppingCartVO cartVo) {
        int rs = -1;

        if (null == cartVo || null == item) {
            return rs;
        }

        // The item's string ids are parsed to ints so they can be compared with the numeric ids of
        // the cart's shopping items.
        int productId = AppUtil.parseIntSafe(item.getPid());
        int specId = AppUtil.parseIntSafe(item.getSpecid());
        int categoryId = AppUtil.parseIntSafe(item.getCid());
        // Returns the first matching index, or -1 for a null cart, a null item or no match.
        for (int i = 0; i < cartVo.getShoppingItems().size(); i++) {
            ShoppingItemDTO sourceItem = cartVo.getShoppingItems().get(i);
            if (matchesItem(sourceItem, productId, specId, categoryId)) {
                rs = i;
                break;
            }
        }

        return rs;
    }

    private boolean matchesItem(ShoppingItemDTO sourceItem, int productId,
                                int specId,
                                int categoryId) {
        // All three tests are combined with the non-short-circuit &, and a spec id of -1 matches
        // any spec. Example: an item with pid 12, spec -1 and cid 3 matches a line with product
        // 12, category 3 and any spec.
        return sourceItem.getProductId() == productId
                & (-1 == specId ? true
                : sourceItem.getSpecId() == specId)
                & sourceItem.getCategoryId() == categoryId;
    }

    /**
     * Builds the callback for direct cart calls. The captured string is the cart type for setItems
     * and the deal id for the order methods.
     */
    private final PictureProgressCallback createCallback(final String cartType) {
        return new ApiCallback() {

            @Override
            public void onEventWith(int serviceCode, Object data) {
                switch (serviceCode) {
                    case 1001:
                    case 1017:
                    case 1018:
                        // For 1001, 1017 and 1018 the captured string is reported in place of the
                        // response data; for 1015 the response data is passed on.
                        notifyContrastResult(serviceCode, cartType);
                        break;
                    case 1015:
                        notifyContrastResult(serviceCode, data);
                        break;
                    default:
                }
            }

            @Override
            public void onFailed(int serviceCode, int errorCode, ApiException apiException) {
                switch (serviceCode) {
                    case 1001:
                        // For a 1001 failure the error payload's UI message is appended to the
                        // exception message on a new line, so observers get both texts in one
                        // AddFail error.
                        if (null != apiException.getErrorResult()) {
                            GenericResponsePayload errorPayload =
                                    (GenericResponsePayload) apiException.getErrorResult();

                            if (null != errorPayload) {
                                apiException.setErrorMessage(apiException.getErrorMessage()
                                        + "\n" + errorPayload.getErrorUiMessage());
                            }
                        }

                        notifyError(IManageObserver.Error.AddFail, apiException);

                        break;
                    // 1017 and 1018 failures become UpdateFail and 1015 failures become
                    // RemoveFail, each with the exception as payload; unknown codes are dropped.
                    case 1017:
                    case 1018:
                        notifyError(IManageObserver.Error.UpdateFail, apiException);
                        break;
                    case 1015:
                        notifyError(IManageObserver.Error.RemoveFail, apiException);
                        break;
                    default:
                }
            }
        };
    }
}
