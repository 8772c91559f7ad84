/*
 * Base for product lists whose row layout follows a chosen style. getItemViewType turns the style
 * into a view type, onCreateViewHolder inflates the grid, list or single-item layout for that
 * type, and subclasses wrap the view in their own quick-buy holder. It also keeps the current cart
 * contents and a cart helper for subclasses to use while binding.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.helper.ShoppingCartHelper;
import com.fe.calroro.model2.ShoppingCart;
import com.fe.calroro.state.AppConfigManager;
import com.fe.calroro.ui.adapter.holder.ProductQuickBuyHolder;
import com.calroro.mobileapp.R;

import java.util.List;

/**
 * CategoryProductAdapter
 *
 */
abstract public class CategoryProductAdapter<Data, VH extends ProductQuickBuyHolder<Data>>
        extends BaseRecyclerAdapter {

    /**
     * Read once when the adapter is constructed; later changes in AppConfigManager are not seen by
     * this instance.
     */
    protected final boolean loggedIn = AppConfigManager.getInstance().isInActivePeriod();
    protected final ShoppingCartHelper helper = new ShoppingCartHelper();
    private int layoutStyle;
    private List<ShoppingCart> cartItems;

    public CategoryProductAdapter() {
    }

    public void setLayoutStyle(int style) {
        this.layoutStyle = style;
    }

    /**
     * Rebinds every row through notifyDataSetChanged after the cart list is swapped.
     */
    public void setCartItems(List<ShoppingCart> cartItems) {
        this.cartItems = cartItems;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater i = LayoutInflater.from(parent.getContext());
        View v;
        switch (viewType) {
            case 1:
                v = i.inflate(R.layout.component_category_list_product_item,
                        parent, false);
                break;
            case 2:
                v = i.inflate(R.layout.component_category_single_product_item, parent, false);
                break;
            default:
                v = i.inflate(R.layout.component_category_grid_product_item, parent, false);
                break;
        }
        return wrapItemView(v);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0; // component_category_grid_product_item
        // Styles 0, 1 and 2 map to the same type numbers; any other style falls back to the
        // RecyclerView default type, which onCreateViewHolder treats as the grid layout.
        if (this.layoutStyle == 0) {
            viewType = 0;
        } else if (1 == this.layoutStyle) {
            viewType = 1; // component_category_list_product_item
        } else if (2 == this.layoutStyle) {
            viewType = 2; // component_category_single_product_item
        } else {
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    abstract protected VH wrapItemView(View v);

    protected List<ShoppingCart> getCartItems() { return cartItems; }
}
