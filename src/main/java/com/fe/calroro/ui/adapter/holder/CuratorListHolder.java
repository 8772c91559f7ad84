/*
 * Shows the curator list inside a horizontal list. It reads the list stored under the
 * "curatorList" key of the bound Bundle and hands it to a CmsItemAdapter built with the curator
 * item layout and this holder's click handler.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import android.view.View;

import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.CmsItemAdapter;
import com.fe.calroro.ui.adapter.HorizontalGridAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

public class CuratorListHolder extends HorizontalListHolder {

    public CuratorListHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
        super(itemView, listener);
    }

    @Override
    protected HorizontalGridAdapter createAdapter() {
        return new CmsItemAdapter(R.layout.component_list_curator_item, getClickHandler());
    }

    @Override
    public void bind(Object object) {
        bindBundle((Bundle) object);
    }

    public void bindBundle(Bundle bundle) {
        if (bundle.containsKey("curatorList")) {
            List items = (List) bundle.getSerializable("curatorList");
            // If the key is missing, or the list is null or empty, setItems is not called and the
            // rows already shown stay as they are.
            boolean isNewItem = items != null && !items.isEmpty();

            if (isNewItem) {
                setItems(items);
            }
        }
    }
}
