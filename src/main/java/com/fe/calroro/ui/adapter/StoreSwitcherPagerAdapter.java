/*
 * A pager adapter for the store switcher's theme pages. The theme list is tripled so the pager can
 * wrap around. wrapPosition gives the middle-copy position to jump to, or -1 when the position is
 * already in the middle copy. indexOfSid searches only that middle copy. Page views are pooled and
 * rebound from a Bundle built from the position and its theme.
 */
package com.fe.calroro.ui.adapter;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.ThemeVO;
import com.fe.calroro.ui.adapter.holder.ThemeHolder;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StoreSwitcherPagerAdapter extends PagerAdapter {

    private BaseRecyclerAdapter.OnItemClickListener listener;
    private List<ThemeVO> themes = new ArrayList<>();
    private LinkedList<View> recycledViews = new LinkedList<>();

    public void setListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setThemes(List<ThemeVO> themes) {
        // The argument must not be null, because each copy is added with addAll.
        this.themes.clear();
        // three copies so the pager can wrap around in both directions
        for (int i = 0; i < 3; i++) {
            this.themes.addAll(themes);
        }
        notifyDataSetChanged();
    }

    public int wrapPosition(int position) {
        int first = 0;
        int last = 0;
        if (!themes.isEmpty()) {
            // The middle copy runs from themeCount to 2 * themeCount - 1.
            int themeCount = themes.size() / 3;
            first = themeCount;
            last = first + themeCount - 1;
        }
        // For example, with 3 themes there are 9 pages. Position 1 becomes 4, position 7 becomes
        // 4, and position 4 gives -1, meaning no jump is needed.
        if (position < first) {
            position += first;
        } else if (position > last) {
            position -= first;
        } else {
            position = -1;
        }
        return position;
    }

    public int indexOfSid(int sid) {
        int first = 0;
        // With last at -1 and no themes, the loop below does not run and the result is -1.
        int last = -1;
        if (!themes.isEmpty()) {
            int themeCount = themes.size() / 3;
            first = themeCount;
            last = first + themeCount - 1;
        }
        // Only the middle copy is searched, so a match is always a page with room to swipe both
        // ways. Null themes are skipped.
        for (int i = first; i <= last; i++) {
            ThemeVO theme = themes.get(i);
            if (theme != null && theme.getSid() == sid) {
                return i;
            }
        }
        return -1;
    }

    public synchronized ThemeVO getTheme(int position) {
        // Passing -1, the no-jump result of wrapPosition, gives null instead of throwing.
        return themes == null || -1 == position ? null : themes.get(position);
    }

    @Override
    public int getCount() {
        return themes == null ? 0 : themes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        ThemeHolder holder;
        // Pooled views are reused with their ThemeHolder, which bindData rebinds.
        if (recycledViews.size() == 0) {
            view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_store_switcher_view, container, false);
            holder = new ThemeHolder(view, listener);
            view.setTag(holder);
        } else {
            view = recycledViews.removeFirst();
            holder = (ThemeHolder) view.getTag();
        }
        ThemeVO theme = getTheme(position);
        Bundle args = createArgs(position, theme);
        holder.bindData(args);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    private Bundle createArgs(int position, ThemeVO item) {
        Bundle bundle = new Bundle();
        // The holder receives the virtual position under "pos" and the theme under "data".
        bundle.putInt("pos", position);
        bundle.putSerializable("data", item);
        return bundle;
    }
}
