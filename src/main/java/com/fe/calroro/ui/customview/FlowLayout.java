/*
 * Lays out children in rows from left to right, starting a new row when a child would pass the
 * right padding or when the previous child asks for a line break. onMeasure computes each child's
 * position and stores it in the child's FlowLayout.LayoutParams, and onLayout just places children
 * at those stored positions, so measure must run before layout. Each child may override the
 * layout's horizontal spacing with its own trailing space. Red marks are drawn over children that
 * have a trailing space or a line break.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calroro.mobileapp.R;

public class FlowLayout extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Paint for the red marks drawn in drawChild.
     */
    private Paint linePaint;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            // Attributes are read from R.styleable.FlowLayout. Spacing is 0 when the
            // attribute is missing.
            horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_flowHorizontalSpacing, 0);
            verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_flowVerticalSpacing, 0);
        } finally {
            a.recycle();
        }
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(2f);
    }

    @Override
    protected FlowLayout.LayoutParams generateDefaultLayoutParams() {
        return new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public FlowLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FlowLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected FlowLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // Copies only width and height. trailingSpace starts at 0 here, so such a child gets no
        // spacing instead of horizontalSpacing unless trailingSpace is set to -1.
        return new FlowLayout.LayoutParams(lp.width, lp.height);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The marks are drawn after the child, so they appear on top of it.
        boolean more = super.drawChild(canvas, child, drawingTime);

        FlowLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // Draws a bracket across the trailing gap at the child's vertical middle, with 8-pixel
        // ticks at both ends.
        if (lp.trailingSpace>0) {
            float right = child.getRight();
            float startY = child.getTop() + child.getHeight() / 2f;
            float endY = startY + 4f;
            startY -= 4f;
            canvas.drawLine(right, startY, right, endY, linePaint);
            canvas.drawLine(right, startY + 4f, right + lp.trailingSpace, startY + 4f, linePaint);
            canvas.drawLine(right + lp.trailingSpace, startY, right + lp.trailingSpace, endY, linePaint);
        }

        // Draws a small hook at the child's right edge.
        if (lp.lineBreak) {
            float right = child.getRight();
            float startY = child.getTop() + child.getHeight() / 2f + 6f;
            canvas.drawLine(right, startY - 6f, right, startY, linePaint);
            canvas.drawLine(right, startY, right + 6f, startY, linePaint);
        }

        return more;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i=0; i<count; i++) {
            View child = getChildAt(i);
            FlowLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Positions come from the last onMeasure pass and are relative to this view.
            int x = lp.positionX;
            int y = lp.positionY;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In this method x holds the top of the current row and y the horizontal position within
        // that row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingRight();
        // With an UNSPECIFIED width, wrapping never happens: everything stays on one row, even
        // after a lineBreak.
        boolean constrainedWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = this.getPaddingTop();
        int y = this.getPaddingLeft();
        int lineHeight = 0;
        int maxLineWidth = 0;
        boolean lineBreak = false;
        int spacing = 0;

        int count = getChildCount();
        for (int i=0; i<count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            FlowLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
            spacing = lp.trailingSpace >= 0 ? lp.trailingSpace : horizontalSpacing;
            // Example with paddingLeft 10, maxWidth 290, spacing 20 and three children 100 wide:
            // the first is placed at y 10, the second at 130. The third would reach 350, past 290,
            // so it wraps with maxLineWidth 250 - 20 = 230.
            if (constrainedWidth && (lineBreak || y + child.getMeasuredWidth() > maxWidth)) {
                // Need new line
                x += lineHeight + verticalSpacing;
                maxLineWidth = Math.max(maxLineWidth, y - spacing);
                y = this.getPaddingLeft();
                lineHeight = 0;
            }

            // Stored for onLayout to use.
            lp.positionX = y;
            lp.positionY = x;

            y += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            lineBreak = lp.lineBreak;
        }

        // In the example above, the final row ends at y 130, giving 110 after spacing. The width
        // is therefore max(230, 110) plus the right padding: 240.
        maxLineWidth = Math.max(maxLineWidth, y - spacing) + this.getPaddingRight();
        int totalHeight = x + lineHeight + this.getPaddingBottom();
        setMeasuredDimension(resolveSize(maxLineWidth, widthMeasureSpec), resolveSize(totalHeight, heightMeasureSpec));
    }

    /**
     * Per-child layout information associated with FlowLayout.
     *
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Written by onMeasure and read by onLayout.
         */
        int positionX;
        int positionY;

        /**
         * Space after this child; replaces the layout's horizontal spacing when not negative.
         */
        public int trailingSpace;

        /**
         * When true, the next child starts on a new line.
         */
        public boolean lineBreak;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray sa = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);
            try {
                // -1 when the attribute is absent means the layout's horizontalSpacing is used.
                trailingSpace = sa.getDimensionPixelSize(R.styleable.FlowLayout_Layout_layout_flowTrailingSpace, -1);
                lineBreak = sa.getBoolean(R.styleable.FlowLayout_Layout_layout_flowLineBreak, false);
            } finally {
                sa.recycle();
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
