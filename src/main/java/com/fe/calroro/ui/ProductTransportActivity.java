/*
 * Shows a product's payment methods and its transport method as one list of header rows and item
 * rows, read from a ProductDetail passed through start. onCreate reads the extra, binds the list
 * and close button, loads the two header texts, then builds the rows, so loadTexts must run before
 * showTransportRows. Both the close button and back leave with the slide-down animation.
 */
package com.fe.calroro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.ui.adapter.TransportAdapter;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 詳細內容_付款與運送方式
 *
 */
public class ProductTransportActivity extends BaseActivity implements View.OnClickListener {

    private ListView list;
    private TransportAdapter adapter;

    private String payText;
    private String transportText;
    private ProductDetail productDetail;

    private ProductHelper formatter = new ProductHelper();

    /**
     * The ProductDetail must be Serializable; readExtras reads it back with getSerializableExtra.
     */
    public static void start(Context context, ProductDetail detail) {
        Intent starter = new Intent(context, ProductTransportActivity.class);
        starter.putExtra("com.fe.calroro.data", detail);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_transport);
        getWindow().setBackgroundDrawable(null);

        readExtras();
        findViews();
        setupList();
        loadTexts();
        showTransportRows();
    }

    @Override
    public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
    }

    @Override
    protected String getScreenName() {
        // Relies on productDetail, which only readExtras sets from the "com.fe.calroro.data"
        // extra.
        return String.format("付款與運送方式_%s", Integer.toString(productDetail.getPid()));
    }

    private void readExtras() {
        if (getIntent().hasExtra("com.fe.calroro.data")) {
            productDetail = (ProductDetail) getIntent().getSerializableExtra("com.fe.calroro.data");
        }
    }

    private void findViews() {
        list = (ListView) findView(R.id.list);

        findView(R.id.btn_close).setOnClickListener(this);
    }

    private void setupList() {
        adapter = new TransportAdapter();
        list.setAdapter(adapter);
    }

    private void loadTexts() {
        payText = getString(R.string.ptransport_pay);
        transportText = getString(R.string.ptransport_trans);
    }

    /**
     * Header rows have type 0 and item rows type 1. For example two PaymentInfoItems give five
     * rows: pay header, two payment rows, transport header, one transport row. Without a
     * ProductDetail only the two headers appear.
     */
    private void showTransportRows() {

        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        rows.add(buildRow(0, payText));

        if (productDetail != null) {
            List<PaymentInfoItem> paymentsInfo = productDetail.getPaymentInfo();

            if (paymentsInfo != null) {

                for (PaymentInfoItem item : paymentsInfo) {
                    rows.add(buildRow(1, formatter.getPaymentTypeText(this, item)));
                }
            }
        }

        rows.add(buildRow(0, transportText));
        if (productDetail != null) {
            rows.add(buildRow(1, formatter.getTransportText(this, productDetail.getTransportCode())));
        }

        adapter.setRows(rows);
        adapter.notifyDataSetChanged();
    }

    /**
     * The type is stored as the string "0" or "1" under "type" and the text under "data", the two
     * keys each row gives the adapter.
     */
    private HashMap<String, String> buildRow(int type, String data) {
        HashMap<String, String> row = new HashMap<>();
        row.put("type", "" + type);
        row.put("data", data);
        return row;
    }

}
