/*
 * Draws a row of page-indicator dots with one dot selected. Construction adds a single template
 * dot. setCount replaces all children with count new dots and selects the stored index, or the
 * first dot if that index is out of range. setIndicatorIndex moves the selection among the
 * existing children without updating indicatorIndex.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calroro.mobileapp.R;

public class BannerDotView extends LinearLayout {
    private static final String TAG = BannerDotView.class.getSimpleName();

    private int count = 0;
    private int indicatorIndex = 0;

    public BannerDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // count is still 0 at this point, so the rebuild inside addTemplateDot does nothing and
        // the template dot stays.
        addTemplateDot();
    }

    public BannerDotView(Context context) {
        // Chains to the three-argument constructor, which adds the single template dot.
        this(context, null);
    }

    public BannerDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setIndicatorIndex(int index) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // An index outside 0..childCount-1 leaves every dot unselected.
            getChildAt(i).setSelected(index == i);
        }
    }

    public void setCount(int count) {
        this.count = count;
        // Rebuilds the dots for the new count, then invalidates.
        rebuildDots();
        invalidate();
    }

    private void addTemplateDot() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View firstItem = mInflater.inflate(R.layout.item_pager_indicator_white_gray, this, false);
        addView(firstItem);

        rebuildDots();
    }

    private void rebuildDots() {
        boolean isUpdate = true;
        // No rebuild happens for a count of 0 or less, or when the child count already matches.
        // For example, setCount(1) right after construction keeps the template dot, because one
        // child already exists.
        isUpdate = isUpdate && count > 0;
        isUpdate = isUpdate && count != getChildCount();
        if (isUpdate) { // indicator dots have changed, update the view
            final int countCache = count;
            int liveIndex = indicatorIndex;
            if (liveIndex < 0 || countCache <= liveIndex) {
                liveIndex = 0;
            }
            indicatorIndex = liveIndex;

            removeAllViews();
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            // Sizes are 15 by 15 raw pixels with a 15-pixel start margin, not density-scaled
            // units, and every dot shares this one params object.
            final LayoutParams layoutParams = new LayoutParams(15, 15);
            layoutParams.setMarginStart(15);

            for (int i = 0; i < countCache; i++) {
                ImageView firstItem = (ImageView) mInflater.inflate(R.layout.item_pager_indicator, null);
                firstItem.setLayoutParams(layoutParams);
                firstItem.setSelected(false);
                addView(firstItem);
            }
            // After the check above, liveIndex is within 0..count-1 and count is at least 1, so
            // this child exists.
            getChildAt(liveIndex).setSelected(true);
        }
    }
}
