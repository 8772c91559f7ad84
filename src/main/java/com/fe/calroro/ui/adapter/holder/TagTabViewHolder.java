/*
 * Binds a horizontal strip of interest tags. findViews creates the layout and the
 * InterestTagAdapter2 once. bindArguments marks the selected tag from "tagData", and when the
 * "tag" list is non-empty it attaches the adapter, gives it the click listener and replaces its
 * tags.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.model.UserInterests;
import com.fe.calroro.ui.adapter.BundleViewHolder;
import com.fe.calroro.ui.adapter.InterestTagAdapter2;
import com.calroro.mobileapp.R;

import java.util.List;

public class TagTabViewHolder extends BundleViewHolder {

    private RecyclerView tabList;
    private InterestTagAdapter2 tabAdapter;

    @Override
    public void bind(Object data) {
        bindArguments((Bundle) data);
    }

    public TagTabViewHolder(View view, View.OnClickListener listener) {
        super(view, listener);
    }

    @Override
    protected void findViews() {
        tabList = itemView.findViewById(R.id.recycle_view_tabs);
        tabAdapter = new InterestTagAdapter2(R.layout.item_tab);
        tabList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tabList.setNestedScrollingEnabled(false);
    }

    @Override
    public void bindArguments(Bundle args) {
        super.bindArguments(args);
        List<UserInterests.TagVO> tabVOS = (List<UserInterests.TagVO>) args.getSerializable("tag");
        UserInterests.TagVO selectedTab = (UserInterests.TagVO) args.getSerializable("tagData");

        // The selection is set before the list is replaced. A null tagData keeps the previous
        // selection.
        if (selectedTab != null) {
            tabAdapter.setSelectedTag(selectedTab);
        }

        // A null or empty list leaves the adapter unattached on the first bind and unchanged on
        // later binds.
        if (tabVOS != null && !tabVOS.isEmpty()) {
            tabList.setAdapter(tabAdapter);
            tabAdapter.setClickListener(getClickListener());
            tabAdapter.replaceAll(tabVOS);
        }
    }
}
