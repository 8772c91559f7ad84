/*
 * Shows a horizontal gallery of rounded-corner products inside a parent list. bindBundle reads the
 * item list and data source from the bundle and picks ProductAdapter or CmsItemGridAdapter by the
 * type of the first element. It then attaches that adapter to the RecyclerView set up in
 * findViews. The data source is kept in a field, so the scroll listener can send it with a
 * ProductView tracking event.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.Products;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.adapter.CmsItemGridAdapter;
import com.fe.calroro.ui.adapter.ProductAdapter;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 圓角橫向捲動商品列表
 */
public class CornerGalleryViewHolder extends BaseHolder {

    /**
     * Handed to each adapter that bindBundle creates; no view in this holder registers it
     * directly.
     */
    private View.OnClickListener clickListener;
    private RecyclerView productGallery;
    private String dataSource;

    @Override
    public void bind(Object data) {
        bindBundle((Bundle) data);
    }

    public CornerGalleryViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
    }

    @Override
    protected void findViews() {
        productGallery = (RecyclerView) itemView.findViewById(R.id.product_gallery);
        productGallery.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        productGallery.setNestedScrollingEnabled(true);
        itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
    }

    public void bindBundle(Bundle bundle) {
        List itemVOS = (List) bundle.getSerializable("key_product_corner_gallery");
        dataSource = bundle.getString("key_data_source");
        // A new adapter is built on every bind, and the first element decides the type for the
        // whole list. If that element is neither Products nor CmsItemVO, no adapter is set and the
        // one from the previous bind stays attached.
        if (itemVOS.get(0) instanceof Products) {
            ProductAdapter adapter = new ProductAdapter(R.layout.item_list_horizontal_corner_grid);
            adapter.setClickListener(clickListener);
            adapter.setData((ArrayList<Products>) itemVOS);
            adapter.setDataSource(dataSource);
            productGallery.setAdapter(adapter);
        } else if (itemVOS.get(0) instanceof CmsItemVO) {
            CmsItemGridAdapter adapter = new CmsItemGridAdapter(R.layout.item_list_horizontal_corner_grid);
            adapter.setClickListener(clickListener);
            adapter.setData((ArrayList<CmsItemVO>) itemVOS);
            adapter.setDataSource(dataSource);
            productGallery.setAdapter(adapter);
        }
        // Removing before adding keeps one copy of the listener on the gallery when the same
        // holder is bound again. Without the removal, each rebind would add another copy, and one
        // drag would be tracked several times.
        productGallery.removeOnScrollListener(scrollListener);
        productGallery.addOnScrollListener(scrollListener);
    }

    /**
     * 商品列表開始拖曳捲動時送出追蹤事件
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            // Reacts only to the change into dragging, not to fling or settling, so one user
            // gesture gives one event. The content sent is the dataSource field as set by the most
            // recent bind.
            if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "scroll");
                bundle.putString("content", dataSource);
                TrackingManager.getInstance().trackEvent(BaseTracker.Event.ProductView.toString(), bundle);
            }
        }
    };

}
