/*
 * Feeds an animated expandable list in which each CategoryTier is a group and its
 * CategoryTierItems are the children. Callers replace the content with clear() followed by
 * addTiers(). Group rows show the tier name and an arrow that points down when expanded and right
 * when collapsed. Child rows show the item name and a "more" icon, which is hidden when the item's
 * cid is -1. Both row kinds reuse views by keeping a small holder in the view tag, so findViewById
 * runs only when a row is first inflated.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.CategoryTier;
import com.fe.calroro.model.CategoryTierItem;
import com.calroro.mobileapp.R;
import com.idunnololz.widgets.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * The groups, in display order. Group and child positions index straight into this list and
     * each tier's item list.
     */
    private List<CategoryTier> tiers = new ArrayList<>();

    public CategoryFilterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Neither clear nor addTiers notifies the list view, so the caller has to refresh it after
     * changing the content.
     */
    public void clear() {
        tiers.clear();
    }

    /**
     * Appends rather than replaces, so calling this without clear() first duplicates tiers.
     */
    public void addTiers(List<CategoryTier> tiers) {
        this.tiers.addAll(tiers);
    }

    /**
     * Ids are plain positions: a group's id is its groupPosition and a child's id is its
     * childPosition, so children of different groups share ids.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getTierItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getTier(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CategoryTier tier = getTier(groupPosition);
        GroupViewHolder holder;
        // A null convertView means a fresh row: it is inflated and its holder is cached in the
        // tag. Otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cart_filter, parent, false);
            holder = new GroupViewHolder();
            holder.nameView = convertView.findViewById(R.id.tvName);
            holder.moreView = convertView.findViewById(R.id.ivMore);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.nameView.setText(tier.getName());
        // The arrow is set on every bind, because the same view is reused for both expanded and
        // collapsed groups.
        holder.moreView.setImageDrawable(getArrowDrawable(isExpanded));

        return convertView;
    }

    private Drawable getArrowDrawable(boolean isExpanded) {
        int resId;
        if (isExpanded) {
            resId = R.drawable.arrow_d;
        } else {
            resId = R.drawable.arrow_r;
        }

        // getDrawable(int, Theme) exists only from API 21, so older devices use the
        // single-argument form. Passing a null theme resolves without theme attributes.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                context.getResources().getDrawable(resId, null) :
                context.getResources().getDrawable(resId);
    }

    /**
     * The animated adapter calls this in place of getChildView; the view is built the same way as
     * the group row, but from the child layout.
     */
    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CategoryTierItem tierItem = getTierItem(groupPosition, childPosition);
        ChildViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cart_filter_child, parent, false);
            holder = new ChildViewHolder();
            holder.nameView = convertView.findViewById(R.id.tvName);
            holder.moreView = convertView.findViewById(R.id.ivMore);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        if (tierItem != null) {
            holder.nameView.setText(tierItem.getName());
            // Both branches set the visibility, so a reused view never keeps the other state.
            // Example: a cid of -1 gives GONE, and a cid of 5 gives VISIBLE.
            if (-1 == (int)tierItem.getCid()) {
                holder.moreView.setVisibility(View.GONE);
            } else {
                holder.moreView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public int getGroupCount() {
        return null == tiers ? 0 : tiers.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Stays 0 when the tier or its item list is null or empty. An out-of-range groupPosition
        // still throws from tiers.get.
        int childrenCount = 0;

        if (null != tiers) {
            CategoryTier tier = tiers.get(groupPosition);
            if(null != tier) {
                List<CategoryTierItem> items = tier.getCategoryTierItem();
                childrenCount = null == items || items.isEmpty() ? 0 : items.size();
            }

        }

        return childrenCount;
    }

    public CategoryTier getTier(int groupPosition) {
        return tiers.get(groupPosition);
    }

    public CategoryTierItem getTierItem(int groupPosition, int childPosition) {
        // No null checks here, unlike getRealChildrenCount: a tier with a null item list throws.
        return tiers.get(groupPosition).getCategoryTierItem().get(childPosition);
    }

    private class GroupViewHolder {
        TextView nameView;
        ImageView moreView;
    }

    private class ChildViewHolder {
        TextView nameView;
        ImageView moreView;
    }
}
