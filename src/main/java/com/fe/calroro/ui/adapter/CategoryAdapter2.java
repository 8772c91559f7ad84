/*
 * Feeds an animated expandable list in which each group is a category tooth and each child is one
 * tier from that tooth's store. Group and child views are reused through holders kept in the row
 * tag. Each bind attaches a Bundle with the positions and models to the clickable views. Two
 * shared click listeners read that Bundle back and forward the event to one CategoryClickListener,
 * which must be set before any row is clicked because the listeners call it directly. How a group
 * looks depends on its category type, its store type and whether it is expanded.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fe.calroro.model.CategoryTier;
import com.fe.calroro.model.CategoryTooth;
import com.fe.calroro.model.Store;
import com.fe.calroro.model.ToothItemVO;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;
import com.idunnololz.widgets.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter2 extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private ArrayList<CategoryTooth> categories;
    private CategoryClickListener categoryListener;

    /**
     * Reads the group position and tooth from the clicked view's Bundle tag. Name clicks are
     * forwarded only when UiHelper allows a click, while the more-icon clicks are forwarded
     * without that check.
     */
    private final View.OnClickListener groupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle data = (Bundle) view.getTag();
            int groupPos = data.getInt("pos");
            CategoryTooth categoryTooth = (CategoryTooth) data.getSerializable("categoryTooth");

            switch (view.getId()) {
                case R.id.tvName:
                case R.id.tvNameExpend:
                    if (UiHelper.isClickAllowed()) {
                        categoryListener.onCategoryClick(groupPos, categoryTooth);
                    }

                    break;
                case R.id.ivMore:
                case R.id.ivMoreExpend:
                    categoryListener.onGroupMoreClick(groupPos);
                    break;
            }
        }
    };

    /**
     * All child clicks are dropped when UiHelper does not allow a click. Name and icon clicks send
     * the tooth and tier, and the more box sends its whole Bundle.
     */
    private final View.OnClickListener childClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!UiHelper.isClickAllowed()) {
                return;
            }

            Bundle data = (Bundle) view.getTag();
            switch (view.getId()) {
                case R.id.tvName:
                case R.id.ivIcon:
                    CategoryTier categoryTier = (CategoryTier) data.getSerializable("categoryTier");
                    CategoryTooth categoryTooth = (CategoryTooth) data.getSerializable("categoryTooth");
                    categoryListener.onTierClick(categoryTooth, categoryTier);
                    break;
                case R.id.linearMore:
                    categoryListener.onLinearMoreClick(data);
                    break;
            }
        }
    };

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildTier(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupTooth(groupPosition);
    }

    /**
     * Replaces the group list and refreshes the list right away; a null list shows no groups.
     */
    public void setCategories(ArrayList<CategoryTooth> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public void setCategoryListener(CategoryClickListener listener) {
        this.categoryListener = listener;
    }

    @Override
    public int getGroupCount() {
        return categories == null ? 0 : categories.size();
    }

    /**
     * Returns 0 when categories, the tooth, its store or the tier list is null, or the tier list
     * is empty; otherwise it returns the number of tiers.
     */
    @Override
    public int getRealChildrenCount(int groupPosition) {
        if (categories != null) {
            CategoryTooth tooth = categories.get(groupPosition);
            if (tooth != null) {
                Store store = tooth.getStore();
                if (store != null) {
                    List<CategoryTier> tiers = store.getTier();
                    if (tiers != null && !tiers.isEmpty()) return tiers.size();
                }
            }
        }

        return 0;
    }

    /**
     * Group and child ids are just their positions.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Throws if categories has not been set, because it indexes the list directly.
     */
    public CategoryTooth getGroupTooth(int groupPosition) {
        return categories.get(groupPosition);
    }

    /**
     * Gives null when the tooth has no store or its tier list is null or empty. The list only asks
     * for positions below getRealChildrenCount, which is 0 in those cases.
     */
    @Nullable
    public CategoryTier getChildTier(int groupPosition, int childPosition) {
        CategoryTooth tooth = categories.get(groupPosition);

        Store store = tooth.getStore();
        if (store != null) {
            List<CategoryTier> tiers = store.getTier();
            if (tiers != null && !tiers.isEmpty()) {
                return tiers.get(childPosition);
            }
        }

        return null;
    }

    /**
     * Inflates the child layout and stores a holder in its tag only when no view is recycled; a
     * recycled view reuses the holder from its tag. Text, clicks and the more icon are then
     * rebound every time.
     */
    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CategoryTooth tooth = getGroupTooth(groupPosition);
        CategoryTier tier = getChildTier(groupPosition, childPosition);

        CategoryChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classification_child, parent, false);
            holder = new CategoryChildViewHolder();
            holder.nameView = convertView.findViewById(R.id.tvName);
            holder.iconView = convertView.findViewById(R.id.ivIcon);
            holder.moreIconView = convertView.findViewById(R.id.ivMore);
            holder.moreBox = convertView.findViewById(R.id.linearMore);

            convertView.setTag(holder);
        } else holder = (CategoryAdapter2.CategoryChildViewHolder) convertView.getTag();

        bindChildText(holder, tooth, tier);
        bindChildMore(holder, tooth, tier);

        return convertView;
    }

    /**
     * Uses the same reuse pattern as child views. Every bind resets the names, click tags, icons
     * and visibility, so no state from a recycled row carries over.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final CategoryTooth tooth = getGroupTooth(groupPosition);

        CategoryGroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classification, parent, false);
            holder = new CategoryGroupViewHolder();
            holder.collapseRow = convertView.findViewById(R.id.rowCollapse);
            holder.collapseIcon = convertView.findViewById(R.id.lazyIcon);
            holder.collapseName = convertView.findViewById(R.id.tvName);
            holder.expandRow = convertView.findViewById(R.id.rowExpend);
            holder.expandIcon = convertView.findViewById(R.id.lazyIconExpend);
            holder.expandName = convertView.findViewById(R.id.tvNameExpend);
            holder.moreIconView = convertView.findViewById(R.id.ivMore);
            holder.moreIconExpandView = convertView.findViewById(R.id.ivMoreExpend);
            holder.nextArrowView = convertView.findViewById(R.id.img_next);
            holder.iconBox = convertView.findViewById(R.id.iconBox);
            holder.itemLayout = convertView.findViewById(R.id.classification_item);

            convertView.setTag(holder);
        } else holder = (CategoryAdapter2.CategoryGroupViewHolder) convertView.getTag();

        holder.expandName.setText(tooth.getCategoryAliasName());
        holder.collapseName.setText(tooth.getCategoryAliasName());

        bindGroupClicks(holder, groupPosition, tooth);
        bindGroupImage(holder, tooth);

        Context context = convertView.getContext();
        bindGroupVisibility(context, holder, isExpanded, tooth);

        return convertView;
    }

    /**
     * The icon is always hidden but still clickable through its listener. Name and icon share one
     * Bundle carrying the tooth and tier for childClickListener.
     */
    private void bindChildText(CategoryChildViewHolder viewHolder, CategoryTooth tooth, CategoryTier tier) {
        viewHolder.nameView.setText(tier.getName());
        viewHolder.iconView.setVisibility(View.INVISIBLE);

        Bundle event = new Bundle();
        event.putSerializable("categoryTooth", tooth);
        event.putSerializable("categoryTier", tier);
        viewHolder.nameView.setTag(event);
        viewHolder.iconView.setTag(event);
        viewHolder.nameView.setOnClickListener(childClickListener);
        viewHolder.iconView.setOnClickListener(childClickListener);
    }

    private void bindChildMore(CategoryChildViewHolder viewHolder, CategoryTooth tooth, CategoryTier tier) {
        Bundle event = new Bundle();
        event.putSerializable("categoryTooth", tooth);
        event.putSerializable("categoryTier", tier);
        viewHolder.moreBox.setTag(event);
        viewHolder.moreBox.setOnClickListener(childClickListener);
        // A tier cid of -1 hides the more icon; any other cid shows it.
        viewHolder.moreIconView.setVisibility((-1L == tier.getCid() ? View.GONE : View.VISIBLE));
    }

    /**
     * Both the collapsed and expanded name and more-icon views carry the same Bundle, so either
     * row state reports the same group position.
     */
    private void bindGroupClicks(CategoryGroupViewHolder viewHolder, int groupPosition, CategoryTooth tooth) {
        Bundle event = new Bundle();
        event.putInt("pos", groupPosition);
        event.putSerializable("categoryTooth", tooth);
        viewHolder.collapseName.setTag(event);
        viewHolder.expandName.setTag(event);
        viewHolder.moreIconView.setTag(event);
        viewHolder.moreIconExpandView.setTag(event);
        viewHolder.collapseName.setOnClickListener(groupClickListener);
        viewHolder.expandName.setOnClickListener(groupClickListener);
        viewHolder.moreIconView.setOnClickListener(groupClickListener);
        viewHolder.moreIconExpandView.setOnClickListener(groupClickListener);
    }

    private void bindGroupImage(CategoryGroupViewHolder viewHolder, CategoryTooth tooth) {
        boolean hasImage;
        String imageUrl = tooth.getImageUrl();
        // True means an image URL is present and the icons are shown. When it is
        // false, the icons go invisible and their box is removed from the layout.
        hasImage = !TextUtils.isEmpty(imageUrl);
        int iconVisibility, iconBoxVisibility;
        iconVisibility = hasImage
                ? View.VISIBLE
                : View.INVISIBLE;
        iconBoxVisibility = hasImage
                ? View.VISIBLE
                : View.GONE;
        // With a URL, both icons load it with the default drawable as placeholder; without one,
        // they get the default drawable directly.
        if (hasImage) {
            ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.default_ic_glide, viewHolder.collapseIcon);
            ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.default_ic_glide, viewHolder.expandIcon);
        } else {
            viewHolder.collapseIcon.setImageResource(R.drawable.default_ic_glide);
            viewHolder.expandIcon.setImageResource(R.drawable.default_ic_glide);
        }
        viewHolder.collapseIcon.setVisibility(iconVisibility);
        viewHolder.expandIcon.setVisibility(iconVisibility);
        viewHolder.iconBox.setVisibility(iconBoxVisibility);
    }

    /**
     * Every view starts GONE on a white background, and only the matching case turns some on. A
     * store collection name shows the collapsed row on gray, with the more icon INVISIBLE so it
     * keeps its space. A NORMAL store switches between the expanded row (orange) and the collapsed
     * row by isExpanded. BRAND shows the collapsed row and the next arrow, and LINK shows only the
     * collapsed row. Any other store type leaves both rows GONE.
     */
    private void bindGroupVisibility(Context context, CategoryGroupViewHolder viewHolder, boolean isExpanded, CategoryTooth tooth) {
        int expandRowVisibility = View.GONE
                , moreIconVisibility = View.GONE
                , collapseRowVisibility = View.GONE
                , moreIconExpandVisibility = View.GONE
                , nextArrowVisibility = View.GONE;
        int backgroundColor = R.color.white;

        CategoryTooth.CategoryType categoryType = tooth.getCategoryType();
        if (CategoryTooth.CategoryType.STORE_COLLECTION_NAME == categoryType) {
            backgroundColor = R.color.ltgray_bcbcbc;
            collapseRowVisibility = View.VISIBLE;
            moreIconVisibility = View.INVISIBLE;
        } else {
            ToothItemVO.StoreType storeType = ToothItemVO.StoreType.valuesOf(tooth.getType());

            if (ToothItemVO.StoreType.NORMAL == storeType) {
                backgroundColor = isExpanded ? R.color.ltorange1 : R.color.white;
                expandRowVisibility = isExpanded ? View.VISIBLE : View.GONE;
                moreIconVisibility = isExpanded ? View.GONE : View.VISIBLE;
                moreIconExpandVisibility = isExpanded ? View.VISIBLE : View.GONE;
                collapseRowVisibility = isExpanded ? View.GONE : View.VISIBLE;
            } else if (ToothItemVO.StoreType.BRAND == storeType) {
                backgroundColor = R.color.white;
                collapseRowVisibility = View.VISIBLE;
                nextArrowVisibility = View.VISIBLE;
            } else if (ToothItemVO.StoreType.LINK == storeType) {
                backgroundColor = R.color.white;
                collapseRowVisibility = View.VISIBLE;
            }
        }

        viewHolder.expandRow.setVisibility(expandRowVisibility);
        viewHolder.collapseRow.setVisibility(collapseRowVisibility);
        viewHolder.moreIconView.setVisibility(moreIconVisibility);
        viewHolder.moreIconExpandView.setVisibility(moreIconExpandVisibility);
        // The collapsed-row more icon is reset to the collapsed drawable on every bind, whatever
        // its visibility.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_collapsed);
        viewHolder.moreIconView.setImageDrawable(drawable);
        viewHolder.nextArrowView.setVisibility(nextArrowVisibility);
        viewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
    }

    /**
     * onCategoryClick and onGroupMoreClick come from group rows, and onTierClick and
     * onLinearMoreClick come from child rows.
     */
    public interface CategoryClickListener {
        void onCategoryClick(int groupPos, CategoryTooth categoryTooth);

        void onLinearMoreClick(Bundle data);

        void onTierClick(CategoryTooth categoryTooth, CategoryTier categoryTier);

        void onGroupMoreClick(int groupPos);
    }

    /**
     * Holds paired views for the collapsed and expanded row states; bindGroupVisibility decides
     * which of them show.
     */
    private static class CategoryGroupViewHolder {
        TableRow collapseRow;
        ImageView collapseIcon;
        TextView collapseName;
        TableRow expandRow;
        ImageView expandIcon;
        TextView expandName;
        ImageView moreIconView;
        ImageView moreIconExpandView;
        View nextArrowView;
        LinearLayout iconBox;
        RelativeLayout itemLayout;
    }

    private static class CategoryChildViewHolder {
        TextView nameView;
        ImageView iconView, moreIconView;
        LinearLayout moreBox;
    }
}
