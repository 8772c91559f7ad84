package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.ui.adapter.CmsLayoutAdapter;
import com.calroro.mobileapp.R;

import java.util.ArrayList;

/**
 * Shortcut row on the dashboard where each shortcut gets its own grid column.
 */
public class DashboardShortcutViewHolder extends BaseHolder {
    private View.OnClickListener clickListener;
    private RecyclerView recyclerView;
    private CmsLayoutAdapter adapter;

    @Override
    public void bind(Object data) {
        setData((Bundle) data);
    }

    public DashboardShortcutViewHolder(View itemView, View.OnClickListener callback) {
        super(itemView);
        clickListener = callback;
    }

    @Override
    protected void findViews() {
        adapter = new CmsLayoutAdapter(R.layout.item_dashboard_shortcut);
        recyclerView = itemView.findViewById(R.id.shortcut_dashboard);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    public void setData(Bundle data) {
        ArrayList list = (ArrayList) data.getSerializable("key_shortcut_dashboard");
        // There is one column per item, so four shortcuts give a grid of 4 spans in a single row.
        // An empty list still gets one span, since GridLayoutManager rejects a span below 1.
        int span = Math.max(1, list.size());

        // The layout manager is built again on each bind because the span depends on the list
        // size.
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), span));
        adapter.setClickListener(clickListener);
        adapter.replaceAll(list);
    }
}
