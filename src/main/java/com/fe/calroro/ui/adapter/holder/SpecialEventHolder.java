/*
 * Shows the special-event list inside a horizontal list. It reads the list stored under the
 * "specialEvent" key of the bound Bundle and hands it to a CmsItemAdapter4 built with the
 * special-event item layout and this holder's click handler.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import android.view.View;

import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.CmsItemAdapter4;
import com.fe.calroro.ui.adapter.HorizontalGridAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

public class SpecialEventHolder extends HorizontalListHolder {

    public SpecialEventHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
        super(itemView, listener);
    }

    @Override
    protected HorizontalGridAdapter createAdapter() {
        return new CmsItemAdapter4(R.layout.component_category_list_special_event_item, getClickHandler());
    }

    @Override
    public void bind(Object object) {
        bindBundle((Bundle) object);
    }

    public void bindBundle(Bundle bundle) {
        if (bundle.containsKey("specialEvent")) {
            List items = (List) bundle.getSerializable("specialEvent");
            // If the key is missing or the list is null or empty, setItems is not called and the
            // events already shown stay in place.
            boolean isNewItem = items != null && !items.isEmpty();

            if (isNewItem) {
                setItems(items);
            }
        }
    }
}
