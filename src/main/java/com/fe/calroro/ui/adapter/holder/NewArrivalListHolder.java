/*
 * Shows the new-arrival products in a list whose layout can be switched, filled by a
 * CmsItemAdapter6. findViews sets the sorting label and turns nested scrolling on. bind replaces
 * the adapter's contents. appendPage goes through bindItems, which ignores empty pages, fills an
 * empty adapter in full, and otherwise adds rows to the end.
 */
package com.fe.calroro.ui.adapter.holder;

import android.view.View;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.PagingScrollListener;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.CategoryProductAdapter;
import com.fe.calroro.ui.adapter.CmsItemAdapter6;
import com.calroro.mobileapp.R;

import java.util.List;

public class NewArrivalListHolder extends SwitchableLayoutHolder {

    public NewArrivalListHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener onItemClickHandler, PagingScrollListener.ScrollCallback scrollCallback) {
        super(itemView, onItemClickHandler, scrollCallback);
    }

    @Override
    protected void findViews() {
        super.findViews();

        // The sorting label is fixed to the new-arrival text for this list.
        setSortingText(R.string.search_filter_new_arrival);
        setNestedScrolling(true);
    }

    @Override
    public void setLayoutType(int type) {
        applyLayoutType(type);
    }

    @Override
    protected CategoryProductAdapter createAdapter() {
        return new CmsItemAdapter6(getClickHandler());
    }

    @Override
    public void bind(Object object) {
        // bind always replaces the whole list, while appendPage appends when the list already has rows.
        replaceItems((List<CmsItemVO>) object);
    }

    @Override
    public void appendPage(Object object) {
        bindItems((List<CmsItemVO>) object);
    }

    /**
     * A null or empty page returns before anything happens. An empty adapter gets a full replace,
     * and a non-empty one is extended.
     */
    public void bindItems(List<CmsItemVO> items) {
        CategoryProductAdapter adapter = getAdapter();
        boolean hasNewItems = items != null && !items.isEmpty();
        boolean hasOldItems = adapter.getItemCount() > 0;

        if (!hasNewItems) {
            return;
        }
        if (!hasOldItems) {
            replaceItems(items);
        } else {
            appendItems(adapter, items);
        }
    }

    private void appendItems(CategoryProductAdapter adapter, List<CmsItemVO> items) {
        // The old count is read before addAll so it marks where the new range begins. For example,
        // 20 rows plus a page of 10 reports positions 20 to 29 as inserted.
        int oldCount = adapter.getItemCount();

        adapter.addAll(items);
        adapter.notifyItemRangeInserted(oldCount, items.size());
    }

    /**
     * Replaces everything through the adapter's replaceAll. Unlike bindItems, it does not check
     * whether the list is null or empty.
     */
    public void replaceItems(List<CmsItemVO> items) {
        CategoryProductAdapter adapter = getAdapter();
        adapter.replaceAll(items);
    }
}
