/*
 * Wraps a drawer layout that holds a promotion menu panel with an animated expandable category
 * list. The constructor stores the drawer listener before initViews so it can be registered there,
 * and the drawer starts locked closed until a caller unlocks it. openDrawer and closeDrawer both
 * target the promotion menu panel. setCategories refills the adapter, and the index-based getters
 * read tiers and tier items back from that same adapter, so positions from group and child click
 * callbacks map to the data currently shown. The drawer's tag lets callers attach arbitrary state
 * and read it back later.
 */
package com.fe.calroro.ui.viewholder;

import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fe.calroro.model.CategoryTier;
import com.fe.calroro.model.CategoryTierItem;
import com.fe.calroro.ui.adapter.CategoryFilterAdapter;
import com.calroro.mobileapp.R;
import com.idunnololz.widgets.AnimatedExpandableListView;

import java.util.ArrayList;

public class FilterDrawerViewHolder extends BaseViewHolder {
    private DrawerLayout drawerLayout;
    private View promotionMenuLayout;
    private AnimatedExpandableListView filterList;
    private CategoryFilterAdapter filterAdapter;
    private DrawerLayout.DrawerListener drawerListener;
    private TextView drawerTitle;

    /**
     * The listener has to be assigned before initViews runs, because initViews registers it on the
     * drawer; reversing these two lines would register null.
     */
    public FilterDrawerViewHolder(View itemView, DrawerLayout.DrawerListener drawerListener) {
        super(itemView);
        this.drawerListener = drawerListener;
        initViews();
    }

    @Override
    protected void initViews() {
        this.drawerLayout = rootView.findViewById(R.id.drawer_layout);
        this.promotionMenuLayout = rootView.findViewById(R.id.promotion_menu_layout);
        this.filterList = rootView.findViewById(R.id.aelv_filter_list);
        this.drawerTitle = rootView.findViewById(R.id.tvDrawerTitle);

        // Init Category List Adapter
        filterAdapter = new CategoryFilterAdapter(getContext());
        filterList.setAdapter(filterAdapter);

        // Init Drawer Layout
        drawerLayout.addDrawerListener(drawerListener);
        // In locked-closed mode the user cannot swipe the drawer open, but openDrawer can still
        // open it from code.
        lockDrawer();
    }

    public void openDrawer(){
        drawerLayout.openDrawer(promotionMenuLayout);
    }

    public void lockDrawer(){
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer(){
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void closeDrawer(){
        drawerLayout.closeDrawer(promotionMenuLayout);
    }

    public void setDrawerTag(Object tag){
        drawerLayout.setTag(tag);
    }

    public void setDrawerTitle(String title){
        drawerTitle.setText(title);
    }

    /**
     * Flips the group between expanded and collapsed using the list's animated variants, so a
     * group click handler can call this with the clicked position.
     */
    public void toggleGroup(int position){
        if (filterList.isGroupExpanded(position)) {
            filterList.collapseGroupWithAnimation(position);
        } else {
            filterList.expandGroupWithAnimation(position);
        }
    }

    public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener groupClickListener){
        filterList.setOnGroupClickListener(groupClickListener);
    }

    public void setOnChildClickListener(ExpandableListView.OnChildClickListener childClickListener){
        filterList.setOnChildClickListener(childClickListener);
    }

    /**
     * Clearing first makes repeated calls replace the categories instead of appending to them;
     * notifyDataSetChanged then redraws the expandable list.
     */
    public void setCategories(ArrayList<CategoryTier> categories){
        // Refill Categories List
        filterAdapter.clear();
        filterAdapter.addTiers(categories);
        filterAdapter.notifyDataSetChanged();
    }

    public Object getDrawerTag(){
        return this.drawerLayout.getTag();
    }

    /**
     * The indexes are the group and child positions that the expandable list passes to its click
     * listeners, since the list is backed by this adapter.
     */
    public CategoryTierItem getCategoryItem(int parentIndex, int childIndex){
        return filterAdapter.getTierItem(parentIndex, childIndex);
    }

    public CategoryTier getCategoryTier(int parentIndex) {
        return filterAdapter.getTier(parentIndex);
    }
}
