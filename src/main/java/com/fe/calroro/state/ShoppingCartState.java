/*
 * Runs the add-to-cart action for one product. runAction2 reads a ProductDetail payload, asks
 * OrderSeparateCache to select the matching cart mode and returns; the result arrives later
 * through orderSeparateListener. On a 1013 result carrying separate-order info, the matching order
 * is found, a Car is built and OrderFlowControlActivity is opened. Missing input or a failure
 * finishes the action unsuccessfully. finish always unregisters the listener before the base
 * finish.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.CartKeys;
import com.fe.calroro.helper.ShoppingCartHelper;
import com.fe.calroro.model.Car;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.OrderSeparateInfo;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.provider.OrderSeparateCache;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.ui.activity.BundleBuilder;
import com.fe.calroro.ui.activity.CarBuilder;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;

import java.io.Serializable;

public class ShoppingCartState extends ActionRunner {

    private final String className = ShoppingCartState.class.getSimpleName();
    private OrderSeparateCache cartProvider = null;
    private ShoppingCartHelper orderHelper = null;
    private ProductDetail productDetail = null;

    public ShoppingCartState(Context context) {
        this.context = context;
    }

    @Override
    protected boolean runAction2() {
        App.logInfo(className, "run for ShoppingCart");

        // Created lazily; the listener is registered on every run, since finish unregisters it
        // (addListener ignores a listener already registered).
        if (cartProvider == null) {
            cartProvider = OrderSeparateCache.getInstance(context);
        }
        cartProvider.addListener(orderSeparateListener);

        if (orderHelper == null) {
            orderHelper = new ShoppingCartHelper();
        }

        // Only a ProductDetail payload whose cart type maps to a cart code starts the request. The
        // method then returns true right after onSelect, and completion comes through the
        // listener.
        if(arguments != null) {
            Serializable payload = arguments.getSerializable("payload");
            if (payload != null && payload instanceof ProductDetail) {
                productDetail = (ProductDetail) payload;
                String cartMode = CartKeys.CartType.cartTypeCodeOf(productDetail.getCartType());
                if (cartMode != null) {
                    App.logInfo(className, "run for ShoppingCart, cartMode: " + cartMode);
                    cartProvider.onSelect(cartMode);
                    return true;
                }
            }
        }

        // Any other case ends here with failure, and the result is whatever isEnabled() reports.
        finish(false, null);

        return this.isEnabled();
    }

    private void goToShoppingCart(Car car, Deal.Order order, ProductDetail productDetail) {
        // Dereferences productDetail before the null check below, so it must be
        // non-null here.
        App.logInfo(className, "goToShoppingCart with productDetail: " + productDetail.getExpression() + ", order: " + (order != null ? order.getExpression() : null));

        Intent intent = new Intent(context, OrderFlowControlActivity.class);

        // The cart bundle and orderId are added only when car, order and product are all present;
        // otherwise the activity still opens without them.
        if(car != null && order != null && productDetail != null) {
            Bundle bundle = new BundleBuilder().setCar(car).addOrder(order).
                    setCartType(CartKeys.CartType.cartTypeCodeOf(productDetail.getCartType())).setFromPage(12).build();
            intent.putExtra("orderId", order.getOrderId());
            intent.putExtras(bundle);
        }

        intent.putExtra("extra_entry_flow_step", 1);
        // CLEAR_TOP reuses an OrderFlowControlActivity already in the back stack by clearing the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
        finish(true, null);
    }

    private Car createCar(Deal.Order singleOrder, ProductDetail productDetail) {
        // Uses a fresh helper rather than orderHelper to get the cart type code. The car is an
        // immediate checkout of this one order.
        String cartType = new ShoppingCartHelper().getCartTypeCode(productDetail);
        CarBuilder carBuilder = new CarBuilder();
        carBuilder.setProductDetail(productDetail).
                setOrder(singleOrder).
                setCartType(cartType).setCheckoutType(CheckoutOrder.CheckoutType.IMMEDIATE);

        return carBuilder.build();
    }

    @Override
    protected void finish(boolean success, Exception exception) {
        // cartProvider is set in runAction2, so finish must not run before runAction2 has.
        cartProvider.removeListener(orderSeparateListener);
        super.finish(success, exception);
    }

    private final ProviderListener orderSeparateListener = new ProviderListener() {

        @Override
        public void onFinish(int serviceCode, Object object) {
            App.logInfo(className, "getSingleCartOrderSeparate() onFinish; serviceCode: " + serviceCode);
            // Other service codes are ignored, so the action stays open until a 1013 result or
            // failure arrives.
            switch(serviceCode) {
                case 1013:
                    // Null or wrong-type data, or no stored productDetail, ends the action with
                    // failure instead of opening the cart.
                    if(object != null && object instanceof OrderSeparateInfo && productDetail != null) {
                        OrderSeparateInfo orderSeparateInfo = (OrderSeparateInfo) object;
                        Deal.Order singleOrderDeal = orderHelper.findOrderForDetail(orderSeparateInfo, productDetail);
                        Car car = createCar(singleOrderDeal, productDetail);
                        goToShoppingCart(car, singleOrderDeal, productDetail);

                    } else {
                        finish(false, null);
                    }
                    break;
            }
        }

        @Override
        public void onFail(int serviceCode, ApiException apiException) {
            App.logInfo(className, "getSingleCartOrderSeparate() onFail; serviceCode: " + serviceCode + ", apiException: " + apiException);
            switch(serviceCode) {
                case 1013:
                    // The ApiException is passed on to finish, so the base class receives the
                    // failure cause.
                    finish(false, apiException);
                    break;
            }

        }
    };
}
