/*
 * Shows the user's list of consignees, loaded through ConsigneeApi each time the screen starts,
 * and lets the user delete entries, change the default, add a new one or open one for editing.
 * onCreate reads the intent extras, looks up views, attaches listeners and builds the adapter, in
 * that order; onStart then requests the list, and showConsignees binds the result. When the
 * from_paytype extra is true the screen acts as a picker: the edit button stays invisible, the
 * adapter shows checkboxes, and choosing a default returns to the previous screen. listRequest
 * holds the most recent request, and onDestroy cancels it if it has not finished.
 */
package com.fe.calroro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fe.calroro.api.ConsigneeApi;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.ui.callback.EventCallback;
import com.fe.calroro.ui.callback.SelectCallback;
import com.fe.calroro.ui.adapter.ConsigneeAdapter;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.TrackingEvents;
import com.calroro.mobileapp.R;

import java.io.Serializable;

public class ConsigneeMngActivity extends BaseActivity {

    /**
     * Each list load or delete replaces this field, so onDestroy can only cancel the latest
     * request.
     */
    private ConsigneeApi listRequest;
    private ConsigneeAdapter adapter = null;
    private String title = "";
    private Button backButton;
    private TextView titleText;
    private ListView listView;
    private Button editButton;
    private LinearLayout addButton;
    private TextView addAddrText;
    private boolean fromPayType = false;
    private TextView emptyText;
    /**
     * Returned by getScreenName; readExtras appends the from extra to it, so an origin of X gives
     * "收貨人管理_X".
     */
    private String pageKey = "收貨人管理_";
    private String from = "";

    /**
     * Never sets from_paytype, so a screen opened through this method runs in management mode,
     * with fromPayType false.
     */
    public static void start(Context context, String title, String from) {
        Intent starter = new Intent(context, ConsigneeMngActivity.class);
        starter.putExtra("com.fe.calroro.consigneemngactivity.title", title);
        starter.putExtra("WhereAreYouFrom", from);
        context.startActivity(starter);
    }

    // 刪除收貨人, 完成後從列表移除
    private SelectCallback<Consignee> consigneeSelectListener = new SelectCallback<Consignee>() {
        @Override
        public void accept(Consignee t) {
            // onFinish removes t from the adapter without reading the returned model or the
            // exception, then sets the empty label and the edit button the same way showConsignees
            // does.
            showLoadingIfNetwork();
            listRequest = new ConsigneeApi(getContext()) {
                @Override
                public void onFinish(BaseModel model, Exception e) {
                    ApiList<Consignee> consignee = (ApiList<Consignee>) model;
                    // The response can arrive after the screen has gone, so the UI is only touched
                    // while an activity is still attached.
                    if (getActivity() != null) {
                        dismissLoadingDialog();
                        adapter.removeItem(t);
                        adapter.notifyDataSetChanged();
                        if (adapter.getCount() == 0) {
                            emptyText.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setVisibility(View.GONE);
                        }
                        if (!fromPayType && adapter.getCount() != 0) {
                            editButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            listRequest.deleteConsignee(t.getId());
        }
    };

    // 預設收貨人改變
    private EventCallback<Consignee> defaultChangedListener = new EventCallback<Consignee>() {
        @Override
        public void accept(Consignee t) {
            // setDefaultId takes a string, so the id is turned into one by concatenating it with
            // "".
            adapter.getApiList().setDefaultId(t.getId() + "");
            adapter.notifyDataSetChanged();
            // In picker mode, choosing a default counts as the selection and closes this screen.
            if (fromPayType) {
                onBackPressed();
            }
        }
    };

    @Override
    protected String getScreenName() {
        return pageKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consigneemng);
        // Removes the window background drawable so it is not drawn underneath the layout.
        getWindow().setBackgroundDrawable(null);
        // Must run before findViews and setupList, because setupList writes the title read here and
        // checks fromPayType.
        readExtras();
        findViews();
        // setListeners must follow findViews, since it attaches listeners to the views that findViews
        // looks up.
        setListeners();
        setupList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading here rather than in onCreate means the list is requested again whenever the user
        // comes back from the add or edit screen, which picks up their changes.
        loadConsignees();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling a request that is still running stops its callback from reaching a destroyed
        // screen.
        if (listRequest != null && !listRequest.isFinish()) {
            listRequest.cancel(true);
        }
    }

    private void setupList() {
        titleText.setText(title);

        adapter = new ConsigneeAdapter(getContext());
        adapter.setListener(defaultChangedListener);
        adapter.setDataSource(consigneeSelectListener);

        // In picker mode, the add-row label and the adapter's name prefix depend on whether the
        // displayed title matches one of two string resources; a title that matches neither keeps
        // the layout's label and the adapter's default prefix.
        if (fromPayType) {
            editButton.setVisibility(View.INVISIBLE);

            // The comparison depends on titleText having been set at the start of this method.
            if (getString(R.string.page_title_select_receiver).equals(titleText.getText())) {
                addAddrText.setText(getString(R.string.receiver_addaddr));
                adapter.setNamePrefix("收貨人");
            } else if (getString(R.string.page_title_invoice_receiver).equals(titleText.getText())) {
                addAddrText.setText(getString(R.string.receiver_add_invoice_addr));
                adapter.setNamePrefix("發票收件人");
            }
        }
    }

    private void readExtras() {
        Intent intent = getIntent();
        title = intent.getStringExtra("com.fe.calroro.consigneemngactivity.title");
        // Defaults to false unless the launching Intent added this extra itself.
        fromPayType = intent.getBooleanExtra("from_paytype", false);
        // If the extra is absent, from stays "" and pageKey keeps its base value.
        if (intent.hasExtra("WhereAreYouFrom")) {
            from = intent.getStringExtra("WhereAreYouFrom");
            pageKey = pageKey + from;
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter is null until setupList runs, so this guard only matters if a click
                // arrives before setup finishes.
                if (adapter != null) {
                    if (adapter.isEditMode()) {
                        editButton.setText(getText(R.string.caption_edit));
                        adapter.setEditMode(false);
                    } else {
                        editButton.setText(getText(R.string.caption_finish));
                        adapter.setEditMode(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ConsigneeMngAddActivity.class);
                // The add screen takes its title from the add label as currently shown, which
                // setupList may have replaced in picker mode.
                intent.putExtra("com.fe.calroro.consigneemngaddactivity.title", addAddrText.getText().toString());
                intent.putExtra("WhereAreYouFrom", from);
                startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(getContext(), ConsigneeMngEditActivity.class);
                // The edit screen receives a title only in picker mode, and only when the title
                // matches one of the two known values; only the receiver case sends a tracking
                // event.
                if (fromPayType) {
                    if (getString(R.string.page_title_select_receiver).equals(titleText.getText())) {
                        it.putExtra("consigneeMngEditTitle", getString(R.string.page_title_receiver_edit));

                        TrackingEvents.trackAppearance("編輯收貨人_"+from);
                    } else if (getString(R.string.page_title_invoice_receiver).equals(titleText.getText())) {
                        it.putExtra("consigneeMngEditTitle", getString(R.string.page_title_invoice_receiver_edit));
                    }
                    it.putExtra("from_paytype", true);
                }
                it.putExtra("WhereAreYouFrom", from);
                // 把選中的那個傳入下一個頁面.
                it.putExtra("com.fe.calroro.data", (Serializable) adapter.getItem(position));
                startActivity(it);
            }
        });
    }

    private void findViews() {
        backButton = (Button) findView(R.id.btnBack);
        titleText = (TextView) findView(R.id.tvTitle);
        listView = (ListView) findView(R.id.list);
        editButton = (Button) findView(R.id.btnEdit);
        addButton = (LinearLayout) findView(R.id.btnAdd);
        addAddrText = (TextView) findView(R.id.tvAddAddr);
        emptyText = (TextView) findView(R.id.tvEmpty);
    }

    private void showConsignees(ApiList<Consignee> consignee) {
        // Each load leaves edit mode and restores the edit caption, so a reload after returning
        // from another screen always starts in normal mode.
        adapter.setApiList(consignee);
        adapter.setEditMode(false);
        editButton.setText(getText(R.string.caption_edit));

        adapter.setShowCheckbox(fromPayType);
        // The adapter is attached again on every load, which rebinds the list to the new data.
        listView.setAdapter(adapter);

        if (adapter.getCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }

        // Only ever shows the button, in management mode with at least one entry; it is never
        // hidden here.
        if (!fromPayType && adapter.getCount() != 0) {
            editButton.setVisibility(View.VISIBLE);
        }
    }

    protected void loadConsignees() {
        showLoadingIfNetwork();
        // 列表
        listRequest = new ConsigneeApi(this) {
            @Override
            public void onApiStatusError(BaseModel baseModel) {
                // Status errors go to handleStatusError, which runs the base handling first and
                // then shows a toast with the server's message.
                handleStatusError((ApiList<Consignee>) baseModel);
            }
            @Override
            public void onFinish(BaseModel abstractApiModel, Exception exception) {
                // The model is cast without a check; showConsignees receives whatever onFinish
                // delivers.
                ApiList<Consignee> consignee = (ApiList<Consignee>) abstractApiModel;
                if (getActivity() != null) {
                    dismissLoadingDialog();
                    showConsignees(consignee);
                }
            }

            @Override
            public void onApiConnectError(Exception exception) {
                // After a connection error the loading dialog closes and a generic toast appears;
                // the list keeps whatever it showed before.
                super.onApiConnectError(exception);
                dismissLoadingDialog();
                showToastRes(R.string.response_error);
            }

            public void handleStatusError(ApiList<Consignee> consignee) {
                super.onApiStatusError(consignee);
                dismissLoadingDialog();
                // The message falls back to msg_saved_fail when the model is null or its message
                // is empty, so the toast never shows blank text.
                String errorMessage = "";
                if (consignee != null) {
                    errorMessage = consignee.getMessage();
                }

                if(TextUtils.isEmpty(errorMessage)) {
                    errorMessage = getString(R.string.msg_saved_fail);
                }
                showToast(errorMessage);
            }
        };
        listRequest.requestConsignees();
    }
}
