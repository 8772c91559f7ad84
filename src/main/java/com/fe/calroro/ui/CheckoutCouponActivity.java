/*
 * Lets the user pick one coupon from a list and returns it to the calling fragment as an activity
 * result. Coupons come from the intent or, when the intent carried none but did carry a product
 * list, from a service request built from the products and subtotal. A header row offers the
 * choice of no coupon. Coupons whose ids appear in the intent's selected map are passed to the
 * adapter as disabled and ignore taps. Every choice finishes the screen at once: RESULT_OK with
 * the coupon when the adapter has a selection, RESULT_CANCELED otherwise.
 */
package com.fe.calroro.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.ui.adapter.CheckoutCouponAdapter;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 購物車內折價券顯示列表
 *
 */
public class CheckoutCouponActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    // UI
    private LinearLayout noCouponRow;
    private Button cancelButton, okButton;
    private ListView couponListView;
    private ImageView notSelectingCheckbox;

    // Data
    private ApiList<Coupon> couponList;
    /**
     * Zero when the intent has no "subtotal" extra.
     */
    private int subtotal;
    private ArrayList<ProductDetail> productList;
    /**
     * Map from the "selected_coupon" extra, keyed by coupon id; coupons whose id is a key are
     * handed to the adapter as disabled and ignore taps.
     */
    private HashMap<String, Coupon> selectedCoupons;

    private TextView titleView;
    private CheckoutCouponAdapter adapter;

    private CloudServiceManager serviceManager;

    // Callback
    private final BaseCallback requestCallback = new BaseCallback() {

        @Override
        public void onEventWith(int event, Object data) {
            // Loading is hidden before the data is checked, so a null payload leaves the list as
            // it was.
            onPageEvent(52, null);
            if (data != null) {
                ApiList<Coupon> list = (ApiList<Coupon>) data;
                // Storing the fetched list makes later onStart calls show it instead of requesting
                // again, unless it came back empty.
                couponList = list;
                showCoupons(couponList);
            }
        }

        @Override
        public void onFailed(int event, int status, ApiException e) {
            App.logDebug(tag, "No Coupon Available");
            // Failure only hides loading; the list keeps whatever it showed before.
            onPageEvent(52, null);
        }

    };

    // Method
    public static void start(Fragment fragment, int requestCode, Bundle args) {
        // The result goes to the fragment's onActivityResult under the given request code; args
        // supplies the extras read in readExtras.
        Intent intent = new Intent(fragment.getContext(), CheckoutCouponActivity.class);
        intent.putExtras(args);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras();
        findViews();
        setupList();
        setListeners();
        // Default result, so finishing without a selection reports cancellation.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start: with no usable coupon list but a product list it requests coupons,
        // otherwise it shows the list it already has, which may be null.
        if (shouldUseLocalCoupons()) {
            requestCoupons(subtotal, productList);
        } else {
            showCoupons(couponList);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_checkout_coupon;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                // Cancel goes through back navigation without setting any result here.
                onBackPressed();
                break;
            case R.id.notSelectingCoupon:
                // Choosing no coupon clears the selection first, so finishWithSelectedCoupon finishes with the
                // cancelled result.
                setNotSelectingChecked(true);
                adapter.clearSelection();
                adapter.notifyDataSetChanged();
                finishWithSelectedCoupon();
                break;
            case R.id.btnOk:
                // OK returns whatever the adapter holds as selected, or the cancelled result if
                // nothing is.
                finishWithSelectedCoupon();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the header row, so list position 3 maps to adapter index 2, and a tap on
        // the header itself is ignored.
        int selected = position - 1;
        if (selected < 0) {
            return;
        }
        // Tapping a disabled coupon does nothing; any other coupon is selected and returned
        // immediately.
        if (!isCouponSelected(adapter.getCoupon(selected).getId())) {
            setNotSelectingChecked(false);
            adapter.setSelectedPosition(selected);
            adapter.notifyDataSetChanged();
            finishWithSelectedCoupon();
        }
    }

    @Override
    protected String getScreenName() {
        return "折價券列表";
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        serviceManager = CloudServiceManager.getInstance();
        serviceManager.toJsonParam(this);
    }

    private void readExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("data")) {
            // These casts assume the caller put exactly these types under each key.
            couponList = (ApiList<Coupon>) intent.getSerializableExtra("data");
        }
        if (intent.hasExtra("product_list")) {
            productList = (ArrayList<ProductDetail>) intent.getSerializableExtra("product_list");
        }
        if (intent.hasExtra("subtotal")) {
            subtotal = intent.getIntExtra("subtotal", 0);
        }
        if (intent.hasExtra("selected_coupon")) {
            selectedCoupons = (HashMap<String, Coupon>) intent.getSerializableExtra("selected_coupon");
        }
    }

    private void findViews() {
        cancelButton = (Button) findView(R.id.btnCancel);
        okButton = (Button) findView(R.id.btnOk);
        couponListView = (ListView) findView(R.id.checkout_coupon_list);
        titleView = findViewById(R.id.tvTitle);
    }

    private void setupList() {
        adapter = new CheckoutCouponAdapter(this);
        adapter.setDisabledCoupons(selectedCoupons);
        // The header holds the no-coupon row and its checkbox, and it shifts every item position
        // by one.
        View header = LayoutInflater.from(this).inflate(R.layout.item_checkout_coupon_header, couponListView, false);
        noCouponRow = header.findViewById(R.id.notSelectingCoupon);
        notSelectingCheckbox = header.findViewById(R.id.not_selecting_coupon_button);
        couponListView.addHeaderView(header);
        couponListView.setAdapter(adapter);
    }

    private void setListeners() {
        cancelButton.setOnClickListener(this);
        noCouponRow.setOnClickListener(this);
        okButton.setOnClickListener(this);
        couponListView.setOnItemClickListener(this);
    }

    private void showCoupons(ApiList<Coupon> couponList) {
        adapter.setSourceList(couponList);
        adapter.notifyDataSetChanged();
        if (couponList != null) {
            List<Coupon> coupons = couponList.getList();
            // The title shows the coupon count, e.g. 3 coupons fill the string with "3"; a null
            // list leaves the title unchanged.
            int count = coupons.size();
            titleView.setText(getString(R.string.checkout_coupon_title, String.valueOf(count)));
        }
    }

    private void setNotSelectingChecked(boolean checked) {
        // The no-coupon indicator uses the view's selected state as its checked state.
        notSelectingCheckbox.setSelected(checked);
    }

    // Action
    private void requestCoupons(int subtotal, ArrayList<ProductDetail> items) {
        Bundle args = new Bundle();
        // Products and subtotal go to service request 1045, with the results delivered to
        // requestCallback.
        args.putSerializable("product", items);
        args.putInt("subtotal", subtotal);
        onPageEvent(51, null);
        serviceManager.launchRequest(1045, args, requestCallback);
    }

    private void finishWithSelectedCoupon() {
        Coupon coupon = adapter.getSelectedCoupon();
        if (coupon != null) {
            Intent intent = new Intent();
            // The coupon is returned under the "com.fe.calroro.data" key.
            intent.putExtra("com.fe.calroro.data", coupon);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private boolean hasNoCoupons() {
        // True when the wrapper is null, its list is null or the list is empty.
        boolean result = true;
        if (couponList != null) {
            List<Coupon> coupons = couponList.getList();
            if (coupons != null) {
                result = coupons.isEmpty();
            }
        }
        return result;
    }

    private boolean shouldUseLocalCoupons() {
        // True only when no coupons were supplied and a product list exists to request them with;
        // e.g. an empty coupon list with products gives true, and a null list without products
        // gives false.
        boolean useLocal = hasNoCoupons();
        if (useLocal) {
            if (productList != null) {
                useLocal = true;
            } else {
                useLocal = false;
            }
        }
        return useLocal;
    }

    private boolean isCouponSelected(String couponAmstId) {
        if (selectedCoupons != null) {
            // A null map means no coupon is treated as already selected.
            return selectedCoupons.containsKey(couponAmstId);
        }
        return false;
    }
}
