/*
 * A GridView that measures itself tall enough to show all its rows instead of scrolling within a
 * bounded height.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SearchButtonGridView extends GridView {

	public SearchButtonGridView(Context context) {
		super(context);
	}

	public SearchButtonGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchButtonGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Largest AT_MOST height so the grid expands to show all its rows
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The shift keeps the size within the 30 bits a MeasureSpec leaves beside its two mode
		// bits. The width spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);

	}

}
