/*
 * Shows today's promotions inside a horizontal list. It reads the list stored under the
 * "todayPromo" key of the bound Bundle and hands it to a CmsGridAdapter built with the today-promo
 * item layout and this holder's click handler.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import android.view.View;

import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.CmsGridAdapter;
import com.fe.calroro.ui.adapter.HorizontalGridAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

public class TodayPromoHolder extends HorizontalListHolder {

    public TodayPromoHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
        super(itemView, listener);
    }

    @Override
    protected HorizontalGridAdapter createAdapter() {
        return new CmsGridAdapter(R.layout.component_category_list_today_promo_item, getClickHandler());
    }

    @Override
    public void bind(Object object) {
        bindBundle((Bundle) object);
    }

    public void bindBundle(Bundle bundle) {
        if (bundle.containsKey("todayPromo")) {
            List items = (List) bundle.getSerializable("todayPromo");
            // If the key is missing or the list is null or empty, setItems is not called and the
            // current promotions stay.
            boolean isNewItem = items != null && !items.isEmpty();

            if (isNewItem) {
                setItems(items);
            }
        }
    }
}
