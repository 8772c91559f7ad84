/*
 * A fragment state pager adapter over fragments added by the caller, each with its own title.
 * notifyFragments forwards an event to every fragment that implements ItemEventListener.
 */
package com.fe.calroro.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fe.calroro.ui.fragment.ItemEventListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept in step with titles, so the fragment and title at the same index belong together.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public SimpleViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The pager is not notified here, so fragments are expected to be added before the adapter is
     * attached.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public void notifyFragments(int type, int action, Object key, String searchForm) {

        if ((fragments != null && !fragments.isEmpty())) {
            // Listeners are called in the order the fragments were added. Fragments that do not
            // implement ItemEventListener are skipped.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment f = fragments.get(i);
                if (f instanceof ItemEventListener) {
                    ItemEventListener listener = (ItemEventListener) f;
                    listener.onEventReceived(type, action, key, searchForm);
                }
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
