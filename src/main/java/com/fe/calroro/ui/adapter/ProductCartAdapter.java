/*
 * Product list that also gives each row the cart lines for its product. Binding filters the cart
 * items by the product's pid through helper, passes loggedIn to setPromotionHidden, and hands both
 * the product and its cart lines to the holder. Holders are always ProductPriceHolder, created
 * through wrapItemView.
 */
package com.fe.calroro.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.model.Products;
import com.fe.calroro.model2.ShoppingCart;
import com.fe.calroro.ui.adapter.holder.CartProductViewHolder;
import com.fe.calroro.ui.adapter.holder.ProductPriceHolder;
import com.fe.calroro.ui.adapter.holder.ProductQuickBuyHolder;

import java.util.List;

public class ProductCartAdapter extends CategoryProductAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because wrapItemView returns the CartProductViewHolder built by
        // createProductHolder.
        bindProduct((CartProductViewHolder) holder, position);
    }

    public void bindProduct(CartProductViewHolder holder, int position) {
        Products product = (Products) getItem(position);
        // Only cart lines whose product id matches this product's pid are passed on, so each row
        // sees just its own cart lines.
        List<ShoppingCart> cartItems = helper.filterCartsByProductId(product.getPid(), getCartItems());
        holder.setPromotionHidden(loggedIn);
        holder.setProduct(product, cartItems);
    }

    @Override
    public ProductQuickBuyHolder wrapItemView(View view) {
        return createProductHolder(view);
    }

    public CartProductViewHolder createProductHolder(View view) {
        // The adapter's item click listener must also implement
        // CartProductViewHolder.ActionListener, or this cast throws.
        return new ProductPriceHolder(view, (CartProductViewHolder.ActionListener) getItemClickListener());
    }
}
