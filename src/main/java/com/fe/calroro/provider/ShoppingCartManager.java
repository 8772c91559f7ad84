/*
 * Exposes a single cart whose operations are all forwarded to a replaceable ShoppingCartProvider
 * delegate, starting with ImmediateCartProvider. Login-state callbacks swap the delegate:
 * onLoggedIn moves it to CloudCartProvider on the calling thread, while onGuestState moves it to
 * ShoppingCartProvider4 and onLoggedOut back to ImmediateCartProvider on new threads. Each swap
 * hands the current delegate's observers to the target and then replaces the reference, which is
 * read and written under a lock on the tag field.
 */
package com.fe.calroro.provider;

import android.content.Context;

import com.ec.essential.provider.IShoppingCartProvide;
import com.ec.essential.provider.IUserInfo;
import com.fe.calroro.App;
import com.fe.calroro.api.data.ShoppingCartCount;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.model2.ShoppingCart;

import java.util.List;

public class ShoppingCartManager extends ShoppingCartProvider3 implements IUserInfo.IStatusListen {

    private final String tag = ShoppingCartManager.class.getSimpleName();

    private static ShoppingCartManager instance;

    private ShoppingCartProvider cartManager;

    /**
     * Creates the instance on the first call; later calls return that same instance and do not use
     * their context.
     */
    public static final ShoppingCartManager getInstance(Context context) {
        if(null == instance) {
            instance = new ShoppingCartManager();
            // The delegate is set before init runs, so getCartManager has a delegate to return by
            // the time getInstance returns.
            instance.setCartManager(ImmediateCartProvider.getInstance(context));
            instance.init(context);
        }
        return instance;
    }

    @Override
    public void addObserver(IShoppingCartProvide.IManageObserver manageObserver) {
        getCartManager().addObserver(manageObserver);
    }

    @Override
    public void removeObserver(IShoppingCartProvide.IManageObserver manageObserver) {
        getCartManager().removeObserver(manageObserver);
    }

    @Override
    public void addProduct(ProductDetail product) {
        getCartManager().addProduct(product);
    }

    @Override
    public void setItems(List<ShoppingCart> items) {
        getCartManager().setItems(items);
    }

    @Override
    public void addItem(ShoppingCart item) {
        getCartManager().addItem(item);
    }

    @Override
    public void addOrder(String dealId, Deal.Order order) {
        getCartManager().addOrder(dealId, order);
    }

    @Override
    public void addOrders(String snapshot, List<Deal.Order> orders) {
        getCartManager().addOrders(snapshot, orders);
    }

    @Override
    public void addItemWithNote(ShoppingCart shoppingCart, String note) {
        getCartManager().addItemWithNote(shoppingCart, note);
    }

    @Override
    public void removeOrder(String dealId, Deal.Order order) {
        getCartManager().removeOrder(dealId, order);
    }

    @Override
    public void removeOrders(String snapshot, List<Deal.Order> orders) {
        getCartManager().removeOrders(snapshot, orders);
    }

    @Override
    public void removeItem(long row) {
        getCartManager().removeItem(row);
    }

    @Override
    public ShoppingCartCount getCartCount() {
        return getCartManager().getCartCount();
    }

    @Override
    public void removeItem(String snapshot) {
        getCartManager().removeItem(snapshot);
    }

    @Override
    public void clearCart() {
        getCartManager().clearCart();
    }

    @Override
    public void onLoggedIn() {

        App.logInfo(tag, "Notify Cart to onAnonymous()");

        // Runs on the calling thread, so the delegate has already changed when this method
        // returns.
        toAnonymousCart();
    }

    @Override
    public void onGuestState() {

        App.logInfo(tag, "Notify Cart to onLogin()");

        // The switch runs on a new thread, so cart calls made right after this returns may still
        // reach the old delegate.
        toCloudCart();
    }

    @Override
    public void onLoggedOut() {

        App.logInfo(tag, "Notify Cart to onLogout()");

        toLocalCart();
    }

    @Override
    public void onItemSynced(SyncItem syncItem) {
    }

    private ShoppingCartProvider getCartManager() {
        // Locks on the tag string, a per-instance final field, so reads and writes of cartManager
        // are serialized with each other.
        synchronized (tag) {
            App.logInfo(tag, "cartManager:" + cartManager.toString());
            return cartManager;
        }
    }

    private void setCartManager(ShoppingCartProvider cartManager) {
        App.logInfo(tag, "setCartManager:" + cartManager.toString());
        synchronized (tag) {
            this.cartManager = cartManager;
        }
    }

    private void toCloudCart() {
        // Skipped when the delegate is already of the target type, so repeated state callbacks do
        // no conversion.
        if (!(getCartManager() instanceof ShoppingCartProvider4)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    App.logInfo(tag, "convert to Cloud Cart");

                    ShoppingCartProvider shopCartProvider = getCartManager();
                    ShoppingCartProvider targetCart = ShoppingCartProvider4.getInstance(context);
                    convertCart(shopCartProvider, targetCart);
                }
            }).start();
        }
    }

    private void toAnonymousCart() {
        if (!(getCartManager() instanceof CloudCartProvider)) {

            App.logInfo(tag, "convert to Anonymous Cart");

            convertCart(getCartManager(), CloudCartProvider.getInstance(context));
        }
    }

    private void toLocalCart() {
        if (!(getCartManager() instanceof ImmediateCartProvider)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    App.logInfo(tag, "convert to Local Cart");

                    ShoppingCartProvider shopCartProvider = getCartManager();
                    ShoppingCartProvider targetCart = ImmediateCartProvider.getInstance(context);
                    convertCart(shopCartProvider, targetCart);
                }
            }).start();
        }
    }

    private void convertCart(ShoppingCartProvider fromCart, ShoppingCartProvider toCart) {

        App.logInfo(tag, "convertCart from " + fromCart + " to " + toCart);
        // Checkable is turned off on the target before it becomes the delegate.
        toCart.setCheckable(false);
        ((ShoppingCartProvider3) fromCart).transferObserversTo(toCart);

        setCartManager(toCart);
    }
}
