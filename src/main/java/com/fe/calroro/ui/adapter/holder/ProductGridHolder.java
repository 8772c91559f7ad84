/*
 * Hosts a product list that the user cycles between a two-column grid and two single-column
 * styles, with a title, a sort button and a selection icon above it. findViews builds one
 * ProductCartAdapter, wires the layout switch button and sets the default title. applyLayout swaps
 * the layout manager, tells the adapter which style to draw, and replaces the paging scroll
 * listener that asks loadListener for more data. setProducts replaces the list, while
 * appendProducts adds a page and keeps loadedCount as the insert offset.
 */
package com.fe.calroro.ui.adapter.holder;

import android.content.res.Resources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.Products;
import com.fe.calroro.model2.ShoppingCart;
import com.fe.calroro.ui.PagingScrollListener;
import com.fe.calroro.ui.adapter.ProductCartAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

public class ProductGridHolder extends BaseHolder implements View.OnClickListener
{
    private static final String TAG = ProductGridHolder.class.getSimpleName();

    private RecyclerView recyclerView;
    private ImageView layoutSwitchButton;
    private TextView titleView;
    private View sortingButton;
    /**
     * Layout in the switch button's cycle: 0 is the two-column grid, and 1 and 2 are single-column
     * linear lists. Only nextLayoutType writes it.
     */
    private int layoutType;

    private PagingScrollListener.ScrollCallback loadListener;
    private PagingScrollListener scrollListener;

    private ProductCartAdapter adapter;
    /**
     * Number of items inserted through appendProducts, used as the start index of the next
     * insertion notice.
     */
    private int loadedCount = 0;
    /**
     * Holds the new total between adding and notifying. For example, loadedCount 20 and a page of
     * 10 gives nextCount 30.
     */
    private int nextCount = 0;
    private ImageView selectIcon;

    @Override
    public void bind(Object data)
    {
        List<Products> products = (List<Products>) data;
        setProducts(products);
    }

    public ProductGridHolder(View itemView, CartProductViewHolder.ActionListener actionListener,
                             PagingScrollListener.ScrollCallback loadListener)
    {
        // The action listener goes to the base as the click handler, which findViews then passes
        // to the adapter.
        super(itemView, actionListener);
        this.loadListener = loadListener;
    }

    public void setSortingClickListener(View.OnClickListener clickListener)
    {
        sortingButton.setOnClickListener(clickListener);
    }

    /**
     * Adds a page and reports only the inserted range: with 20 loaded and 10 new items it notifies
     * positions 20 to 29, then loadedCount becomes 30. setProducts does not change loadedCount.
     */
    public void appendProducts(List<Products> products)
    {
        adapter.addAll(products);
        nextCount = loadedCount + products.size();
        adapter.notifyItemRangeInserted(loadedCount, products.size());
        loadedCount = nextCount;
    }

    /**
     * Applies the layout directly and leaves the layoutType field as it was, so the next tap on
     * the switch button moves on from that stored value.
     */
    public void setLayoutType(int layoutType)
    {
        applyLayout(layoutType);
    }

    public void setDisplayMode(int mode)
    {
        adapter.notifyItemChanged(mode);
    }

    public void setCartItems(List<ShoppingCart> products)
    {
        adapter.setCartItems(products);
    }

    public void resetScroll()
    {
        // The paused listener stays attached until the next layout change replaces it.
        scrollListener.pause();
    }

    /**
     * A missing string resource is caught and its stack trace printed, leaving the earlier text in
     * place.
     */
    public void setTitle(int resId)
    {
        if (titleView != null)
        {
            try
            {
                titleView.setText(resId);
            } catch (Resources.NotFoundException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes a colour resource id and resolves it against the holder's context.
     */
    public void setTitleColor(int resId)
    {
        titleView.setTextColor(ContextCompat.getColor(getContext(), resId));
    }

    public void setSelectIcon(int resId)
    {
        selectIcon.setImageResource(resId);
    }

    public void setListVisibility(int visibility)
    {
        recyclerView.setVisibility(visibility);
    }

    public void setProducts(List<Products> products)
    {
        adapter.replaceAll(products);
    }

    @Override
    public void onClick(View view)
    {
        // Only the layout switch button routes its clicks here.
        switch (view.getId())
        {
            case R.id.view_switch_layout_type_button:
                // Each tap moves 0 to 1, 1 to 2 and 2 back to 0, then redraws with the new layout.
                applyLayout(nextLayoutType());
                break;
        }
    }

    @Override
    protected void findViews()
    {
        layoutSwitchButton = itemView.findViewById(R.id.view_switch_layout_type_button);
        titleView = itemView.findViewById(R.id.text_sorting);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        selectIcon = itemView.findViewById(R.id.img_select);
        sortingButton = itemView.findViewById(R.id.view_sorting_button);

        adapter = new ProductCartAdapter();
        adapter.setItemClickListener(getClickHandler());
        recyclerView.setAdapter(adapter);
        layoutSwitchButton.setOnClickListener(this);

        // Default title until a caller sets another.
        setTitle(R.string.search_filter_new_arrival);
    }

    private void applyLayout(int layoutType)
    {
        LinearLayoutManager layoutManager;
        int resId;
        switch (layoutType)
        {
            // Types 1 and 2 both use a vertical linear list; only the adapter style and the button
            // icon differ between them.
            case 1:
                layoutManager = new LinearLayoutManager(getContext());
                resId = R.drawable.svg_list_icon;
                break;
            case 2:
                layoutManager = new LinearLayoutManager(getContext());
                resId = R.drawable.svg_large_grid;
                break;
            default:
                // Any value other than 1 or 2, including 0, falls back to the two-column vertical
                // grid.
                layoutManager = new GridLayoutManager(getContext(), 2);
                layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                resId = R.drawable.svg_grid_icon;
                break;
        }
        adapter.setLayoutStyle(layoutType);
        recyclerView.setLayoutManager(layoutManager);
        // A new paging listener replaces the previous one on every layout change.
        // resetScroll pauses the current one.
        if (scrollListener != null)
        {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new PagingScrollListener(layoutManager, loadListener);
        recyclerView.addOnScrollListener(scrollListener);
        layoutSwitchButton.setImageResource(resId);
    }

    private int nextLayoutType()
    {
        // A value outside 0 to 2 matches no branch and is returned unchanged.
        if (layoutType == 0)
        {
            layoutType = 1;
        } else if (1 == layoutType)
        {
            layoutType = 2;
        } else if (2 == layoutType)
        {
            layoutType = 0;
        }
        return layoutType;
    }
}
