/*
 * Holds references to the viewer's views, found by ids that a subclass provides. The constructor
 * looks them all up at once through bindViews, which can be called again to rebind to another root
 * view.
 */
package mk.app.service.widget.viewer;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

public abstract class ViewerHolder {
    public ViewPager viewPager;
    public PagerTabStrip tabStrip;
    public TextView title;
    public View infoView;
    public View footerView;
    public View closeView;
    public View counterView;

    public ViewerHolder(View providerView) {
        // Runs before a subclass's own field initializers, so the id getters must not depend on
        // subclass instance state.
        bindViews(providerView);
    }

    public void bindViews(View providerView) {
        // findViewById returns null for an id not present under providerView, so any of these
        // fields can be null.
        viewPager = providerView.findViewById(getViewPagerId());
        tabStrip = providerView.findViewById(getTabStripId());
        title = providerView.findViewById(getTitleId());
        infoView = providerView.findViewById(getInfoViewId());
        footerView = providerView.findViewById(getFooterViewId());
        closeView = providerView.findViewById(getCloseViewId());
        counterView = providerView.findViewById(getCounterViewId());
    }

    protected abstract int getViewPagerId();
    protected abstract int getTabStripId();
    protected abstract int getTitleId();
    protected abstract int getInfoViewId();
    protected abstract int getFooterViewId();
    protected abstract int getCloseViewId();
    protected abstract int getCounterViewId();
}
