/*
 * A pager adapter for the login banners that cycles through two fixed layouts in an endless pager.
 * The page count is virtual, and each position is reduced by the item count to choose a layout.
 * Views are inflated fresh for every page and are not reused.
 */
package com.fe.calroro.ui.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calroro.mobileapp.R;

import java.util.Arrays;
import java.util.List;

public class LoginBannerPagerAdapter extends PagerAdapter {

    private static final String TAG = LoginBannerPagerAdapter.class.getSimpleName();
    private static final List<Integer> layoutIds = Arrays.asList(
            R.layout.component_login_banner,
            R.layout.component_login_second_banner);

    /**
     * Only the size of this list is read. The layouts themselves always come from layoutIds.
     */
    private List items;

    public LoginBannerPagerAdapter() {
        setItems(layoutIds);
    }

    public void setItems(List items) {
        this.items = items;
    }

    public int getRealCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getCount() {
        // More than one item gives Integer.MAX_VALUE virtual pages, which allows endless swiping.
        return items == null ? 0 : items.size() > 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realCount = getRealCount();
        // For example, position 5 with two items gives index 1, which is the second banner layout.
        // The index must stay within the two layoutIds entries.
        int index = position % realCount;
        int layoutRes = layoutIds.get(index);
        View view = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
