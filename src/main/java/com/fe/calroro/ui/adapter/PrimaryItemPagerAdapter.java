/*
 * Remembers the page ViewPager last reported as primary; getCurrentView is null until that first
 * happens.
 */
package com.fe.calroro.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

public abstract class PrimaryItemPagerAdapter extends PagerAdapter {
  @Nullable
  private View currentView;

  @Nullable
  public View getCurrentView() {
    return currentView;
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    super.setPrimaryItem(container, position, object);
    // The cast requires each subclass's instantiateItem to return the page View itself.
    currentView = (View) object;
  }
}
