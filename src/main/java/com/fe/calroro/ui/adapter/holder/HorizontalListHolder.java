/*
 * Row holder that shows a horizontally scrolling RecyclerView of CMS items, with the adapter
 * supplied by the subclass through createAdapter. setItems replaces the adapter's entire content
 * through replaceAll.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter.OnItemClickListener;
import com.fe.calroro.ui.adapter.HorizontalGridAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

public abstract class HorizontalListHolder<Data extends Bundle> extends BaseHolder<Data> {

    private RecyclerView recyclerView;
    private HorizontalGridAdapter adapter;

    public HorizontalListHolder(View view, OnItemClickListener clickHandler) {
        super(view, clickHandler);

        // findViews already ran in the base constructor, so this call runs createAdapter a second
        // time and sets a new layout manager and adapter; the second adapter is the one kept. Both
        // calls happen before the subclass's fields are initialized, so createAdapter cannot rely
        // on them.
        findViews();
    }

    protected abstract HorizontalGridAdapter createAdapter();

    @Override
    protected void findViews() {
        recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    protected void setNestedScrolling(boolean isNestedScrolling) {

        recyclerView.setNestedScrollingEnabled(isNestedScrolling);
    }

    protected void setItems(List<CmsItemVO> items) {

        adapter.replaceAll(items);
    }

    protected HorizontalGridAdapter getAdapter() {
        return adapter;
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
