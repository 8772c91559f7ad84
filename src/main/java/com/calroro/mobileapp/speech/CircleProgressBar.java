/*
 * Draws a circular progress ring: a faint full circle in the chosen color at 30% of its alpha,
 * with an arc over it that sweeps clockwise from the top in proportion to progress over max.
 * Defaults set in the constructor are overridden by XML attributes, and both paints are then built
 * from the results. The setters update the fields and paints and request a redraw. The view is
 * always measured square, and the drawing bounds are inset by half the stroke so the stroke stays
 * inside the view.
 */
package com.calroro.mobileapp.speech;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.calroro.mobileapp.R;

public class CircleProgressBar extends View {
	private float strokeWidth;
	private float progress;

	private Paint backgroundPaint;
	private RectF bounds;
	private Paint progressPaint;

	private int color;
	private int max;
	private int min;
	private int startAngle = -90;

	public float getStrokeWidth() {
		return strokeWidth;
	}

	/**
	 * Changing the stroke also changes the inset bounds computed in onMeasure, which is why this
	 * calls requestLayout as well as invalidate.
	 */
	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		backgroundPaint.setStrokeWidth(strokeWidth);
		progressPaint.setStrokeWidth(strokeWidth);
		invalidate();
		requestLayout();
	}

	public float getProgress() {
		return progress;
	}

	/**
	 * setProgressWithAnimation animates this setter by the property name "progress", so it must
	 * keep this public signature.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
		invalidate();
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		// The background ring always uses the same color at 30% of its alpha, so both paints
		// change together.
		backgroundPaint.setColor(withAlpha(color, 0.3f));
		progressPaint.setColor(color);
		invalidate();
		requestLayout();
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// These are the defaults for when the XML omits an attribute. They are assigned before
		// initAttributes so the attribute reads can fall back to them.
		strokeWidth = 4;
		progress = 0f;
		max = 100;
		min = 0;
		startAngle = -90;
		color = Color.DKGRAY;

		// This must run in the constructor, because the paints it creates are used by every setter
		// and by onDraw.
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		bounds = new RectF();
		TypedArray attributes = context.getTheme()
				.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);

		try {
			strokeWidth = attributes.getDimension(R.styleable.CircleProgressBar_circleProgressStrokeWidth, strokeWidth);
			progress = attributes.getFloat(R.styleable.CircleProgressBar_circleProgressValue, progress);
			color = attributes.getInt(R.styleable.CircleProgressBar_circleProgressColor, color);
			min = attributes.getInt(R.styleable.CircleProgressBar_circleProgressMin, min);
			max = attributes.getInt(R.styleable.CircleProgressBar_circleProgressMax, max);
		} finally {
			// Recycling returns the TypedArray to the framework. It sits in finally so it happens
			// even if a read throws.
			attributes.recycle();
		}

		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(withAlpha(color, 0.3f));
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(strokeWidth);

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setColor(color);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawOval(bounds, backgroundPaint);

		// Example: progress 25 with max 100 gives 360 * 25 / 100 = 90 degrees, a quarter ring from
		// the top round to the right.
		float angle = 360 * progress / max;
		canvas.drawArc(bounds, startAngle, angle, false, progressPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Example: a 300x200 measure yields a 200x200 view. With strokeWidth 4, the bounds run
		// from 2 to 198 on both axes.
		int min = Math.min(width, height);
		setMeasuredDimension(min, min);
		bounds.set(0f + strokeWidth / 2, 0f + strokeWidth / 2, min - strokeWidth / 2, min - strokeWidth / 2);
	}

	/**
	 * @param color ARGB value for the color
	 * @param alpha Alpha properties, must be in [0.0f, 1.0f] range
	 * @return ARGB color with alpha
	 */
	public int withAlpha(int color, float alpha) {
		// Only the alpha channel is scaled. For example, opaque 255 times 0.3 is 76.5, which
		// rounds to 77.
		int a = Math.round(Color.alpha(color) * alpha);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		return Color.argb(a, r, g, b);
	}

	/**
	 * @param progress the progress it should animate to.
	 */
	public void setProgressWithAnimation(float progress) {
		// With a single target value, ObjectAnimator reads the start value from getProgress. It
		// then animates through setProgress over 1.5 seconds, slowing toward the end.
		ObjectAnimator animation = ObjectAnimator.ofFloat(this, "progress", progress);
		animation.setDuration(1500);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.start();
	}
}
