/*
 * Shows the checkout result by reusing OrderDetailActivity for the order given in dealId plus the
 * extra bundle, turning its cancel button into "continue shopping" and its back button into a home
 * icon. Both buttons open the home screen and finish; any other click goes to the superclass.
 */
package com.fe.calroro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fe.calroro.ui.activity.ActivityFactory;
import com.calroro.mobileapp.R;

public class OrderCheckoutResultActivity extends OrderDetailActivity implements View.OnClickListener {
	
	public static void start(Context context, final String orderId, Bundle bundle) {
		Intent newIntent = new Intent(context, OrderCheckoutResultActivity.class);
		newIntent.putExtra("dealId", orderId);
		// Keys in the bundle overwrite dealId if the bundle holds a value under that key as well.
		newIntent.putExtras(bundle);
		context.startActivity(newIntent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupButtons uses the inherited cancelButton and backButton, so super.onCreate must have
		// set both of them first.
		setupButtons();
	}
	
	private void setupButtons() {
		cancelButton.setOnClickListener(this);
		cancelButton.setText(getString(R.string.odetail_continue_shopping));
		
		backButton.setOnClickListener(this);
		backButton.setText("");
		backButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.nav_home),
				null, null, null);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
		case R.id.btnCancel:
			startActivity(ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.Home));
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
