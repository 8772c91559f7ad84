/*
 * Draws a divider drawable between the items of a RecyclerView that uses a LinearLayoutManager.
 * getItemOffsets reserves a gap the size of the drawable before every item except adapter position
 * 0, and onDrawOver then paints the drawable into those gaps, following the list's orientation.
 * The divider can come from the theme's listDivider or from a resource. With the resource
 * constructor, drawFirst and drawLast also paint a divider before the first attached child and
 * after the last one.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * When null, getItemOffsets adds no space and onDrawOver draws nothing of its own.
     */
    private Drawable divider;

    private boolean drawFirst = false;
    private boolean drawLast = false;

    /**
     * Takes the divider from the theme's listDivider attribute, leaving drawFirst and drawLast
     * false.
     */
    public DividerItemDecoration(Context context, AttributeSet attrs) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    public DividerItemDecoration(Context context, int resId, boolean firstItem, boolean lastItem) {
        divider = ContextCompat.getDrawable(context, resId);
        drawFirst = firstItem;
        drawLast = lastItem;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (divider == null){
            return;
        }

        // Position 0 reserves no gap. A view with no adapter position (-1) also passes this check
        // and gets no gap.
        final int position = parent.getChildPosition(view);
        if (position < 1){
            return;
        }

        int orientation = getOrientation(parent);
        // Only the leading edge is offset: top in a vertical list, left in a horizontal one. The
        // gap equals the drawable's intrinsic height or width.
        if (orientation == LinearLayoutManager.VERTICAL) {
            final int size = divider.getIntrinsicHeight();
            outRect.top = size;
        } else {
            final int size = divider.getIntrinsicWidth();
            outRect.left = size;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        if (divider == null){
            super.onDrawOver(c, parent, state);
            return;
        }

        final int orientation = getOrientation(parent);
        final int count = parent.getChildCount();

        // Along the cross axis the bounds are fixed once from the parent's padding. Along the main
        // axis they are recomputed for each child in the loop.
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        int size;

        if (orientation == LinearLayoutManager.VERTICAL){
            size = divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else {
            size = divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        // These indexes count the children currently attached to the RecyclerView, not adapter
        // positions.
        int firstItem = 0;
        if (!drawFirst) {
            firstItem = 1;
        }

        for (int i = firstItem; i < count; i++){

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider fills the gap above the child, outside its top margin. With top 120,
                // margin 8 and height 2, it spans 110 to 112.
                top = child.getTop() - params.topMargin - size;
                bottom = top + size;
            } else {
                left = child.getLeft() - params.leftMargin - size;
                right = left + size;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        // Places one more divider just past the last attached child's bottom or right margin.
        if (drawLast && count > 0) {
            final View child = parent.getChildAt(count - 1);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                top = child.getBottom() + params.bottomMargin;
                bottom = top + size;
            } else {
                left = child.getRight() + params.rightMargin;
                right = left + size;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Called on every offset and draw pass, so a layout manager that is not a LinearLayoutManager
     * fails as soon as the list lays out.
     */
    private int getOrientation(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } else {
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
    }

}
