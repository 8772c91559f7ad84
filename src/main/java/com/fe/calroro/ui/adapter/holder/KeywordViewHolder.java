/*
 * Shows a horizontal strip of keywords. findViews sets up the RecyclerView with a horizontal
 * layout. Each bindBundle creates a new KeywordPanelAdapter from the bundle's keyword list and the
 * click listener given to the constructor.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.ui.adapter.KeywordPanelAdapter;
import com.calroro.mobileapp.R;

import java.util.ArrayList;

public class KeywordViewHolder extends BaseHolder {

    private View.OnClickListener clickListener;
    private RecyclerView keywordGallery;

    @Override
    public void bind(Object data) {
        bindBundle((Bundle) data);
    }

    public KeywordViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
    }

    @Override
    protected void findViews() {
        keywordGallery = itemView.findViewById(R.id.keyword_gallery);
        keywordGallery.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        keywordGallery.setNestedScrollingEnabled(true);
    }

    public void bindBundle(Bundle bundle) {
        ArrayList keywords = (ArrayList) bundle.getSerializable("key_keyword_gallery");
        // A fresh adapter on each bind replaces the previous one outright, so a rebound row never
        // mixes in keywords from an earlier bind.
        KeywordPanelAdapter panelAdapter = new KeywordPanelAdapter(itemView.getContext(), keywords);
        panelAdapter.setOnClickListener(clickListener);
        keywordGallery.setAdapter(panelAdapter);
        keywordGallery.setNestedScrollingEnabled(true);
    }
}
