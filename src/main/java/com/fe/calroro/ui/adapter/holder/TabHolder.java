/*
 * Shows an interest tag's name in a tab and stores the TagVO on the tab view under the
 * R.id.interest_tab key. Code that holds only the view can then read the tag back with
 * getTag(R.id.interest_tab).
 */
package com.fe.calroro.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.UserInterests;
import com.calroro.mobileapp.R;

public class TabHolder extends BaseHolder {

    private UserInterests.TagVO tag;
    private TextView tabText;

    @Override
    public void bind(Object data) {
        bindTag((UserInterests.TagVO) data);

    }

    public TabHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void findViews() {
        tabText = itemView.findViewById(R.id.text_tab);
    }

    public void bindTag(UserInterests.TagVO tagVO) {
        tag = tagVO;
        tabText.setText(tag.getName());
        tabText.setTag(R.id.interest_tab, tagVO);
    }
}
