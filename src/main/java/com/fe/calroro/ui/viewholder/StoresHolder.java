/*
 * Shows the store menu as a vertical list with dividers. findViews builds a StoreMenuTabAdapter
 * with the holder's click handler. Because autoScroll is true, bindStores replaces the rows and
 * scrolls to the index that UiHelper.findStoreIndex picks for the current member number. recycle
 * clears and detaches the adapter and sets menuAdapter to null.
 */
package com.fe.calroro.ui.viewholder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.api.data.StoresData;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.StoreMenuTabAdapter;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.fe.calroro.ui.customview.DividerItemDecoration;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.List;

public class StoresHolder extends BaseHolder {

    private RecyclerView recyclerView;
    private StoreMenuTabAdapter menuAdapter;
    private final int maxVisibleItems = 6;
    private final boolean showDivider = true;
    private final boolean showLayoutManager = true;
    /**
     * Passed to scrollToItem as the visible item count, starting at 6.
     */
    private int visibleCount = maxVisibleItems;
    private boolean autoScroll = true;
    /**
     * Takes its value from showDivider, so smooth scrolling is on.
     */
    private boolean smoothScroll = showDivider;

    @Override
    public void bind(Object data) {
        bindStores((StoresData) data);
    }

    public StoresHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
        super(itemView, listener);
    }

    /**
     * Redraws every row from the adapter's current data without replacing it.
     */
    public void refreshMenu() {
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void recycle() {
        super.recycle();
        if(null != menuAdapter) {
            menuAdapter.clear();
        }
        menuAdapter = null;
        if(null != recyclerView) {
            recyclerView.setAdapter(null);
        }
    }

    @Override
    protected void findViews() {
        // The divider is added only once here, not on each bind, so decorations do not pile up.
        recyclerView = itemView.findViewById(R.id.recycler_view_store_menu);

        menuAdapter = new StoreMenuTabAdapter(getClickHandler());
        if(showDivider){
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), R.color.gray_efefef, false, true);
            recyclerView.addItemDecoration(itemDecoration);
        }
        if(showLayoutManager){
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerView.setAdapter(menuAdapter);
    }

    /**
     * A null or empty list leaves the menu unchanged. The scroll uses the member number from
     * UserInfoManager, along with visibleCount and smoothScroll.
     */
    public void bindStores(StoresData data) {
        List<StoresData.Stores> storesList = data.getStoresList();
        if(null != storesList && !storesList.isEmpty()) {
            menuAdapter.replaceAll(storesList);
            if(autoScroll){
                long memberNo = UserInfoManager.getInstance().getMemberNo();
                int position = UiHelper.findStoreIndex(storesList, memberNo);
                UiHelper.scrollToItem(smoothScroll, visibleCount, position, recyclerView);
            }
        }
    }
}
