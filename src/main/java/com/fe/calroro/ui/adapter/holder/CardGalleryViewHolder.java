/*
 * Shows a titled horizontal strip of cards built from a Bundle. findViews runs once per holder: it
 * creates a CmsItemAdapter3 with the card layout and a horizontal LinearLayoutManager, gives the
 * listener from getClickListener to both the adapter and the "more" text, and hides the timer and
 * "more" views. On each bind, bindArguments lets the superclass handle the bundle, sets the title
 * from getTitle, and fills the adapter from the serializable "data" list.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.ui.adapter.BundleViewHolder;
import com.fe.calroro.ui.adapter.CmsItemAdapter3;
import com.calroro.mobileapp.R;

import java.util.List;

public class CardGalleryViewHolder extends BundleViewHolder {

    private RecyclerView recyclerView;

    private TextView titleText;

    private TextView moreText;

    private CmsItemAdapter3 adapter;

    @Override
    public void bind(Object data) {
        bindArguments((Bundle) data);
    }

    public CardGalleryViewHolder(View itemView, View.OnClickListener callback) {
        super(itemView, callback);
    }

    @Override
    protected void findViews() {
        View.OnClickListener clickListener = getClickListener();
        View timerLayout = itemView.findViewById(R.id.timer);
        titleText = itemView.findViewById(R.id.text_title);
        moreText = itemView.findViewById(R.id.text_more);
        recyclerView = itemView.findViewById(R.id.recycler_view);

        // One adapter is created per holder and refilled on every bind rather than rebuilt.
        adapter = new CmsItemAdapter3(R.layout.item_cardview_gallery);

        // A horizontal, non-reversed layout makes the cards scroll sideways inside the vertical
        // parent list.
        recyclerView.setLayoutManager(new  LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setClickListener(clickListener);
        moreText.setOnClickListener(clickListener);

        timerLayout.setVisibility(View.GONE);
        moreText.setVisibility(View.GONE);
    }

    @Override
    public void bindArguments(Bundle arguments) {
        // The superclass handles the bundle before getTitle is read below.
        super.bindArguments(arguments);
        // getSerializable returns null when the "data" key is absent, and the check below handles
        // that case.
        List list = (List) arguments.getSerializable("data");

        titleText.setText(getTitle());

        // The adapter is attached and refilled only when the list has items. For a null or empty
        // list, a reused holder keeps whatever cards an earlier bind left in the recycler view.
        if (null != list && !list.isEmpty()) {
            recyclerView.setAdapter(adapter);
            adapter.replaceAll(list);
        }
    }

}
