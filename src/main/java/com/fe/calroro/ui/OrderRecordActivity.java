/*
 * Lists the user's orders, choosing between two order requests by the int orderType extra, which
 * defaults to 0. onCreate finds the views, attaches the adapter and listeners, then requests
 * orders while raising page event 51; cloudListener receives the result, ends that state with
 * event 52 and fills the list. Pull-to-refresh repeats the request with the swipe spinner instead
 * of the page event. Tapping a deal opens OrderDetailActivity with request 0, and a RESULT_OK
 * return triggers a full reload.
 */
package com.fe.calroro.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.OrderRecord;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.ui.adapter.OrderRecordDealsAdapter;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.NetworkUtils;
import com.calroro.mobileapp.R;

import java.util.List;

@Deprecated
public class OrderRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        OrderRecordDealsAdapter.DealsListener {

    private static final String TAG = OrderRecordActivity.class.getSimpleName();

    /**
     * Selects the screen name, title and request action; 1 takes the second request and every
     * other value the first.
     */
    private int orderType;
    // View
    private Button backButton;
    private TextView titleView;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeContainer;

    private OrderRecordDealsAdapter adapter;

    /**
     * Event 52 closes the loading state on success and failure alike, even for action ids not in
     * the switch.
     */
    private BaseCallback cloudListener = new BaseCallback() {
        @Override
        public void onSuccess(int actionId, Object modelObject) {
            onPageEvent(52, null);

            switch (actionId) {
                case 1057:
                    showOrderRecord((OrderRecord) modelObject);
                    break;
                case 1058:
                    showOrderRecord((OrderRecord) modelObject);
                    break;
            }
        }

        @Override
        public void onFailed(int actionId, int errorCode, ApiException apiException) {
            super.onFailed(actionId, errorCode, apiException);

            onPageEvent(52, null);
            // The swipe spinner is stopped here too, since showOrderRecord, which also stops it,
            // runs only on success.
            setRefreshing(false);

            boolean isNetworkOff = !NetworkUtils.isNetworkConnected(getContext());
            if (isNetworkOff) {
                onPageEvent(55, null);
            } else {
                showAlertDialog(apiException.getErrorMessage(), getString(R.string.paytype_accept), null, null);
            }

            App.logError(TAG, "Log : BaseCloudConnectionListener onError ");
            App.logError(TAG, "Log : " + actionId + " apiException : " + apiException.getResultCode());
        }
    };


    @Override
    protected String getScreenName() {
        String screenName;
        // 0 maps to one name and every other value, 1 included, to the other, while showTitle sets
        // a title only for 0 and 1.
        switch (orderType) {
            case 0:
                screenName = "處理中的訂單";
                break;
            default:
                screenName = "訂單紀錄";
                break;
        }
        return screenName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setBackgroundDrawable(null);

        readExtras();

        findViews();
        attachAdapter();
        bindListeners();

        // The request starts before the titles are bound; the callback only touches the list
        // views, which findViews has already found.
        reloadOrders();
        showTitle();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_order_record;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 matches OrderDetailActivity.start, which returns RESULT_OK after a confirmed
        // cancel or refund, so the list reloads with the changed order.
        if (requestCode == 0) {
            if (RESULT_OK == resultCode) {
                reloadOrders();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    public void onDealClick(OrderRecord.Deals deals) {
        OrderDetailActivity.start(this, deals.getDealId());
    }

    @Override
    public void onRefresh() {
        App.logInfo(TAG, "Log : onRefresh() ");

        // The swipe path shows the spinner and skips page event 51; cloudListener still raises 52
        // when the reply arrives.
        setRefreshing(true);
        requestOrders();
    }

    /**
     * Unlike onRefresh, this reloads through reloadOrders, raising page event 51.
     */
    protected void onRefresh2() {
        reloadOrders();
    }

    private void readExtras() {
        Intent intent = getIntent();
        // Without extras orderType stays 0; with extras but no key getIntExtra also yields 0.
        if (intent.getExtras() != null) {
            orderType = intent.getIntExtra("orderType", 0);
        }
    }

    private void findViews() {
        backButton = (Button) this.findView(R.id.btnBack);
        titleView = findViewById(R.id.tvTitle);

        recyclerView = findViewById(R.id.recycler_view);
        swipeContainer = findViewById(R.id.swipe_container);

        setupLayoutManager();

        adapter = new OrderRecordDealsAdapter(this);
    }

    private void setupLayoutManager() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(OrderRecordActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void showTitle() {
        // Values other than 0 and 1 leave the title the layout already shows.
        switch (orderType) {
            case 0:
                titleView.setText(getString(R.string.page_title_porder));
                break;
            case 1:
                titleView.setText(getString(R.string.page_title_orderrecord));
                break;
        }
    }

    private void attachAdapter() {
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        swipeContainer.setOnRefreshListener(this);
    }

    private void reloadOrders() {
        onPageEvent(51, null);

        requestOrders();
    }

    private void requestOrders() {
        CloudServiceManager manager = CloudServiceManager.getInstance();
        // Example: orderType 1 sends 1058; 0, or 2, sends 1057. cloudListener handles both replies
        // the same way.
        switch (orderType) {
            case 1:
                manager.launchRequest2(1058, null, cloudListener);
                break;
            default:
                manager.launchRequest2(1057, null, cloudListener);
                break;
        }
    }

    private void showOrderRecord(OrderRecord orderRecord) {
        // Stopped first so the spinner ends even when the record is null.
        setRefreshing(false);
        // A null record leaves the list as it was.
        if (orderRecord != null) {
            List<OrderRecord.Deals> deals = orderRecord.getDeals();

            // A null list counts as empty, the same as a list with no entries.
            boolean isDealEmpty = deals == null || deals.isEmpty();

            App.logInfo(TAG, "Log : isDealEmpty : " + isDealEmpty);

            int dealViewVisibility = isDealEmpty ? View.GONE : View.VISIBLE;

            recyclerView.setVisibility(dealViewVisibility);

            // On empty the adapter keeps its old rows but the list is hidden, and page event 54 is
            // raised instead.
            if (isDealEmpty) {
                onPageEvent(54, null);
            } else {
                adapter.replaceAll(deals);
            }
        }
    }

    private void setRefreshing(boolean refreshing) {
        swipeContainer.setRefreshing(refreshing);
    }
}
