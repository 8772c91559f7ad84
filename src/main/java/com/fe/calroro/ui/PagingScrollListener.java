package com.fe.calroro.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A paging scroll listener. Reports changes of the last visible position and asks
 * {@code ScrollCallback} for the next page when scrolling nears the end of the list.
 */
public class PagingScrollListener extends RecyclerView.OnScrollListener {

    /**
     * When the last visible position plus this threshold exceeds the item count, the next page is
     * requested.
     */
    private int visibleThreshold = 18;
    private int lastPosition = 0;
    private int lastVisiblePosition = 0;    // for last visible changes
    private boolean loadingEnabled = true;
    private RecyclerView.LayoutManager layoutManager;
    private ScrollCallback callback;


    public interface ScrollCallback {
        void onReachedEnd(int itemCount);
        void onLastVisibleChanged(int lastVisible);
    }

    public PagingScrollListener(LinearLayoutManager layoutManager, ScrollCallback callback) {
        this.layoutManager = layoutManager;
        this.callback = callback;
    }

    /**
     * The stored threshold is two less than the value passed, so setVisibleThreshold(10) keeps 8.
     */
    public void setVisibleThreshold (int visibleThreshold) {
        this.visibleThreshold = visibleThreshold - 2;
    }

    /**
     * Clears the remembered count and allows loading again, e.g. after the list is refilled from
     * scratch.
     */
    public void reset() {
        lastPosition = 0;
        loadingEnabled = true;
    }

    /**
     * Stops the end check from requesting until the item count grows again or reset is called.
     */
    public void pause() {
        loadingEnabled = false;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalElements = layoutManager.getItemCount();
        int lastDone = 0;

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager slm = (StaggeredGridLayoutManager) layoutManager;
            int[] array = slm.findLastVisibleItemPositions((int[]) null);
            lastDone = findMax(array);
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) layoutManager;
            lastDone = glm.findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            lastDone = llm.findLastVisibleItemPosition();
        }

        // Position 0 is never reported, and a report is sent only when the position differs from
        // the last one.
        if (lastDone > 0 && lastVisiblePosition != lastDone) {
            lastVisiblePosition = lastDone;
            callback.onLastVisibleChanged(lastVisiblePosition);
        }

        // A smaller count than remembered means the list shrank; an empty list turns loading back
        // on.
        if (totalElements < lastPosition) {
            onListShrunk(totalElements);
        }

        if (loadingEnabled && totalElements > lastPosition) {
            // new items arrived: remember the count and wait for the end of the list
            onListGrown(totalElements);
        }

        // A request is sent only while the flag is off, i.e. after growth was recorded and before
        // the page is requested; the flag then turns on so one page is asked for only once.
        if (!loadingEnabled && (visibleThreshold + lastDone) > totalElements) {
            // close to the end of the list: ask for the next page
            requestNextPage(totalElements);
        }
    }

    /**
     * Returns the largest entry, or 0 for an empty array; the first entry seeds the maximum so
     * negative values are kept.
     */
    private int findMax(int[] array) {
        int max = 0;
        for (int i = 0; i < array.length; i++) {
            if (i == 0) {
                max = array[i];
            } else if (array[i] > max) {
                max = array[i];
            }
        }
        return max;
    }

    private void onListShrunk(int totalItemCount) {
        lastPosition = totalItemCount;
        if (totalItemCount == 0) {
            loadingEnabled = true;
        }
    }

    private void onListGrown(int totalItemCount) {
        loadingEnabled = false;
        lastPosition = totalItemCount;
    }

    private void requestNextPage(int totalItemCount) {
        // The end of the list is reported through onReachedEnd with the current item count.
        callback.onReachedEnd(totalItemCount);
        loadingEnabled = true;
    }
}
