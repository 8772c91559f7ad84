package com.fe.calroro.provider;

import com.ec.essential.provider.IShoppingCartProvide;
import com.fe.calroro.api.data.ShoppingCartCount;
import com.fe.calroro.api.data.ShoppingCartVO;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.model2.ShoppingCart;

import java.util.List;

/**
 * The shopping cart of the older screens: cart items and the orders of a deal, added and removed,
 * and the cart count.
 */
public interface ShoppingCartProvider extends IShoppingCartProvide<ShoppingCart, ShoppingCartVO> {
    void addProduct(ProductDetail product);

    void setItems(List<ShoppingCart> cartItems);

    void addOrder(String dealId, Deal.Order order);

    void addOrders(String dealId, List<Deal.Order> orders);

    void addItemWithNote(ShoppingCart cartItem, String note);

    void removeOrder(String dealId, Deal.Order order);

    void removeOrders(String dealId, List<Deal.Order> orders);

    void removeItem(long id);

    ShoppingCartCount getCartCount();
}
