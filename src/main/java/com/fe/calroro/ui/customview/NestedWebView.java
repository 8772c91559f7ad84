/*
 * WebView that takes part in nested scrolling as a child, so a scrolling parent can move with it.
 * On each move, the finger delta is offered to the parent first through a pre-scroll. The part
 * this view can scroll itself is then estimated, and the rest is reported to the parent as
 * unconsumed. The event is shifted by how far the view itself moved in the window, and the running
 * total of that shift is kept across the gesture so later events stay in consistent coordinates.
 * Nested scrolling starts on touch down and stops on up, cancel or a pointer leaving.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * WebView that passes its touch scrolling on to a nested scrolling parent.
 */
public class NestedWebView extends WebView implements NestedScrollingChild {

    /**
     * Finger position from the previous event, with any window shift already removed.
     */
    private int lastMotionX;
    private int lastMotionY;

    private NestedScrollingChildHelper nestedScrollingHelper;
    /**
     * Total movement of this view in the window during the current gesture. It is reset on each
     * ACTION_DOWN.
     */
    private int scrollOffsetX;
    private int scrollOffsetY;
    /**
     * Reused for every move. scrollOffset receives the amounts the parent consumed in pre-scroll,
     * and scrollConsumed receives the view's shift in the window.
     */
    private final int[] scrollOffset = new int[2], scrollConsumed = new int[2];

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
        initNestedScrolling();
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initNestedScrolling();
    }

    private void initNestedScrolling() {
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;

        // x and y are read before the offset below, so lastMotionX and lastMotionY stay in the
        // event's own coordinates.
        int action = MotionEventCompat.getActionMasked(event);

        if (action == MotionEvent.ACTION_DOWN) {
            scrollOffsetX = scrollOffsetY = 0;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        event.offsetLocation(scrollOffsetX, scrollOffsetY);
        MotionEvent vtev = MotionEvent.obtain(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = x;
                lastMotionY = y;

                boolean canX = canScrollHorizontally(-1) || canScrollHorizontally(1);
                boolean canY = canScrollVertically(-1) || canScrollVertically(1);
                // Asks only for the axes on which the page can currently scroll in some direction.
                startNestedScroll((canX ? SCROLL_AXIS_HORIZONTAL : 0) | (canY ? SCROLL_AXIS_VERTICAL : 0));

                result = super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // The delta is positive when the finger moves up or left, which scrolls content
                // down or right.
                int deltaX = lastMotionX - x;
                int deltaY = lastMotionY - y;
                if (dispatchNestedPreScroll(deltaX, deltaY, scrollOffset, scrollConsumed)) {
                    deltaX -= scrollOffset[0];
                    deltaY -= scrollOffset[1];
                    vtev.offsetLocation(scrollConsumed[0], scrollConsumed[1]);
                    scrollOffsetX += scrollConsumed[0];
                    scrollOffsetY += scrollConsumed[1];
                }
                // Removes the window shift so the next delta is not counted twice.
                lastMotionX = x - scrollConsumed[0];
                lastMotionY = y - scrollConsumed[1];

                int oldX = getScrollX();
                int oldY = getScrollY();
                // Clamping only at 0 estimates this view's share. For example, with scrollY 5 and
                // deltaY -20, newScrollY is 0 and scrolledDeltaY is -5, so -15 is reported to the
                // parent as unconsumed.
                int newScrollX = Math.max(0, oldX + deltaX);
                int newScrollY = Math.max(0, oldY + deltaY);
                int scrolledDeltaX = newScrollX - oldX;
                int scrolledDeltaY = newScrollY - oldY;

                if (dispatchNestedScroll(scrolledDeltaX, scrolledDeltaY, deltaX - scrolledDeltaX, deltaY - scrolledDeltaY, scrollConsumed)) {
                    lastMotionX -= scrollConsumed[0];
                    lastMotionY -= scrollConsumed[1];
                    vtev.offsetLocation(scrollConsumed[0], scrollConsumed[1]);
                    scrollOffsetX += scrollConsumed[0];
                    scrollOffsetY += scrollConsumed[1];
                }

                // The WebView scrolls itself from the shifted copy of the event, which is recycled
                // after use.
                result = super.onTouchEvent(vtev);
                vtev.recycle();
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                result = super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() > 1) {
                    // With a second finger down, the parent is told not to intercept, so
                    // multi-touch gestures stay with the WebView.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    result = super.onTouchEvent(event);
                } else {
                    result = false;
                }
                break;

            default:
                // Other actions are not passed to the WebView.
                result = false;
                break;
        }

        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }

}
