/*
 * Drives a ViewPager that shows a list of image names starting at a chosen page. Each call to show
 * builds a fresh adapter through the subclass's createAdapter, installs it, re-registers the page
 * change listener, then jumps to the requested page. getCurrentPosition reads the pager's current
 * page at any time.
 */
package mk.app.service.widget.viewer;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public abstract class ViewerController {
    private final String tag = ViewerController.class.getSimpleName();

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private Context context;


    public ViewerController(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
    }

    /**
     * Called on every show, so each call gets a new adapter built from that call's list.
     */
    protected abstract BaseViewerPagerAdapter createAdapter(ArrayList<String> items);

    /**
     * Takes effect at the next show, which is when the listener is registered with the pager.
     */
    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void show(ArrayList<String> items, int startPosition) {
        showPages(items, startPosition);
    }

    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    private void showPages(ArrayList<String> items, final int position) {
        BaseViewerPagerAdapter pagerAdapter = createAdapter(items);

        viewPager.setAdapter(pagerAdapter);
        // The listener is removed before it is added, so repeated calls register it only once.
        // A null listener is added as given.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // The new adapter is installed and refreshed before setCurrentItem, so the position refers
        // to the new list's pages.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
    }
}
