/*
 * Abstract base for a product list with switchable layouts and paging. Subclasses supply the
 * adapter and the recycler view through setAdapter and setRecyclerView, and every list method here
 * uses both. Layout type 0 is a two-column grid, 1 a one-column grid and 2 a vertical linear list.
 * applyLayout installs the manager, the adapter style and a fresh paging listener. showProducts
 * clears and refills the list, setProducts appends to it, and refresh empties it.
 */
package com.fe.calroro.ui.adapter.holder;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.model.Products;
import com.fe.calroro.ui.PagingScrollListener;
import com.fe.calroro.ui.adapter.SearchListAdapter;
import com.fe.calroro.ui.viewholder.BaseViewHolder;

import java.util.List;

public abstract class ProductListHolder<Adapter extends SearchListAdapter> extends BaseViewHolder
{
    /**
     * Callback for a product tap, stored at construction and handed to subclasses through
     * getProductClickListener.
     */
    public interface ProductListClickListener
    {
        void onProductClick(Products product);
    }

    private RecyclerView recyclerView;
    private Adapter adapter;
    private PagingScrollListener.ScrollCallback loadListener;
    protected ProductListClickListener productClickListener;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Type last stored, which setLayoutType compares against to skip rebuilding; it starts at 0.
     */
    private int layoutType = 0;

    public ProductListHolder(View itemView, PagingScrollListener.ScrollCallback loadListener, ProductListClickListener clickListener)
    {
        super(itemView);
        this.loadListener = loadListener;
        this.productClickListener = clickListener;

        // Runs in the constructor after both listeners are stored.
        initViews();
    }

    /**
     * Clears the list before the layout switch and refills it afterwards with one full notify. Any
     * type other than 1 or 2 is drawn as layout 0 but stored as given, so showProducts with type 5
     * followed by setLayoutType(0) rebuilds once more.
     */
    public void showProducts(List<Products> products, int layoutType)
    {
        adapter.clear();
        switch (layoutType)
        {
            case 1:
                applyLayout(1);
                break;
            case 2:
                applyLayout(2);
                break;
            default:
                applyLayout(0);
                break;
        }
        this.layoutType = layoutType;
        adapter.addAll(products);
        adapter.notifyDataSetChanged();
    }

    public void show()
    {
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void hide()
    {
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Appends without clearing, then redraws the whole list.
     */
    public void setProducts(List<Products> products)
    {
        adapter.addAll(products);
        adapter.notifyDataSetChanged();
    }

    public void refresh()
    {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Skips the rebuild when the type is unchanged, whether it was last set here or by
     * showProducts.
     */
    public void setLayoutType(int layoutType)
    {
        if (this.layoutType != layoutType)
        {
            applyLayout(layoutType);
            this.layoutType = layoutType;
        }
    }

    /**
     * Builds a new layout manager on every call and attaches the same adapter to the recycler view
     * again.
     */
    protected void applyLayout(int layoutType)
    {
        LinearLayoutManager layoutManager;
        if (2 == layoutType)
        {
            layoutManager = new LinearLayoutManager(getContext());
            adapter.setLayoutStyle(2);
        } else if (1 == layoutType)
        {
            // A one-span grid, which gives a single column like type 2 but through
            // GridLayoutManager.
            layoutManager = new GridLayoutManager(getContext(), 1);
            adapter.setLayoutStyle(1);
        } else
        {
            layoutManager = new GridLayoutManager(getContext(), 2);
            adapter.setLayoutStyle(0);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The paging listener is bound to this layout manager, so a new listener replaces the
        // earlier one on every change.
        if (scrollListener != null)
        {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new PagingScrollListener(layoutManager, loadListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    protected void setAdapter(Adapter adapter)
    {
        this.adapter = adapter;
    }

    protected void setRecyclerView(RecyclerView view)
    {
        this.recyclerView = view;
    }

    protected ProductListClickListener getProductClickListener()
    {
        return productClickListener;
    }
}
