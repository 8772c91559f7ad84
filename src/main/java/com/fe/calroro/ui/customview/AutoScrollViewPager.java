/*
 * Advances the pager one page every interval milliseconds on the main thread until it is stopped.
 * startAutoScroll posts a task that increments currentPage and reposts itself. A page-change
 * listener keeps currentPage in step with manual scrolling, halts the task during any drag or
 * settle, and restarts a full interval once the pager is idle. The optional running listener
 * receives each page position, both from scroll callbacks and from the timer.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;

import com.fe.calroro.App;

public class AutoScrollViewPager extends ViewPager {

    /**
     * Delay in milliseconds between automatic page advances.
     */
    private int interval = 3000;

    private Handler handler;

    /**
     * Page index the next advance starts from; updated both by scroll callbacks and by the timer
     * task.
     */
    private int currentPage = 0;

    private boolean paused = false;

    private OnRunningListener runningListener;

    public AutoScrollViewPager(Context context) {
        super(context);
        initView();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void startAutoScroll(){
        if(handler != null) {
            // Removing the task first keeps only one copy queued, so repeated calls reset the
            // timer instead of stacking up advances.
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, interval);
        }
    }

    public void stopAutoScroll(){
        if(handler != null)
            handler.removeCallbacks(autoScrollTask);
    }

    public void setOnRunningListener(OnRunningListener listener) {
        runningListener = listener;
    }

    private void initView(){
        addOnPageChangeListener(pageChangeListener);
        handler = new Handler(getContext().getMainLooper());
    }

    private final OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a scroll, position is the first of the visible pages, so currentPage follows
            // a swipe while it is happening.
            currentPage = position;

            if(runningListener != null) {
                runningListener.onRunningPageChanged(currentPage);
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Every state change halts the timer and only the idle state restarts it, so no
            // advance fires while a drag or settle is in progress.
            stopAutoScroll();
            paused = true;

            switch (state){
                case ViewPager.SCROLL_STATE_DRAGGING:
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;

                case ViewPager.SCROLL_STATE_IDLE:
                    paused = false;
                    startAutoScroll();
                    break;
            }
        }
    };

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (!paused) {
                    currentPage++;
                    setCurrentItem(currentPage);
                    // Reposting keeps the task running every interval until stopAutoScroll or a
                    // scroll state change removes it.
                    handler.postDelayed(autoScrollTask, interval);
                    if(runningListener != null) {
                        runningListener.onRunningPageChanged(currentPage);
                    }
                }
            }catch (Exception e){
                // Exceptions are recorded and swallowed. If setCurrentItem throws, the repost is
                // skipped and the loop stops. If the listener throws, the repost has already
                // happened and the loop goes on.
                App.recordException(e);
            }
        }
    };

    public interface OnRunningListener {
        void onRunningPageChanged(int page);
    }
}
