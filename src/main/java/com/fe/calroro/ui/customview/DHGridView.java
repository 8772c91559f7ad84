/*
 * A grid view that, when its layout height is wrap_content, is measured against the largest
 * allowed height so it takes the height of all its rows.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class DHGridView extends GridView {
    public DHGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DHGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /* Use view height by wrap content */
        if (this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // The shift keeps the size clear of the two bits a measure spec uses for its mode.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec , heightMeasureSpec);
    }
}
