/*
 * Binds a highlighted product row: a title, a "more" link, a countdown timer and a horizontal
 * product list. findViews creates the CmsProductAdapter, the timer holder and the views once,
 * using the base holder's click listener. bindArguments passes the bundle's products and data
 * source to the adapter and tags the more link with the data source and channel type. It also
 * starts the countdown from the same bundle, and a scroll listener sends a ProductView event when
 * the user starts dragging the list.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.adapter.BundleViewHolder;
import com.fe.calroro.ui.adapter.CmsProductAdapter;
import com.fe.calroro.ui.viewholder.CountdownViewHolder;
import com.calroro.mobileapp.R;

import java.util.List;

public class ProductRowViewHolder extends BundleViewHolder {

    private static String TAG = ProductRowViewHolder.class.getSimpleName();

    private TextView titleView;
    private TextView moreView;

    private CountdownViewHolder timerHolder;
    private RecyclerView productList;
    private CmsProductAdapter productAdapter;

    @Override
    public void bind(Object data) {
        bindArguments((Bundle) data);
    }

    public ProductRowViewHolder(View view, View.OnClickListener listener) {
        super(view, listener);
    }

    @Override
    protected void findViews() {
        View.OnClickListener clickListener = getClickListener();

        productAdapter = new CmsProductAdapter(R.layout.item_single_product, clickListener);
        productAdapter.setHighlighted(true);

        timerHolder = new CountdownViewHolder(itemView.findViewById(R.id.timer));

        titleView = itemView.findViewById(R.id.text_title);
        moreView = itemView.findViewById(R.id.text_more);
        productList = itemView.findViewById(R.id.recycler_view);
        productList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        productList.setAdapter(productAdapter);
        productList.setNestedScrollingEnabled(false);

        moreView.setOnClickListener(clickListener);
    }

    @Override
    public void bindArguments(Bundle args) {
        super.bindArguments(args);
        List productVOS = (List) args.getSerializable("data");
        String channelType = args.getString("channelType");

        String dataSource = getDataSource();

        productAdapter.setDataSource(dataSource);
        productAdapter.replaceAll(productVOS);

        // The more link carries the data source and channel type as tags, so the shared listener
        // gets both from the tapped view. The channel type is null when the bundle lacks it.
        moreView.setTag(R.id.data_source, dataSource);
        moreView.setTag(R.id.data_channel_type, channelType);

        titleView.setText(getTitle());

        // Removing and then adding keeps a single listener across rebinds, so one drag is tracked
        // once.
        productList.removeOnScrollListener(scrollListener);
        productList.addOnScrollListener(scrollListener);

        // The countdown reads its values from the whole argument bundle, not from a bundle built
        // here.
        timerHolder.showCountdown(args);
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "scroll");
                // getDataSource is read when the event fires, so it reports the source of the
                // latest bind.
                bundle.putString("content", getDataSource());
                TrackingManager.getInstance().trackEvent(BaseTracker.Event.ProductView.toString(), bundle);
            }
        }
    };
}
