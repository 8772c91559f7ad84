/*
 * Shows a product's images in a ViewPager with a row of dot indicators, one per image. setImages
 * rebuilds the dots, rewires the page-change listener and touch listener, and hands the URLs to a
 * pager adapter created once in findViews. The page-change listener keeps exactly the current
 * page's dot selected.
 */
package com.fe.calroro.ui.adapter.holder;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fe.calroro.ui.adapter.ProductImagePagerAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

public class ProductImageViewHolder extends BaseHolder {

	/**
	 * Used as the width, height and start margin of each dot; LayoutParams takes these values in
	 * pixels.
	 */
	private final int indicatorSize = 15;
	private int indicatorDrawable = R.drawable.bg_pager_indicator_gray_gray;
	private ViewPager viewPager;
	private LinearLayout indicatorRow;
	private ProductImagePagerAdapter pagerAdapter;
	/**
	 * Never changed in this class, so each rebuild selects the first dot.
	 */
	private int selectedIndex = 0;
	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			updateIndicator(ProductImageViewHolder.this, position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	private View.OnClickListener clickListener;
	private View.OnTouchListener touchListener;

	public ProductImageViewHolder(View itemView, View.OnTouchListener listener, View.OnClickListener clickListener) {
		super(itemView);
		this.clickListener = clickListener;
		this.touchListener = listener;
	}

	@Override
	protected void findViews() {
		viewPager = itemView.findViewById(R.id.view_pager_product);
		indicatorRow = itemView.findViewById(R.id.view_indicator_row);
		pagerAdapter = new ProductImagePagerAdapter(clickListener);
	}

	@Override
	public void bind(Object items) {
		setImages((List<String>) items);
	}

	public void setImages(List<String> imageUrls) {
		// A null or empty list leaves the previous images and dots as they were; this also keeps
		// buildIndicators from reading a dot that does not exist.
		if (null == imageUrls || imageUrls.isEmpty()) {
			return;
		}
		buildIndicators(imageUrls.size());
		// Removing before adding keeps one listener registered even when the same holder is bound
		// many times.
		viewPager.removeOnPageChangeListener(pageChangeListener);
		viewPager.addOnPageChangeListener(pageChangeListener);
		viewPager.setOnTouchListener(touchListener);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.setImageUrls(imageUrls);
		// The URLs are set after the adapter is attached, and notifyDataSetChanged makes the pager
		// redraw with them.
		pagerAdapter.notifyDataSetChanged();
	}

	private void buildIndicators(int size) {
		indicatorRow.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
		// One LayoutParams object is shared by every dot since they all have the same size.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
		params.setMarginStart(indicatorSize);
		ImageView indicator = null;
		for (int i = 0; i < size; i++) {
			// Inflated with no parent so the params set next are the ones used when the dot is
			// added to the row.
			indicator = (ImageView) inflater.inflate(R.layout.item_pager_indicator, null);
			indicator.setLayoutParams(params);
			indicator.setSelected(false);
			indicator.setBackground(ContextCompat.getDrawable(getContext(), indicatorDrawable));
			indicatorRow.addView(indicator);
		}
		indicatorRow.getChildAt(selectedIndex).setSelected(true);
	}

	private void updateIndicator(ProductImageViewHolder holder, int selectedPosition) {
		if (null != holder) {
			int count = indicatorRow.getChildCount();
			for (int i = 0; i < count; i++) {
				// Exactly one dot ends up selected; a position beyond the dot count leaves all
				// dots unselected.
				indicatorRow.getChildAt(i).setSelected(selectedPosition == i);
			}
		}
	}
}
