package com.fe.calroro.ui.customview;

import android.content.Context;
import android.graphics.Rect;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.fe.calroro.ui.adapter.BasePagerAdapter;

import java.lang.reflect.Field;

/**
 * Outer pager that hosts pages which may themselves contain a pager, so horizontal drags can be
 * routed between the two.
 */
public class ContainerViewPager extends ViewPager {
    private TouchHitListener touchHitListener;

    private DurationScroller scroller;

    /**
     * The id of the view pager placed in the {@link #ContainerViewPager}.
     */
    private int innerViewPagerId = 0;

    /**
     * The flag to disable scroll event.
     */
    private boolean scrollDisabled;

    public interface TouchHitListener {
        /**
         * Receives the raw MotionEvent action of a touch that landed outside the inner pager's
         * current page.
         */
        void onTouchHit(int olyPager);
    }

    public ContainerViewPager(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // Must run before any scroll starts, so every page change uses the adjustable-duration
        // scroller.
        initScroller();
    }

    public ContainerViewPager(Context context) {
        this(context, null);
    }

    public void setOnTouchHitListener(TouchHitListener l) {
        touchHitListener = l;
    }


    public void setInnerViewPagerId(int id) {
        innerViewPagerId = id;
    }

    public void setEnableScroll(boolean enabled) {
        this.scrollDisabled = !enabled;
    }

    /**
     * Throws NullPointerException if initScroller failed, because scroller stays null then.
     */
    public void setScrollDuration(int duration) {
        scroller.setDuration(duration);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // With children present this always reports that it can scroll, in either direction.
        boolean hasAdapterItems = getChildCount() > 0;

        return hasAdapterItems == false ?
               super.canScrollHorizontally(direction) :
               true;
    }

    @Override
    protected boolean canScroll(View v,
                                boolean checkV,
                                int dx,
                                int x,
                                int y) {
        boolean hasAdapterItems = getChildCount() > 0;
        // Only a nested ViewPager other than this one is claimed scrollable, so a drag over it is
        // left to the child instead of being taken by this pager.
        boolean isViewPager = v != this && v instanceof ViewPager;

        return hasAdapterItems == false || isViewPager == false ?
               super.canScroll(v, checkV, dx, x, y) :
               true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrolling is enabled, a touch handleTouch leaves goes on to the pager's own
        // drag handling.
        return handleTouch(ev) || !scrollDisabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event) || !scrollDisabled && super.onTouchEvent(event);
    }

    private void initScroller() {
        try {
            // Replace the pager's scroller with one of adjustable duration
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            Field m0 = ViewPager.class.getDeclaredField("sInterpolator");
            m0.setAccessible(true);
            Interpolator interpolator = (Interpolator)m0.get(null);
            // The scroller reuses ViewPager's own interpolator, so only the duration differs from
            // the default animation.
            scroller = new DurationScroller(getContext(), interpolator);

            f.set(this, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            // On failure the default scroller stays in place and scroller remains null.
            e.printStackTrace();
        }
    }

    /**
     * 移動速度控制器
     */
    private class DurationScroller extends Scroller {
        /**
         * Defaults to 0 until setDuration is called, which makes scroll animations jump at once.
         */
        private int duration;

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored in favour of the configured one.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    private void notifyTouchHit(int action) {
        if (touchHitListener != null) {
            touchHitListener.onTouchHit(action);
        }
    }

    /**
     * Zero means no inner pager is configured; see hasInnerViewPager.
     */
    private int getInnerViewPagerId() {
        return innerViewPagerId;
    }

    private boolean hasInnerViewPager() {
        return innerViewPagerId != 0;
    }

    /**
     * Handle the touch event. Decide should we scolling the pager or
     * the child pager.
     *
     * We defined that the prior scroll pager is the innerViewPager,
     * not {@link #ContainerViewPager}; after that we will handle the touch event.
     *
     * @param ev the event we have touch.
     * @return true is needed to intercept event, otherwise false.
     */
    private boolean handleTouch(MotionEvent ev) {
        boolean interceptEvent = false;

        if (hasAdapterItems()) {
            final View adapterView = findAdapterView(this);
            final View view = findInnerViewPager(adapterView);

            if (view instanceof ViewPager) {
                final View pagerAdapterView = findAdapterView((ViewPager) view);

                if (pagerAdapterView != null) {
                    final float x = ev.getX();
                    final float y = ev.getY();

                    // The touch point is located at the view pager.
                    boolean touchOnView = isTouchInside(pagerAdapterView, x, y);
                    boolean scroll = !touchOnView;

                    if (touchOnView == false) {
                        // Only intercepts outside the inner page, and only while scrolling is
                        // disabled, which swallows the drag.
                        interceptEvent = scroll && scrollDisabled ? true : false;
                        notifyTouchHit(ev.getAction());
                    }
                } /* The inner pager has no pages */
                else if (((ViewPager) view).getChildCount() == 0) {
                    notifyTouchHit(ev.getAction());
                }
            }
        }

        return interceptEvent;
    }

    /**
     * to check if there are items in the adapter.
     *
     * @return true means there is at least 1 item, otherwise false.
     */
    private boolean hasAdapterItems() {
        PagerAdapter adapter = getAdapter();
        boolean hasItems = adapter != null && adapter.getCount() > 0;

        return hasItems;
    }

    /**
     * Judge the touch point is inside the certain view or not.
     *
     * @param view the view to have a try
     * @param touchX touch-point x
     * @param touchY touch-point y
     * @return true is on the view, otherwise false
     */
    private boolean isTouchInside(View view, float touchX, float touchY) {
        boolean isInside = false;

        // A null view counts as not touched.
        if (view != null) {
            Rect hitBox = new Rect();
            int paddingStart = view.getPaddingStart();
            int paddingTop = view.getPaddingTop();
            int paddingEnd = view.getPaddingEnd();
            int paddingBottom = view.getPaddingBottom();

            // The hit rect is in the parent's coordinates; it is moved into this pager's touch
            // coordinates (less this pager's scroll), and the padding is removed so touches on the
            // padding count as outside.
            view.getHitRect(hitBox);
            offsetDescendantRectToMyCoords((View) view.getParent(), hitBox);
            hitBox.offset(-getScrollX(), -getScrollY());

            hitBox.left += paddingStart;
            hitBox.top += paddingTop;
            hitBox.right -= paddingEnd;
            hitBox.bottom -= paddingBottom;

            // Coordinates are truncated to int, so for example 10.9 tests as 10.
            isInside = hitBox.contains((int)touchX, (int)touchY);
        }

        return isInside;
    }
    /**
     * Find the view of the current positioned of a pager's adapter.
     *
     * @param pager the ViewPager whose adapter to find
     * @return item view if it is found, otherwise return null.
     */
    private View findAdapterView(ViewPager pager) {
        PagerAdapter pagerAdapter = pager.getAdapter();
        View view = null;

        // Find current view
        if (pagerAdapter instanceof BasePagerAdapter) {
            view = ((BasePagerAdapter)pagerAdapter).getPrimaryView();
        } else {
            // A pager without an adapter has no current view.
            boolean hasItems = pagerAdapter != null && pagerAdapter.getCount() > 0;

            if (hasItems) {
                // This assumes the child index matches the adapter position, which holds only when
                // every page is attached in order.
                view = pager.getChildAt(pager.getCurrentItem());
            }
        }

        return view;
    }

    /**
     * Find the ViewPager inside the parent view
     *
     * @param parent the parent view to find the child view pager
     * @return view pager if found, otherwise null
     */
    private View findInnerViewPager(View parent) {
        // While the current page is not known yet, parent is null and no inner pager is found.
        View childView = hasInnerViewPager() && parent != null ? parent.findViewById(getInnerViewPagerId()) : null;

        return childView;
    }
}
