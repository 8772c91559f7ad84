/*
 * Shows the add-on items of a product passed in as a ProductDetail, lets the user toggle each one
 * and pick its quantity, and changes those Additional objects in place. onCreate reads the extras,
 * finds the views, wires the close button and sets an OK result holding the add-on list. It builds
 * the list 300 ms later behind a loading indicator. Back and close both go through onBackPressed,
 * which refuses to leave while a selected add-on has quantity 0.
 */
package com.fe.calroro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.Additional;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.ui.adapter.AdditionalAdapter;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.CountSelectDialog;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.calroro.mobileapp.R;

/**
 * 加購商品
 */
public class ProductAdditionalActivity extends BaseActivity {
    private final static String TAG = ProductAdditionalActivity.class.getSimpleName();

    private ListView listView;
    private TextView closeButton;
    private View emptyView;
    private String productId = "";
    /**
     * Quantity of the product's selected measure, default 1; ProductHelper uses it to cap how many
     * of an add-on can be chosen.
     */
    private int productQuantity = 1;

    private ApiList<Additional> additionalList;
    private AdditionalAdapter adapter;
    private final ProductHelper mProductHelper = new ProductHelper();
    /**
     * The add-on whose quantity dialog is open; the dialog callback writes the chosen count into
     * it.
     */
    Additional selectedAdditional;
    Handler handler = new Handler();
    String selectCountHint = "";

    public static void start(Fragment fragment, int pid, ProductDetail data) {
        Intent intent = new Intent(fragment.getContext(), ProductAdditionalActivity.class);
        intent.putExtra("com.fe.calroro.data", data);
        intent.putExtra("com.fe.calroro.pid", pid);
        // Results come back to the fragment under request code 60. The pid is stored as an int and
        // read back with getInt.
        fragment.startActivityForResult(intent, 60);
    }

    @Override
    protected String getScreenName() {
        return String.format("加購商品_%s", this.productId);
    }

    /**
     * 帶回加購品結果
     */
    @Override
    public void onBackPressed() {
        // additionalList is null if the extras were missing or unreadable; then there is nothing to check.
        int count = this.additionalList != null ? this.additionalList.getCount() : 0;
        for (int i = 0; i < count; i++) {
            Additional additional = this.additionalList.getList(i);
            // A selected add-on with no quantity blocks leaving through this method, and the alert
            // names that add-on.
            if (additional.isSelect() && additional.getSelectQuantity() == 0) {
                showAlert("請選擇 " + additional.getName() + " 的加購數量");
                return;
            }
        }

        super.onBackPressed();
        overridePendingTransition(com.calroro.mobileapp.R.anim.no_animation, com.calroro.mobileapp.R.anim.slide_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_additional);

        // 收取參數資料
        readExtras();
        // 宣告UI物件
        findViews();
        // 初始化View
        setListeners();

        showLoadingIfNetwork();
        // 延遲300ms呼叫Bind
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 隱藏loading畫面
                dismissLoadingDialog();
                showAdditionals();
            }
        }, 300);

        this.selectCountHint = getString(com.calroro.mobileapp.R.string.text_dialogselectcount);
        // The result is set once here with the list that later toggles and quantity picks modify;
        // setResult is not called again in this class.
        Intent intent = new Intent();
        intent.putExtra("com.fe.calroro.data", this.additionalList);
        setResult(RESULT_OK, intent);
    }

    private void readExtras() {
        // Any failure, such as a missing product extra, is only printed. additionalList then stays
        // null and showAdditionals sets no adapter.
        try {
            Bundle data = getIntent().getExtras();
            if (data != null) {
                // getInt gives 0 when the pid extra is absent.
                this.productId = String.valueOf(data.getInt("com.fe.calroro.pid"));
                ProductDetail product = (ProductDetail) data.getSerializable("com.fe.calroro.data");

                this.additionalList = product.getApiListAdditional();

                if (product.getSelectedMeasure() != null) {
                    this.productQuantity = product.getSelectedMeasure().getSelectQuantity();
                }
                App.logInfo(TAG, "pid = " + this.productId + ", product quantity: " + this.productQuantity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        this.closeButton = (TextView) findView(R.id.btn_close);
        this.listView = (ListView) findView(R.id.list);
        this.emptyView = findView(R.id.tvEmpty);
    }

    private void setListeners() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void showAdditionals() {
        this.listView.setEmptyView(this.emptyView);
        if (this.additionalList != null) {
            this.adapter = new AdditionalAdapter(getContext(),
                    new AdditionalAdapter.OnAdditionalClickListener() {
                        @Override
                        public void onAdditionalClick(View view, Additional data) {
                            selectedAdditional = data;
                            // The dialog offers counts from 1 up to the limit ProductHelper
                            // derives from the add-on and productQuantity.
                            int maxQuantity = mProductHelper.getAdditionalQuantity(data, productQuantity);
                            App.logInfo(TAG, "maxAdditionalQuantity = " + maxQuantity);
                            new CountSelectDialog(getContext(), 1,
                                    maxQuantity,
                                    new AlertDialog2.ItemSelectListener() {
                                        @Override
                                        public boolean onItemSelected(int position, String item) {
                                            // The picked text is parsed back to a number and
                                            // stored on the add-on, then the rows are redrawn.
                                            selectedAdditional.setSelectQuantity(Integer.valueOf(item));
                                            adapter.notifyDataSetChanged();
                                            return true;
                                        }
                                    }).getDialog().show();
                        }
                    });
            this.adapter.setApiList(this.additionalList);
            this.adapter.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each row's button carries its Additional as the view tag. Toggling sets no
                    // quantity, so a newly selected item still needs one before back is allowed.
                    Additional data = (Additional) view.getTag();
                    data.setSelect(!data.isSelect());
                    adapter.notifyDataSetChanged();
                }
            });
            this.listView.setAdapter(this.adapter);
        }
    }
}
