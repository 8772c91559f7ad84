/*
 * Draws a gradient over the list after its rows are drawn, stretched across the whole view so the
 * fadeColors lie on top of the content.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {
    /**
     * The gradient spreads these colors evenly from top to bottom, so the first and last entries
     * sit at the top and bottom edges.
     */
    private int[] fadeColors = new int[]{0xFFFFFFFF, 0x00FFFFFF, 0x00FFFFFF, 0xFFFFFFFF};
    private GradientDrawable fadeDrawable;

    public CustomListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomListView(
            Context context,
            AttributeSet attrs,
            int defStyle
    ) {
        super(context, attrs, defStyle);
        initFadeDrawable();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the gradient above the children rather than beneath them.
        super.dispatchDraw(canvas);
        drawFade(canvas);
    }

    private void initFadeDrawable(){
        if (fadeDrawable == null){
            fadeDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, fadeColors);
        }
    }

    private void drawFade(Canvas canvas){
        fadeDrawable.setBounds(0, 0, getWidth(), getHeight());
        fadeDrawable.draw(canvas);
    }
}
