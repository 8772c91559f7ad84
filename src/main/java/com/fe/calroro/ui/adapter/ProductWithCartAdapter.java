/*
 * A product list adapter whose rows also show the product's cart entries. Each row is built as an
 * AddToCartAlreadyHolder. Binding filters the cart items down to the row's product id and hides
 * the promotion according to the login flag.
 */
package com.fe.calroro.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.model.Products;
import com.fe.calroro.model2.ShoppingCart;
import com.fe.calroro.ui.adapter.holder.AddToCartAlreadyHolder;
import com.fe.calroro.ui.adapter.holder.CartProductViewHolder;
import com.fe.calroro.ui.adapter.holder.ProductQuickBuyHolder;

import java.util.List;

public class ProductWithCartAdapter extends CategoryProductAdapter {
    @Override
    public ProductQuickBuyHolder wrapItemView(View itemView) {
        // The holder type returned here must be a CartProductViewHolder, because onBindViewHolder
        // casts to it.
        return newHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CartProductViewHolder) holder, position);
    }

    public void setListener(CartProductViewHolder.ActionListener listener) {
        // The listener is stored as the general item click listener, and newHolder later casts it
        // back to an ActionListener.
        setItemClickListener(listener);
    }

    public void bindItem(CartProductViewHolder holder, int position) {
        Products product = (Products) getItem(position);
        // Only the cart entries whose product id matches this row are passed to the holder.
        List<ShoppingCart> cartItems = helper.filterCartsByProductId(
                product.getPid(), getCartItems());
        holder.setPromotionHidden(loggedIn);
        holder.setProduct(product, cartItems);
    }

    public CartProductViewHolder newHolder(View itemView) {
        return new AddToCartAlreadyHolder(itemView, (CartProductViewHolder.ActionListener) getItemClickListener());
    }
}
