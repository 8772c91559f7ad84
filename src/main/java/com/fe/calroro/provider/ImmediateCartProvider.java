/*
 * Singleton cart provider for immediate checkout that stores everything in the local CarDao
 * database instead of on the server. Adding a product either appends it to an existing local car
 * or saves a new IMMEDIATE car, then notifies success or AddFail. Removing orders is the only
 * server call: it sends request 1015 through a CloudOperationTask that reports back to this
 * class's ResultCallback methods. Most other cart operations are empty, and the count is always a
 * fresh empty object.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;

import com.ec.essential.provider.IShoppingCartProvide;
import com.fe.calroro.api.handler.ResultCallback;
import com.fe.calroro.api.data.ShoppingCartCount;
import com.fe.calroro.api.data.ShoppingCartDeleteRequest;
import com.fe.calroro.api.task.CloudOperationTask;
import com.fe.calroro.api.task.TaskRequest;
import com.fe.calroro.cache.CarDao;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.Car;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.model2.ShoppingCart;
import com.fe.calroro.state.UserInfoManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImmediateCartProvider extends ShoppingCartProvider3 implements ResultCallback<Integer> {

    private static ImmediateCartProvider instance;

    /**
     * Builds and initializes the instance on the first call only; later calls ignore the context
     * argument.
     */
    public static final ImmediateCartProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ImmediateCartProvider();
            instance.init(context);
        }
        return instance;
    }

    private ImmediateCartProvider() {
        super();
    }

    /**
     * Calls CarDao.getInstance once during setup so the database helper is built with this context
     * before any cart call needs it.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        CarDao.getInstance(this.context);
    }

    /**
     * Receives the result of the CloudOperationTask started in sendRequest; only key 1015 is acted
     * on.
     */
    @Override
    public void onSuccess(Integer key, Object data) {
        switch (key) {
            case 1015:
                this.notifyContrastResult(1015, data);
                break;
        }
    }

    @Override
    public void onFailure(Integer key, Object data) {
        switch (key) {
            case 1015:
                this.notifyError(IShoppingCartProvide.IManageObserver.Error.RemoveFail, key);
                break;
        }
    }

    /**
     * If the pid already has a stored row, the product is added to that row's car, and a
     * non-negative row id counts as success. Otherwise a new immediate car is saved. Success is
     * always reported with cart type "1".
     */
    @Override
    public void addProduct(ProductDetail product) {
        boolean success;

        if (this.hasCartItem(product)) {
            long saved = CarDao.getInstance(context).addProduct(product.getCarId(), product);
            success = saved >= 0;
        } else {
            success = this.placeImmediateCart(context, product);
        }

        if (success) {
            this.notifyAdded(product, "1");
        } else {
            this.notifyError(IShoppingCartProvide.IManageObserver.Error.AddFail, product);
        }
    }

    @Override
    public void setItems(List<ShoppingCart> carts) {
        //not supported
    }

    @Override
    public void addItem(ShoppingCart cart) {
        //not supported
    }

    @Override
    public void addOrder(String memberId, Deal.Order order) {
        //not supported
    }

    @Override
    public void addOrders(String memberId, List<Deal.Order> orders) {
        //not supported
    }

    @Override
    public void addItemWithNote(ShoppingCart cart, String pid) {
        //not supported
    }

    /**
     * Builds the same "orderId_list" and "data" bundle as the cloud provider, but sends it through
     * a CloudOperationTask. The cast requires the helper's list to be Serializable.
     */
    @Override
    public void removeOrder(String carType, Deal.Order order) {
        Bundle data = new Bundle();
        ArrayList<String> idsOfOrder = new ArrayList<>();
        idsOfOrder.add(order.getOrderId());

        List<ShoppingCartDeleteRequest> requests = getHelper().createDeleteRequestsForOrder(carType, order);

        data.putStringArrayList("orderId_list", idsOfOrder);
        data.putSerializable("data", (Serializable) requests);

        this.sendRequest(data);
    }

    @Override
    public void removeOrders(String carType, List<Deal.Order> orders) {
        Bundle data = new Bundle();
        ArrayList<String> idsOfOrders = new ArrayList<>();
        for (Deal.Order path :  orders) {
            idsOfOrders.add(path.getOrderId());
        }

        List<ShoppingCartDeleteRequest> requests = getHelper().createDeleteRequestsForOrders(carType, orders);

        data.putStringArrayList("orderId_list", idsOfOrders);
        data.putSerializable("data", (Serializable) requests);

        this.sendRequest(data);
    }

    @Override
    public void removeItem(long itemId) {
        //not supported
    }

    /**
     * Replaces the inherited count with a new empty one on every call, so no count is kept between
     * calls.
     */
    @Override
    public ShoppingCartCount getCartCount() {
        cartCount = new ShoppingCartCount();
        return cartCount;
    }

    @Override
    public void removeItem(String pid) {
        //not supported
    }

    /**
     * Deletes nothing; it only tells observers the counts were synced.
     */
    @Override
    public void clearCart() {
        this.notifyCountsSynced();
    }

    /**
     * The pid is parsed as a long before the lookup. A null list or an empty list both mean there
     * is no item.
     */
    private boolean hasCartItem(ProductDetail product) {
        ApiList<ProductDetail> products =
                CarDao.getInstance(context).getProductsByPid(Long.valueOf(product.getPid()).longValue());
        return products != null && products.getList().size() > 0;
    }

    /**
     * Removes any stored product with the same pid, then saves a new single-product car. Returns
     * true unless saveCar returns -1.
     */
    private boolean placeImmediateCart(Context context, ProductDetail productDetail) {

        ApiList<ProductDetail> productDetailApiList =
                CarDao.getInstance(context).getProductsByPid(productDetail.getPid());

        Measure measure = productDetail.getSelectedMeasure();

        if (productDetailApiList != null && productDetailApiList.getCount() > 0) {
            //已有該商品，直接取出
            ProductDetail existing = productDetailApiList.getList(0);
            //刪除現有的
            CarDao.getInstance(context).deleteProduct(existing.getCarId(), existing, true);
        }

        Car car = new Car();
        car.setType(CheckoutOrder.CheckoutType.IMMEDIATE);

        // Without a selected measure the sum is left unset. Example: special price 300, quantity 2
        // and additional sum 50 give 650.
        if (null != measure) {
            int specialPrice = productDetail.getSpecialPrice();
            int quantity = measure.getSelectQuantity();
            car.setSum(specialPrice * quantity + productDetail.getAdditionalSum());
        }

        car.setFreight(0);
        car.setHappyGoPointDes("GOHAPPY點數說明文字");
        car.setHappyGoPointRule("GOHAPPY點數使用規則");

        car.addToList(productDetail);
        car.setAccount(UserInfoManager.getInstance().getAccount());

        return (-1L != CarDao.getInstance(context).saveCar(car));
    }

    /**
     * Key 1015 ties the task's result to the onSuccess and onFailure branches above.
     */
    private void sendRequest(Bundle data) {
        TaskRequest request = new TaskRequest.TaskRequestBuilder()
                .setPayload(1015)
                .setExtra(data)
                .build();

        CloudOperationTask task = new CloudOperationTask(this.context, request, this);
        task.start();
    }
}
