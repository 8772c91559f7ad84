/*
 * Adds a product to the shopping cart as one step of an action runner, in two asynchronous stages.
 * runAction2 copies the "pid" and "cid" arguments into a fresh bundle and asks ApiProvider to add
 * them to the cart. The CartCallback then looks up the product detail, sets a selected measure on
 * it and hands it to ShoppingCartManager, whose observer reports the outcome. Both callbacks share
 * productDetail, and every exit goes through the overridden finish, which detaches both listeners
 * before passing the result up. A success carries the product detail in the bundle under
 * "payload".
 */
package com.fe.calroro.state;

import android.content.Context;
import android.os.Bundle;

import com.ec.essential.provider.IShoppingCartProvide;
import com.fe.calroro.App;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.CartProvider;
import com.fe.calroro.provider.ShoppingCartManager;

public class AddCartState extends ActionRunner {

    private final String tag = AddCartState.class.getSimpleName();

    private ProductDetail       productDetail = null;
    /**
     * Created once in the constructor; also used to look up the product detail and to detach the
     * cart callback in finish.
     */
    private ApiProvider productQuery = null;

    public AddCartState(Context context) {
        this.context = context;

        productQuery = new ApiProvider(this.context);
    }

    @Override
    protected boolean runAction2() {
        App.logInfo(tag, "run for AddCart");

        if (null != getArguments()) {
            String screenId      = getArguments().getString("pid");
            String newProductId  = getArguments().getString("cid");

            Bundle bundle = new Bundle();
            bundle.putString("pid", screenId);
            bundle.putString("cid", newProductId);
            // Only these two keys are forwarded, so other arguments do not reach the provider.
            productQuery.addToCartAsync(bundle, productQueryListener);
        } else {
            // Without arguments there is nothing to add, so the action fails at once.
            finish(false, null, null);
        }

        // The cart outcome is not known yet here; it is delivered later through one of the finish
        // calls in the callbacks.
        return isEnabled();
    }

    private CartProvider.CartCallback productQueryListener = new CartProvider.CartCallback() {

        @Override
        public void onAddSuccess(String id, String specId, String quantity, String qtyLimit) {
            App.logInfo(tag, "ProductQuery.onStart()");
        }

        @Override
        public void onUpdateSuccess(String id, String specId, String quantity, String qtyLimit) {

            App.logInfo(tag, "ProductQuery.onFinish(), pid: " + id + ", cid: " + specId
                            + ", specId:" + quantity + ", parentId: " + qtyLimit);

            // Kept in the field so the cart observer and onCancel can use it later.
            productDetail = productQuery.findProductDetail(id, specId, quantity, qtyLimit);

            if (null != productDetail) {
                Measure measure = productDetail.getSelectedMeasure();

                if (null == measure) {
                    measure = new Measure();
                }

                // The added line is set to one piece, whatever the detail's measure held before.
                measure.setSelectQuantity(1);
                // The third callback argument is parsed as the measure id, so a non-numeric value
                // throws NumberFormatException here.
                measure.setId(Integer.valueOf(quantity));
                productDetail.setSelectedMeasure(measure);

                //加購
                ShoppingCartManager.getInstance(context).addObserver(cartObserver);
                ShoppingCartManager.getInstance(context).addProduct(productDetail);
            } else {
                finish(false, null, null);
            }
        }

        @Override
        public void onError(String pid, String cid, String specId, String parentId) {

            App.logInfo(tag, "ProductQuery.onFail(), pid: " + pid + ", cid: " + cid
                    + ", specId:" + specId + ", parentId: " + parentId);
            finish(false, null, null);
        }

        @Override
        public void onCancel() {

            App.logInfo(tag, "ProductQuery.onProcessEnd()");

            // If a detail was found, the cart observer is left to finish the action instead.
            if (null == productDetail) {
                finish(false, null, null);
            }
        }
    };

    private IShoppingCartProvide.IManageObserver cartObserver = new IShoppingCartProvide.IManageObserver() {

        @Override
        public void onItemAdded(Object p, String account) {
            App.logInfo(tag, "onAdded, with ProductDetail: " + productDetail.getExpression());
            Bundle bundle = buildBundle(productDetail);
            // onItemAdded and onCartResult both finish with success and the same payload.
            finish(true, bundle, null);
        }

        @Override
        public void onItemUpdated(String account, String comment) {
            //ignore
        }

        @Override
        public void onBucketChanged(String account, Object buy) {
            //ignore
        }

        @Override
        public void onCartChanged() {
            //ignore
        }

        @Override
        public void onCartError(Error error, Object target) {
            App.logInfo(tag, "onError, with ProductDetail: " + productDetail.getExpression());
            finish(false, null, null);
        }

        @Override
        public void onCartResult(int action, Object order) {
            App.logInfo(tag, "onAdded, with ProductDetail: " + productDetail.getExpression());
            Bundle bundle = buildBundle(productDetail);
            finish(true, bundle, null);
        }
    };

    private Bundle buildBundle(ProductDetail productDetail) {

        Bundle bundle = new Bundle();

        if (null != productDetail) {
            // With a null detail the bundle is returned empty, without "payload".
            bundle.putSerializable("payload", productDetail);
        }

        return bundle;
    }

    @Override
    protected void finish(boolean isSuccess, Bundle bundle, Exception e) {

        // Both listeners are detached first, so neither callback can finish the action a second
        // time after it has ended.
        ShoppingCartManager.getInstance(context).removeObserver(cartObserver);
        productQuery.removeQueryListener(productQueryListener);

        super.finish(isSuccess, bundle, e);
    }
}
