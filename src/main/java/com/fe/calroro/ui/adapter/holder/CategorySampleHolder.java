/*
 * Shows a three-column vertical grid of CMS items read from a Bundle. findViews creates the grid
 * and one CmsItemListAdapter that lasts as long as the holder. Each bindBundle sets the click
 * listener on that adapter, logs the list size and replaces the adapter's contents with the
 * bundle's "category" list.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.App;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.CmsItemListAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

public class CategorySampleHolder extends BaseHolder
{
    private static final String TAG = CategorySampleHolder.class.getSimpleName();

    private RecyclerView recyclerView;

    private View.OnClickListener clickListener;
    private CmsItemListAdapter adapter;

    @Override
    public void bind(Object data)
    {
        Bundle bundle = (Bundle) data;
        bindBundle(bundle);
    }

    public CategorySampleHolder(View itemView, View.OnClickListener clickListener)
    {
        super(itemView);
        this.clickListener = clickListener;
    }

    @Override
    protected void findViews()
    {
        recyclerView = itemView.findViewById(R.id.recycler_view);
        GridLayoutManager layout = new GridLayoutManager(getContext(), 3);
        layout.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);

        // Created once here and reused; later binds only swap its data and listener.
        adapter = new CmsItemListAdapter(R.layout.component_category_sample_image);
        recyclerView.setAdapter(adapter);
    }

    public void bindBundle(Bundle bundle)
    {
        // The bundle must hold a non-null list of CmsItemVO under "category", because the size log
        // below dereferences it before the adapter sees it.
        List<CmsItemVO> cmsItemVOS = (List<CmsItemVO>) bundle.getSerializable("category");

        App.logInfo(TAG, "cmsItemVOS size : " + cmsItemVOS.size());

        adapter.setClickListener(clickListener);
        adapter.replaceAll(cmsItemVOS);
    }
}
