/*
 * Shows a header and a single-row horizontal gallery of category keyword buttons taken from a
 * Bundle. Each bindBundle builds a new KeywordPanelAdapter over the "key_category_gallery" list.
 * It marks the bundle's selected keyword with the white colour and the rounded blue drawable, and
 * passes taps to the listener from the constructor. getHeaderView gives callers the header view.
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

public class KeywordGalleryHolder extends BaseHolder
{
    private TextView headerView;
    private RecyclerView galleryView;
    /**
     * Replaced on every bind; it always refers to the adapter currently attached to the gallery.
     */
    private KeywordPanelAdapter adapter;
    private View.OnClickListener clickListener;

    @Override
    public void bind(Object data)
    {
        Bundle bundle = (Bundle) data;
        bindBundle(bundle);
    }

    public KeywordGalleryHolder(View itemView, View.OnClickListener clickListener)
    {
        super(itemView);
        this.clickListener = clickListener;
    }

    @Override
    protected void findViews()
    {
        headerView = itemView.findViewById(R.id.gallery_header);
        galleryView = itemView.findViewById(R.id.keyword_gallery);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        galleryView.setLayoutManager(layoutManager);
        galleryView.setNestedScrollingEnabled(true);
    }

    public void bindBundle(Bundle bundle)
    {
        ArrayList categories = (ArrayList) bundle.getSerializable("key_category_gallery");
        String selectedKeyword = bundle.getString("key_selected");

        // The row count is fixed at one here, unlike the catalog strip, which reads it from its
        // bundle.
        adapter = new KeywordPanelAdapter(itemView.getContext(), categories, 1, R.layout.item_label_panel, R.layout.item_category_button);
        adapter.setOnClickListener(clickListener);
        adapter.setSelectedColors(R.color.white, R.drawable.bg_round_blue_solid);
        adapter.setSelectedKeyword(selectedKeyword);

        galleryView.setAdapter(adapter);
        // Nested scrolling is already enabled in findViews; setting it again here leaves it on
        // after the adapter swap.
        galleryView.setNestedScrollingEnabled(true);
    }

    public View getHeaderView()
    {
        return headerView;
    }
}
