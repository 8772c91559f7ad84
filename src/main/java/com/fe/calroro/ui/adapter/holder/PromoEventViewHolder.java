/*
 * Shows a horizontal strip of promo events from a Bundle. findViews builds a KeywordGalleryAdapter
 * with the item_promo_event layout and attaches it once with a horizontal LinearLayoutManager. On
 * every bind, setData passes the constructor's click listener and the "key_promo_event_gallery"
 * list to that adapter.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.ui.adapter.KeywordGalleryAdapter;
import com.calroro.mobileapp.R;

import java.util.ArrayList;

public class PromoEventViewHolder extends BaseHolder {
    private View.OnClickListener clickListener;
    private RecyclerView recyclerView;
    private KeywordGalleryAdapter adapter;

    @Override
    public void bind(Object data) {
        setData((Bundle) data);
    }

    public PromoEventViewHolder(View itemView, View.OnClickListener callback) {
        super(itemView);
        // Stored here and handed to the adapter on every bind.
        clickListener = callback;
    }

    @Override
    protected void findViews() {
        adapter = new KeywordGalleryAdapter(R.layout.item_promo_event);
        recyclerView = itemView.findViewById(R.id.promo_event_gallery);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);
    }

    public void setData(Bundle data) {
        // getSerializable returns null when the key is absent, and that null goes to replaceAll
        // unchecked.
        ArrayList list = (ArrayList) data.getSerializable("key_promo_event_gallery");
        adapter.setClickListener(clickListener);
        adapter.replaceAll(list);
    }
}
