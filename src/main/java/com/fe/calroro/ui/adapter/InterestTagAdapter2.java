/*
 * Lists UserInterests.TagVO tags in TabHolders and marks as selected any tag that matches
 * selectedTag. Every row uses the adapter's click listener. setSelectedTag only stores the tag;
 * the rows show the change at their next bind.
 */
package com.fe.calroro.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.UserInterests;
import com.fe.calroro.ui.adapter.holder.TabHolder;

/**
 * Interest tag adapter.
 */

public class InterestTagAdapter2 extends HorizontalGridAdapter  {

    private UserInterests.TagVO selectedTag;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTag((TabHolder) holder, position );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagHolder(parent, viewType);
    }

    public InterestTagAdapter2(int layoutId) {
        super(layoutId);
    }

    public void setSelectedTag(UserInterests.TagVO selectedTag) {
        this.selectedTag = selectedTag;
    }

    /**
     * True only when both tags are non-null and they differ in both name and tag. The name and tag
     * of selectedTag must be non-null, because equals is called on them.
     */
    private boolean isNotSelected(UserInterests.TagVO data) {
        boolean notSelected = null != selectedTag && null != data;
        notSelected = notSelected && !selectedTag.getName().equals(data.getName());
        notSelected = notSelected && !selectedTag.getTag().equals(data.getTag());
        return notSelected;
    }

    public TabHolder createTagHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
        return new TabHolder(view);
    }

    public void bindTag(TabHolder holder, int position) {
        UserInterests.TagVO data = (UserInterests.TagVO) getItem(position);
        // The click listener is set on the whole row each time it is bound, so recycled rows
        // always carry the current listener.
        holder.bindTag(data);

        holder.itemView.setOnClickListener(getClickListener());

        // Selected when both tags are non-null and they share a name or a tag value. Example:
        // selected {name "A", tag "x"} against data {name "A", tag "y"}: the names match, so
        // isNotSelected is false and the row is selected.
        holder.itemView.setSelected(null != selectedTag && null != data && !isNotSelected(data));
    }

}
