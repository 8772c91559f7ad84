/*
 * Runs the coupon flow in fragments under a CouponPresenter. The activity receives the
 * product-detail callbacks and passes each one to the presenter when the presenter also implements
 * ProductDetailCallback. Page events are sent to the fragments, and back presses are offered to
 * the fragment before the activity handles them.
 */
package com.fe.calroro.ui.activity;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.presenter.BasePresenter;
import com.fe.calroro.presenter.CouponPresenter;
import com.fe.calroro.provider.ProductDetailCallback;
import com.calroro.mobileapp.R;

public class CouponFlowControlActivity extends BaseFragmentActivity<CouponPresenter> implements ProductDetailCallback<Coupon.Category, Coupon> {
    private static final String TAG = CouponFlowControlActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter has to be set before initialize, because initialize is reached through
        // getPresenter().
        setPresenter(new CouponPresenter(this));
        getPresenter().initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().onStop();
    }

    @Override
    public void onEmpty() {
        // The call is forwarded only when the presenter also implements the callback; otherwise it
        // is dropped.
        BasePresenter presenter = getPresenter();
        if (presenter instanceof ProductDetailCallback) {
            ((ProductDetailCallback) presenter).onEmpty();
        }
    }

    @Override
    public void onProductDetail(ProductDetail detail) {
        BasePresenter presenter = getPresenter();
        if (presenter instanceof ProductDetailCallback) {
            ((ProductDetailCallback) presenter).onProductDetail(detail);
        }
    }

    @Override
    public void onNavigate(int functionId, Bundle args, boolean pushStack) {
        // A null args is replaced with an empty Bundle, so replaceFragment gets a non-null bundle.
        if (args == null) {
            args = new Bundle();
        }

        // Ids 0 and 1 need nothing extra, 10 finishes the activity, and unknown ids are only
        // logged; the toolbar setup and replaceFragment below run for every id.
        switch (functionId) {
            case 0:
            case 1:
                break;
            case 10:
                finish();
                break;

            default:
                App.logDebug(TAG, "Unknown functionID:" + functionId);
                break;
        }

        setBackNavigationEnabled(true);
        setToolbarVisible(true);
        replaceFragment(null, args, pushStack);
    }

    @Override
    public void onPageEvent(int eventId, Object eventData) {
        // No event is handled here; the log records whether a fragment received it.
        boolean notified = dispatchEventToFragment(eventId, eventData);
        App.logInfo(TAG, "UpdateUi() " + eventId + ", isNotified:" + notified);
    }

    @Override
    public boolean consumeBackPress() {
        // Returns whether a fragment consumed the back press.
        return dispatchBackToFragment();
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.header_toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setToolbar(toolbar);
        getActionBarHelper().setDisplayTitle(false);
        setBackNavigationEnabled(true);
        toolbar.setNavigationOnClickListener(backClickListener);
        titleView.setOnClickListener(toolbarClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_flow_control;
    }

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    private final View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.toolbar_title:
                    dispatchEventToFragment(1200, v);
                    break;

            }
        }
    };
}
