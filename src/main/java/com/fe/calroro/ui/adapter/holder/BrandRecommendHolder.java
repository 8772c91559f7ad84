/*
 * Shows the brand-recommendation list inside a horizontal list. It reads the list stored under the
 * "brandRecommend" key of the bound Bundle and hands it to a CmsItemAdapter5 built with the
 * component layout and this holder's click handler.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import android.view.View;

import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.CmsItemAdapter5;
import com.fe.calroro.ui.adapter.HorizontalGridAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

public class BrandRecommendHolder extends HorizontalListHolder {

    public BrandRecommendHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
        super(itemView, listener);
    }

    @Override
    protected HorizontalGridAdapter createAdapter() {
        return new CmsItemAdapter5(R.layout.component_brand_recommend, getClickHandler());
    }

    @Override
    public void bind(Object object) {
        bindBundle((Bundle) object);
    }

    public void bindBundle(Bundle bundle) {
        if (bundle.containsKey("brandRecommend")) {
            List items = (List) bundle.getSerializable("brandRecommend");
            // If the key is missing, or the list is null or empty, setItems is not called and the
            // rows shown before stay in place.
            boolean isNewItem = items != null && !items.isEmpty();

            if (isNewItem) {
                setItems(items);
            }
        }
    }
}
