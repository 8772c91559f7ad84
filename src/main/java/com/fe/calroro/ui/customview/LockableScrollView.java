/*
 * A ScrollView whose scrolling can be switched off at runtime through setScrollingEnabled. While
 * it is off, the view does not intercept touches from its children and does not claim gestures
 * that start on it.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {

    /**
     * Starts true, so the view behaves like a plain ScrollView until it is disabled.
     */
    private boolean scrollingEnabled = true;

    public LockableScrollView(Context context) {
        this(context, null);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // While disabled, returning false for ACTION_DOWN means this view does not take the
            // gesture, so the later moves of that gesture are not sent here.
            if (scrollingEnabled)
                result = super.onTouchEvent(event);
            break;

        default:
            result = super.onTouchEvent(event);
            break;
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While disabled, the short-circuit skips super and returns false, which leaves every
        // touch to the children.
        return scrollingEnabled && super.onInterceptTouchEvent(event);
    }

}
