/*
 * Holder for a product list section whose RecyclerView can switch between three layouts from a
 * header button, plus a sorting control. findViews, run from the base constructor, creates the
 * adapter through createAdapter and makes this holder the switch button's click listener. A tap
 * moves layoutType forward with nextLayoutType. applyLayoutType then swaps the layout manager,
 * icon, adapter style and paging scroll listener, and tells the LayoutTypeListener. recycle clears
 * and detaches the adapter.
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

import com.fe.calroro.ui.PagingScrollListener;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter.OnItemClickListener;
import com.fe.calroro.ui.adapter.CategoryProductAdapter;
import com.calroro.mobileapp.R;

public abstract class SwitchableLayoutHolder<Data> extends BaseHolder<Data> implements View.OnClickListener {

    /**
     * getClass returns the concrete subclass, so this holds the subclass's name.
     */
    protected final String simpleName = getClass().getSimpleName();
    private LayoutTypeListener layoutTypeListener;

    private CategoryProductAdapter adapter;
    private ImageView layoutSwitchButton;
    private RecyclerView recyclerView;
    /**
     * Passed to every new PagingScrollListener. It is assigned in the constructor body, after
     * findViews has run, so it is still null during findViews.
     */
    private PagingScrollListener.ScrollCallback decorationConfig;
    /**
     * The scroll listener built for the current layout manager; it stays null until the first
     * applyLayoutType.
     */
    private PagingScrollListener itemDecoration;

    private TextView sortingText;
    private ImageView selectIcon;
    private View sortingButton;

    public SwitchableLayoutHolder(View view, OnItemClickListener clickHandler, PagingScrollListener.ScrollCallback decorationConfig) {
        super(view, clickHandler);
        this.decorationConfig = decorationConfig;
    }

    public void setLayoutTypeListener(LayoutTypeListener listener) {
        layoutTypeListener = listener;
    }

    public void show() {
        if (itemView.getVisibility() != View.VISIBLE) {
            itemView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (View.GONE != itemView.getVisibility()) {
            itemView.setVisibility(View.GONE);
        }
    }

    public void setNestedScrolling(boolean isNestedScrolling) {
        recyclerView.setNestedScrollingEnabled(isNestedScrolling);
    }

    public void setLayoutType(int type) {
        applyLayoutType(type);
    }

    /**
     * Only pauses the current scroll listener, and does nothing before any layout type has been
     * applied.
     */
    public void refreshDecoration() {
        if (itemDecoration != null) {
            itemDecoration.pause();
        }
    }

    public void setSortingText(int resId) {
        if (sortingText != null) {
            // An id with no string resource throws NotFoundException, which is printed, and the
            // old text stays.
            try {
                sortingText.setText(resId);
            } catch (Resources.NotFoundException nfe) {
                nfe.printStackTrace();
            }
        }
    }

    public void setSortingTextColor(int colorResId) {
        sortingText.setTextColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setSelectIcon(int resId) {
        selectIcon.setImageResource(resId);
    }

    public void setSortingClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so this method cannot clear a listener that is already set.
        if (sortingButton == null || listener == null) {
            return;
        }

        sortingButton.setOnClickListener(listener);
    }

    public void setRecyclerVisibility(int visibility) {
        recyclerView.setVisibility(visibility);
    }

    // -------------------------
    // Events
    // -------------------------
    @Override
    public void onClick(View view) {
        // Only the layout switch button is handled; clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.view_switch_layout_type_button:
                int newType = nextLayoutType();
                applyLayoutType(newType);
                notifyLayoutListener(newType);
                break;
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        if (adapter != null) {
            adapter.clear();
        }

        // After this the holder has no adapter, and applyLayoutType uses it directly, so
        // applyLayoutType must not be called on a recycled holder.
        adapter = null;

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
    }

    // -------------------------
    // Layout Manager
    // -------------------------
    // 0 - Default 2 Column Grid
    // 1 - ListView
    // 2 - 1 Column Grid
    private int layoutType = 0;

    /**
     * Unknown values fall into the default label, which shares case 0. For example, type 5 gives a
     * 2-column GridLayoutManager and the grid icon and stores layoutType 0, but the adapter and
     * the listener still receive 5.
     */
    protected void applyLayoutType(int type) {

        LinearLayoutManager layoutManager = null;
        int iconResId;

        switch (type) {
            default:
            case 0:
                // GridLayoutManager extends LinearLayoutManager, so one variable can hold every
                // option.
                layoutManager = new GridLayoutManager(getContext(), 2);
                iconResId = R.drawable.svg_grid_icon;
                break;
            case 1:
                layoutManager = new LinearLayoutManager(getContext());
                iconResId = R.drawable.svg_list_icon;
                break;
            case 2:
                // Types 1 and 2 both use a single-column linear manager; they differ only in the
                // icon and the adapter's layout style.
                layoutManager = new LinearLayoutManager(getContext());
                iconResId = R.drawable.svg_large_grid;
                break;
        }

        // Only 1 and 2 are stored as given and anything else becomes 0, so nextLayoutType always
        // starts from a known value.
        layoutType = (type == 1 || type == 2) ? type : 0;
        adapter.setLayoutStyle(type);
        recyclerView.setLayoutManager(layoutManager);
        layoutSwitchButton.setImageResource(iconResId);
        // Each call replaces the previous listener with a new one.
        if (itemDecoration != null) {
            recyclerView.removeOnScrollListener(itemDecoration);
        }
        // A new listener is built on every call because it is tied to the layout manager just
        // created.
        itemDecoration = new PagingScrollListener(layoutManager, decorationConfig);
        recyclerView.addOnScrollListener(itemDecoration);

        notifyLayoutListener(type);
    }

    protected void setSelectIconVisibility(int visibility) {
        selectIcon.setVisibility(visibility);
    }

    protected CategoryProductAdapter getAdapter() {
        return adapter;
    }

    /**
     * Runs inside the BaseHolder constructor, so decorationConfig is not yet set, and
     * createAdapter must not rely on subclass fields.
     */
    @Override
    protected void findViews() {
        adapter = createAdapter();
        layoutSwitchButton = itemView.findViewById(R.id.view_switch_layout_type_button);
        recyclerView = itemView.findViewById(R.id.recycler_view);

        sortingText = itemView.findViewById(R.id.text_sorting);
        selectIcon = itemView.findViewById(R.id.img_select);
        sortingButton = itemView.findViewById(R.id.view_sorting_button);

        // The selection icon starts hidden until setSelectIconVisibility shows it.
        setSelectIconVisibility(View.GONE);
        recyclerView.setAdapter(adapter);
        // The holder itself listens for clicks, which sends switch taps to onClick.
        layoutSwitchButton.setOnClickListener(this);
    }

    // -------------------------
    // Private Methods
    // -------------------------
    private void notifyLayoutListener(int layoutType) {

        if (layoutTypeListener != null) {
            layoutTypeListener.onLayoutTypeChanged(layoutType);
        }
    }

    protected abstract CategoryProductAdapter createAdapter();

    /**
     * Cycles 0 → 1 → 2 → 0, from the last type applied by a tap or by setLayoutType.
     */
    private int nextLayoutType() {

        // 0 - Default 2 Column Grid
        // 1 - ListView
        // 2 - 1 Column Grid
        if (layoutType == 0) {
            layoutType = 1;
        } else if (1 == layoutType) {
            layoutType = 2;
        } else if (2 == layoutType) {
            layoutType = 0;
        }

        return layoutType;
    }

    // -------------------------
    // Binding Interface
    // -------------------------
    public interface LayoutTypeListener {
        /**
         * Receives the applied type: 0, 1 or 2 for taps, or the raw value given to setLayoutType.
         */
        void onLayoutTypeChanged(int type);
    }

    /**
     * Subclasses add a further page of data to the list.
     */
    public abstract void appendPage(Data data);
}
