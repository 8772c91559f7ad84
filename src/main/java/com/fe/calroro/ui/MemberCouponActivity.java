/*
 * Lists the user's coupons under three tabs. Each onStart reloads the list through a
 * CouponListTask. When the task finishes, showCoupons hands the result to CouponListAdapter and
 * resets to the first tab. The tab buttons only change the adapter's status filter, the list/empty
 * visibility and the empty text. Tapping a coupon that has a description and at least one suitable
 * field opens MemberCouponDetailActivity with the coupon as an extra.
 */
package com.fe.calroro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fe.calroro.api.CouponListTask;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model.CouponList;
import com.fe.calroro.ui.adapter.CouponListAdapter;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class MemberCouponActivity extends BaseActivity {

	@Override
	protected String getScreenName() {
		return "折價券列表";
	}

	// Instance
	private TextView emptyText;
	private Button backButton, enableButton, disableButton, prepareButton;
	private ListView listView;
    private CouponListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		getWindow().setBackgroundDrawable(null);
		findViews();
		setupAdapter();
        setListeners();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every return to the screen, so coming back from the detail page fetches again
		// and resets to the first tab.
		loadCoupons();
	}
	
	// [A] Initialization.

	public void findViews() {
		backButton = (Button) findView(R.id.btnBack);
		listView = (ListView) findView(R.id.list);
		enableButton = (Button) findView(R.id.btnEnable);
		disableButton = (Button) findView(R.id.btnDisable);
		prepareButton = (Button) findView(R.id.btnPrepare);
		emptyText = (TextView) findView(R.id.tvEmpty);
	}

	public void setupAdapter() {
		adapter = new CouponListAdapter(this);
        // Starts on filter 1, the same filter showCoupons selects once data arrives.
        adapter.setStatusFilter(1);
        listView.setAdapter(adapter);
	}

    // [B] On view requests.
    
    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Coupon item = adapter.getCoupon(position);
				// Coupons with no description, or with neither suitable field, do not open. The
				// detail page therefore always has a description and at least one suitable line to
				// show.
				if (UiHelper.isNullOrEmpty(item.getDescription()) 
						|| (UiHelper.isNullOrEmpty(item.getSuitableC()) && UiHelper.isNullOrEmpty(item.getSuitableS()))) {
					return;
				}
				Intent intent = new Intent(getContext(), MemberCouponDetailActivity.class);
				intent.putExtra("com.fe.calroro.data", item);
				startActivity(intent);
			}
        }); 
        enableButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tabs map to status filters as enable 1, disable 2 and prepare 0. The values go
				// straight to the adapter.
				setFilter(1);
				updateTabState(true, false, false, false);
			}
		});
        disableButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setFilter(2);
				updateTabState(false, true, false, false);
			}
		});
        prepareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setFilter(0);
				updateTabState(false, false, false, true);
			}
		});
    }
	
	private void updateTabState(boolean state1, boolean state2, boolean state3, boolean state4) {
		enableButton.setSelected(state1);
		disableButton.setSelected(state2);
		prepareButton.setSelected(state4);
		// getCount is read after the caller's setFilter has applied the new filter, so the empty
		// view matches the chosen tab. Callers must call setFilter first. For example, tapping
		// disable with no filter-2 coupons hides the list and shows the second empty text.
		if (adapter.getCount() == 0) {
			listView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		}
		if (state1) {
			emptyText.setText(R.string.shoppingmoney_empty1);
		}
		if (state2) {
			emptyText.setText(R.string.shoppingmoney_empty2);
		}	
		if (state3) {
			emptyText.setText(R.string.shoppingmoney_empty3);
		}
		if (state4) {
			emptyText.setText(R.string.shoppingmoney_empty4);
		}
	}

    // [C] Private

    private void loadCoupons() {

        CouponListTask task = new CouponListTask(getContext(), false) {

			// The status-error and finish callbacks cast to CouponList before passing the model on
			// to the handle methods below.
			@Override
			public void onApiStatusError(BaseModel object) {
                handleStatusError((CouponList) object);
			}

			@Override
			public void onFinish(BaseModel object, Exception e) {
                handleFinish((CouponList)object, e);
			}

            @Override
            public void onApiConnectError(Exception e) {
                // Network failures close the loading dialog and show the generic response error
                // instead of a list.
                super.onApiConnectError(e);
                dismissLoadingDialog();
                showToastRes(R.string.response_error);
            }

            public void handleStatusError(CouponList object) {
                super.onApiStatusError(object);
                dismissLoadingDialog();
                showToast(getString(R.string.response_error));
            }

            public void handleFinish(CouponList object, Exception e) {
                // UI work is skipped when the activity is already closing by the time the request
                // ends.
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                showCoupons(object);
            }
        };

        showLoadingIfNetwork();
        task.execute(new String[] { "" });
    }

	private void showCoupons(CouponList object) {
		adapter.setSourceList(object);
		setFilter(1);
		updateTabState(true, false, false, false);
	}

	/**
	 * notifyDataSetChanged makes the list redraw with the new filter and makes getCount report the
	 * filtered size.
	 */
	private void setFilter(int filter) {
		adapter.setStatusFilter(filter);
		adapter.notifyDataSetChanged();
	}
}
