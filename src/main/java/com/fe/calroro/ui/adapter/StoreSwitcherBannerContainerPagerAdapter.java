/*
 * A pager adapter in which each page shows one theme's banner group inside a nested banner holder.
 * setThemes stores the groups three times over so the pager can wrap in both directions.
 * wrapPosition moves a position in the first or last copy to the matching place in the middle
 * copy. getPositionForSid finds a theme's page in the middle copy through a map from sid to theme
 * index. Page views are pooled and rebound through a Bundle of banners.
 */
package com.fe.calroro.ui.adapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.ThemeVO;
import com.fe.calroro.ui.adapter.holder.BannerHolder2;
import com.calroro.mobileapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StoreSwitcherBannerContainerPagerAdapter extends BasePagerAdapter {

    private BaseRecyclerAdapter.OnItemClickListener listener;
    /**
     * Maps a theme's sid to its index in the themes list passed to setThemes.
     */
    private SparseArray<Integer> sidToPosition = new SparseArray<>();
    /**
     * Three copies of the banner groups, one after another. Its size is three times the number of
     * groups.
     */
    private List<List<CmsItemVO>> groups = new ArrayList<>();
    private LinkedList<View> recycledViews = new LinkedList<>();

    public void setListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setThemes(List<ThemeVO> themes) {
        groups.clear();
        if (themes != null && !themes.isEmpty()) {
            List<List<CmsItemVO>> originalGroups = new ArrayList<>();
            for (int i = 0; i < themes.size(); i++) {
                ThemeVO theme = themes.get(i);
                if (theme == null) continue;
                int sid = theme.getSid();
                List<CmsItemVO> banners = theme.getBanners();
                sidToPosition.put(sid, i);
                originalGroups.add(banners);
            }
            // three copies so the pager can wrap around in both directions
            for (int i = 0; i < 3; i++) {
                groups.addAll(originalGroups);
            }
        }
        notifyDataSetChanged();
    }

    public List<CmsItemVO> getBanners(int position) {
        // Throws IndexOutOfBoundsException outside the range 0 to getCount() minus 1.
        return groups != null ? groups.get(position) : null;
    }

    public int wrapPosition(int position) {
        int first = 0;
        int last = 0;
        if (!groups.isEmpty()) {
            // The first copy runs from 0 to first minus 1, and the middle copy from first to last.
            int themeCount = groups.size() / 3;
            first = themeCount;
            last = first + themeCount - 1;
        }
        // For example, with 4 themes there are 12 pages. Position 1 becomes 5, position 9 becomes
        // 5, and positions 4 to 7 are returned unchanged.
        if (position < first) {
            position += first;
        } else if (position > last) {
            position -= first;
        }
        return position;
    }

    /**
     * Returns the sid's place in the middle copy, e.g. sid at index 2 with 4 themes gives 6. An
     * unknown sid gives -1.
     */
    public int getPositionForSid(int sid) {
        int index = sidToPosition.get(sid, -1);
        if (index < 0) {
            return -1;
        }
        int first = groups.isEmpty() ? 0 : groups.size() / 3;
        index += first;
        return index;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        BannerHolder2 holder;
        // The display mode and indicator background are set only once, when the view is inflated.
        // Pooled views keep them.
        if (recycledViews.size() == 0) {
            view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.component_store_switcher_banner_container_layout, container, false);
            holder = new BannerHolder2(view, listener);
            holder.setDisplayMode(R.layout.item_store_switcher_banner);
            holder.setIndicatorBackground(R.drawable.bg_pager_indicator_gray_gray);
            view.setTag(holder);
        } else {
            view = recycledViews.removeFirst();
            holder = (BannerHolder2) view.getTag();
        }
        Bundle args = createArgs(position);
        holder.loadBanners(args);
        container.addView(view);
        return view;
    }

    private Bundle createArgs(int position) {
        List<CmsItemVO> banners = getBanners(position);
        Bundle bundle = new Bundle();
        // The cast requires the theme's banner list object to implement Serializable.
        bundle.putSerializable("banner", (Serializable) banners);
        return bundle;
    }
}
