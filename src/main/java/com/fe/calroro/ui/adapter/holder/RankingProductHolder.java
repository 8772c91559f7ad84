/*
 * Shows a horizontal strip of ranking product cards from a Bundle. findViews builds the strip and
 * a single CmsItemCardAdapter that lasts as long as the holder. Each bindBundle sets the click
 * listener and replaces the adapter's items with the bundle's "ranking_product" list.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.CmsItemCardAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

public class RankingProductHolder extends BaseHolder
{
    private String tag = RankingProductHolder.class.getSimpleName();

    private RecyclerView recyclerView;

    private View.OnClickListener clickListener;
    private CmsItemCardAdapter adapter;

    @Override
    public void bind(Object data)
    {
        Bundle bundle = (Bundle) data;
        bindBundle(bundle);
    }

    public RankingProductHolder(View itemView, View.OnClickListener clickListener)
    {
        super(itemView);
        this.clickListener = clickListener;
    }

    @Override
    protected void findViews()
    {
        recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Reused across binds; only its items and listener change.
        adapter = new CmsItemCardAdapter(R.layout.component_category_ranking_product);
        recyclerView.setAdapter(adapter);
    }

    public void bindBundle(Bundle bundle)
    {
        // The value under "ranking_product" is cast without a check, so it must be a List of
        // CmsItemVO for the adapter to read its items.
        List<CmsItemVO> cmsItemVOS = (List<CmsItemVO>) bundle.getSerializable("ranking_product");

        adapter.setClickListener(clickListener);
        adapter.replaceAll(cmsItemVOS);
    }
}
