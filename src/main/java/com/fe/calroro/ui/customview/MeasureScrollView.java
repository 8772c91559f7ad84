/*
 * A ScrollView whose height is capped at a pixel size read from the measureFixedHeight XML
 * attribute. It grows with its content up to that cap and scrolls whatever lies beyond it.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.calroro.mobileapp.R;

public class MeasureScrollView extends ScrollView {
    /**
     * Fallback size in pixels, used when the layout gives no measureFixedHeight attribute.
     */
    private final int defaultHeight = 200;
    /**
     * Stays 0 when the view is built with only a Context, or in the layout editor, because
     * readAttributes does not run in those cases.
     */
    private int fixedHeight;

    public MeasureScrollView(Context context) {
        super(context);
    }

    public MeasureScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor preview, so no styleable lookup happens there.
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
    }

    public MeasureScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs){
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MeasureScrollView);
            fixedHeight = attributes.getDimensionPixelSize(R.styleable.MeasureScrollView_measureFixedHeight, defaultHeight);
            attributes.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec. With fixedHeight 200 and content 500 tall, the view
        // measures 200 and scrolls the rest.
        int newMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newMeasureSpec);
    }
}
