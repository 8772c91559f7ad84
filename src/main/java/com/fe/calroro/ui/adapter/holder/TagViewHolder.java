/*
 * Shows the name of one interest tag in a single text view. bind forwards to bindTag, which leaves
 * the text unchanged for a null tag or an empty name.
 */
package com.fe.calroro.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.R;
import com.fe.calroro.model.UserInterests;

public class TagViewHolder extends BaseHolder<UserInterests.TagVO> {
    private TextView titleText;

    @Override
    public void bind(UserInterests.TagVO data) {
        bindTag(data);
    }

    public TagViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    protected void findViews() {
        titleText = itemView.findViewById(R.id.title);
    }

    public void bindTag(UserInterests.TagVO tag) {
        if (null != tag) {
            String name = tag.getName();
            // A null tag or an empty name keeps the text from an earlier bind of a reused holder.
            if (!TextUtils.isEmpty(name)) {
                titleText.setText(name);
            }
        }
    }
}
