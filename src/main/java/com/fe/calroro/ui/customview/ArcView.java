/*
 * Fills its whole area with one color except for one curved edge: the bottom when drawing down,
 * the top when drawing up. Color, arc height and direction come from XML attributes, with
 * defaults. onMeasure stores the width and height, and onDraw uses them to rebuild a single closed
 * path on every draw. Only the color can be changed after construction, and changing it triggers a
 * redraw.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.calroro.mobileapp.R;

public class ArcView extends View {

    public enum Direction {
        DRAW_DOWN, DRAW_UP
    }

    private Direction direction;
    private int width;
    private int height;
    private Paint paint;
    private Path path;
    private Rect rect;

    private int arcHeight;
    private int arcColor;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int defColor = ContextCompat.getColor(context, R.color.red_f34f59);
        int defArcHeight = getResources().getDimensionPixelOffset(R.dimen.default_arc_height);
        int defDirection = Direction.DRAW_DOWN.ordinal();


        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        arcColor = array.getColor(R.styleable.ArcView_arcColor, defColor);
        arcHeight = array.getDimensionPixelSize(R.styleable.ArcView_arcHeight, defArcHeight);
        // The attribute's integer is used directly as an enum ordinal: 0 is DRAW_DOWN and 1 is
        // DRAW_UP.
        direction = Direction.values()[array.getInt(R.styleable.ArcView_arcDirection, defDirection)];
        array.recycle();

        initPaint();
    }

    public void setArcColor(int arcColor) {
        this.arcColor = arcColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing is skipped until onMeasure has stored a non-zero size.
        if(height == 0 || width == 0)
            return;

        paint.setColor(arcColor);
        path.reset();

        // Down: the sides stop arcHeight above the bottom and the control point sits arcHeight
        // below it. With height 200 and arcHeight 20, the sides end at y=180 and the control point
        // is at y=220. A quadratic curve passes halfway between its chord and its control point at
        // the middle, so the center of the curve touches y=200, the bottom edge.
        if(Direction.DRAW_DOWN == direction) {
            path.moveTo(0, 0);
            path.lineTo(0, height - arcHeight);
            path.quadTo(width/2, height + arcHeight, width, height - arcHeight);
            path.lineTo(width, 0);
            path.close();
        } else {
            // Up mirrors the down case: the ends sit at y=arcHeight and the control point at
            // -arcHeight, which puts the middle of the curve at y=0, the top of the view.
            path.moveTo(0, arcHeight);
            path.quadTo(width/2, -arcHeight, width, arcHeight);
            path.lineTo(width, height);
            path.lineTo(0, height);
            path.close();
        }

        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Holds the width spec's mode, not a size, and hides the field of the same name, which is
        // reached through this.
        final int width = MeasureSpec.getMode(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int height = MeasureSpec.getMode(heightMeasureSpec);

        // The stored size is replaced only by an exact spec; on other passes the earlier value is
        // kept.
        if(width == MeasureSpec.EXACTLY){
            this.width = maxWidth;
        }
        if(height == MeasureSpec.EXACTLY){
            this.height = maxHeight;
        }

        // Falls back to the default size only while nothing has been stored yet. Once set, a size
        // survives later non-exact passes.
        if(this.width == 0){
            this.width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        }
        if(this.height == 0){
            this.height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        }

        setMeasuredDimension(this.width, this.height);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.FILL);

        path = new Path();
        rect = new Rect();
    }
}
