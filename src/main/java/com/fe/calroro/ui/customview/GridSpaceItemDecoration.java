/*
 * Spaces items in a RecyclerView grid so the gap between neighbours in a line equals the
 * configured space, optionally with the same space on the outer edges. getItemOffsets checks the
 * layout manager, derives the item's slot within its line from the adapter position, and picks one
 * of two helpers by orientation; each helper splits the space between adjacent items as fractions
 * of the span count.
 */
package com.fe.calroro.ui.customview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fe.calroro.App;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final String tag = GridSpaceItemDecoration.class.getSimpleName();
    private final boolean includeEdge;
    private final int verticalSpace;
    private final int horizontalSpace;

    public GridSpaceItemDecoration(boolean includeEdge, int space) {
        this(includeEdge, space, space);
    }

    public GridSpaceItemDecoration(boolean includeEdge, int verticalSpace, int horizontalSpace) {
        this.includeEdge = includeEdge;
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;

        App.logDebug(tag, "Edge Need Space: " + includeEdge + ", Vertical Space:" + verticalSpace + ", Horizontal Space:" + horizontalSpace);
    }

    /**
     * Used for horizontal grids, where column is the item's slot across the height. With
     * includeEdge, tops and bottoms step by space/spanCount so touching items add up to the full
     * space, the first line gets a left offset and every item a right one. Without it, lastColumn
     * is the position in the final line with this slot and only that item drops its right offset:
     * 7 items, 3 spans gives (3-1)*3+0 = 6 for slot 0.
     */
    private void setVerticalOffsets(int itemPosition, int column, int spanCount, int toltalCount, Rect outRect) {
        if (this.includeEdge) {
            outRect.top = verticalSpace - column * verticalSpace / spanCount;
            outRect.bottom = (column + 1) * verticalSpace / spanCount;

            if (column == 0) {
                outRect.top = verticalSpace;
            } else if (column == spanCount - 1) {
                outRect.bottom = verticalSpace;
            }

            if (itemPosition < spanCount) {
                outRect.left = horizontalSpace;
            }

            outRect.right = horizontalSpace;

        } else {

            int lastColumn = (int) (Math.ceil(toltalCount / (double) spanCount) - 1) * spanCount + column;

            outRect.top = (verticalSpace * column) / spanCount;
            outRect.bottom = verticalSpace - (verticalSpace * (column + 1)) / spanCount;

            outRect.right = (itemPosition == lastColumn) ? 0 : horizontalSpace;
        }
    }

    /**
     * Used for vertical grids. With space 12 and 3 spans and edges on, left/right come out 12/4,
     * 8/8, 4/12, so inner gaps are 4+8 = 12; with edges off they are 0/8, 4/4, 8/0. Rows after the
     * first get a top offset.
     */
    private void setHorizontalOffsets(int itemPosition, int column, int spanCount, Rect outRect) {
        if (this.includeEdge) {
            outRect.left = horizontalSpace - column * horizontalSpace / spanCount;
            outRect.right = (column + 1) * horizontalSpace / spanCount;

            if (itemPosition < spanCount) {
                outRect.top = verticalSpace;
            }

            outRect.bottom = verticalSpace;
        } else {
            outRect.left = horizontalSpace * column / spanCount;
            outRect.right = horizontalSpace - (horizontalSpace * (column + 1)) / spanCount;

            if (itemPosition >= spanCount) {
                outRect.top = verticalSpace;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // A null layout manager also fails this check.
        if (!(layoutManager instanceof GridLayoutManager)) {
            throw new IllegalArgumentException("The GridSpaceItemDecoration must setup with GridLayoutManager");
        }

        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        final int spanCount = gridLayoutManager.getSpanCount();

        if (1 > spanCount) {
            throw new IllegalArgumentException("The GridSpaceItemDecoration work on at least 1 span count.");
        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        int totalItemCount = 0;

        // With no adapter the count stays 0, which in the edge-less horizontal case makes
        // lastColumn negative, so no item matches it.
        if (null != adapter && (totalItemCount = adapter.getItemCount()) < 0) return;

        final int orientation = gridLayoutManager.getOrientation();
        final int position = parent.getChildAdapterPosition(view);
        final int column = position % spanCount;

        // 1 is the vertical orientation constant.
        if (1 == orientation) {
            setHorizontalOffsets(position, column, spanCount, outRect);
        } else {
            setVerticalOffsets(position, column, spanCount, totalItemCount, outRect);
        }

    }
}
