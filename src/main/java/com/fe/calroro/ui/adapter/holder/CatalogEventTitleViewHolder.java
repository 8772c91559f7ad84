/*
 * Shows a titled horizontal strip of category keywords taken from a Bundle. findViews sets up the
 * horizontal list. Each bindBundle builds a fresh KeywordPanelAdapter from the bundle's breadcrumb
 * list, row count, ordering flag and selected keyword, and wires it to the click listener given at
 * construction. setTitle fills the header text apart from the bundle.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.ui.adapter.KeywordPanelAdapter;
import com.calroro.mobileapp.R;

import java.util.ArrayList;

public class CatalogEventTitleViewHolder extends BaseHolder
{
    private RecyclerView recyclerView;
    private TextView titleView;
    /**
     * Passed to every adapter built in bindBundle; findViews does not use it.
     */
    private View.OnClickListener clickListener;

    @Override
    public void bind(Object data)
    {
        Bundle bundle = (Bundle) data;
        bindBundle(bundle);
    }

    public CatalogEventTitleViewHolder(View itemView, View.OnClickListener clickListener)
    {
        super(itemView);
        this.clickListener = clickListener;
    }

    @Override
    protected void findViews()
    {
        recyclerView = itemView.findViewById(R.id.category_hierarchy_gallery);
        titleView = itemView.findViewById(R.id.text_catalog_event_title);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
    }

    /**
     * The strip's title, shown above it.
     */
    public void setTitle(String title)
    {
        titleView.setText(title);
    }

    public void bindBundle(Bundle bundle)
    {
        // The breadcrumb list comes back as a raw ArrayList and goes to the adapter unchanged.
        ArrayList categoryKeywordList = (ArrayList) bundle.getSerializable("key_category_breadcrumbs");
        String selectedKeyword = bundle.getString("key_selected");

        // When the keys are absent, the defaults are one row and sequential order true, and the
        // ordering flag is handed to setWrapRows.
        int maxRows = bundle.getInt("key_display_rows", 1);
        boolean sequentialOrder = bundle.getBoolean("key_sequential_order", true);

        // A new adapter is built on every bind, so no keyword list or selection carries over from
        // the item shown before.
        KeywordPanelAdapter keywordPanelAdapter = new KeywordPanelAdapter(itemView.getContext(), categoryKeywordList, maxRows, R.layout.item_label_panel, R.layout.item_category_hierarchy_label);
        keywordPanelAdapter.setWrapRows(sequentialOrder);
        keywordPanelAdapter.setOnClickListener(clickListener);
        keywordPanelAdapter.setSelectedColors(R.color.gray_9b9b9b, 0);
        keywordPanelAdapter.setSelectedKeyword(selectedKeyword);

        recyclerView.setAdapter(keywordPanelAdapter);
        recyclerView.setNestedScrollingEnabled(true);
    }
}
