/*
 * A base pager adapter that remembers which page view the pager last made primary, so callers can
 * reach the current page through getPrimaryView.
 */
package com.fe.calroro.ui.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePagerAdapter extends PagerAdapter {

    /**
     * Null until the pager first calls setPrimaryItem.
     */
    private View primaryView;

    public View getPrimaryView() {
        return this.primaryView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast requires subclasses to return the page View itself from instantiateItem.
        primaryView = (View) object;
    }
}
