/*
 * Shows one coupon's description and, when they are present, its two suitable texts with their
 * titles. The coupon arrives as a Serializable extra read once in onCreate, and showCoupon fills
 * the views on each onStart.
 */
package com.fe.calroro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class MemberCouponDetailActivity extends BaseActivity {

	@Override
	protected String getScreenName() {
		return "折價券說明";
	}

	// Instance
	private Button backButton;
	private TextView descText;
	private TextView suitableCText;
	private TextView suitableSText;

	private TextView suitableSTitle, suitableCTitle;
	/**
	 * Set once by readExtras from the "com.fe.calroro.data" extra that MemberCouponActivity puts
	 * on the intent.
	 */
	private Coupon coupon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupondetail);
		getWindow().setBackgroundDrawable(null);
		readExtras();
        findViews();
        // setListeners sets a listener on backButton, so it must run after findViews has
        // assigned it.
        setListeners();
    }

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every onStart, so the views are refilled from the same coupon each time the
		// screen comes back.
		showCoupon();
	}

	// [A] Initialization.

	private void readExtras() {
		try {
			// If the extra is missing, the error is reported and coupon stays null; showCoupon then
			// throws on coupon.
			coupon = (Coupon) getIntent().getExtras().getSerializable("com.fe.calroro.data");
		} catch (Exception e) {
			App.recordContextException(getContext(), e);
		}
	}

    // [B] On view requests.
    
    private void findViews() {
		backButton = (Button) findView(R.id.btnBack);
		descText = (TextView) findView(R.id.tvDesc);
		suitableSText = (TextView) findView(R.id.tvSuitable);
		suitableSTitle = (TextView) findView(R.id.suitable_title);
		suitableCTitle = (TextView) findView(R.id.suitable_category_title);
		suitableCText = (TextView) findView(R.id.tvSuitableCategory);
    }
    
	private void setListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

    // [C] Private

	private void showCoupon() {
        // The description is always set. The two suitable sections keep the layout's visibility
        // unless their text is non-empty, in which case text and title are shown together.
        descText.setText(coupon.getDescription());
		String suitableS = coupon.getSuitableS();
		if (!UiHelper.isNullOrEmpty(suitableS)) {
			suitableSText.setText(suitableS);
			suitableSText.setVisibility(View.VISIBLE);
			suitableSTitle.setVisibility(View.VISIBLE);
		}
		String suitableC = coupon.getSuitableC();
		if (!UiHelper.isNullOrEmpty(suitableC)) {
			suitableCText.setText(suitableC);
			suitableCText.setVisibility(View.VISIBLE);
			suitableCTitle.setVisibility(View.VISIBLE);
		}
	}
}
