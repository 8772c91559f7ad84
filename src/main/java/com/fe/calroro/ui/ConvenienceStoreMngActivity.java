/*
 * Lists the user's saved convenience stores and lets them pick a default or manage the list.
 * onCreate reads the intent extras, binds the views, wires the listeners and starts loadStores.
 * loadStores reads stores from CvsStoreProvider2 on a background thread, adds title-only
 * placeholder rows for chains with no saved store, and posts the list to a main-thread Handler
 * that fills the adapter. When opened from the payment-type flow (from_paytype), only the chain
 * matching the passed Transport is loaded and picking a store returns it to the caller. Otherwise
 * all stores are shown and a pick only changes the stored default.
 */
package com.fe.calroro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.CheckoutOrder.Transport;
import com.fe.calroro.model.CvsStore;
import com.fe.calroro.model.CvsStore.GroupType;
import com.fe.calroro.provider.CvsStoreProvider;
import com.fe.calroro.provider.CvsStoreProvider2;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.callback.EventCallback;
import com.fe.calroro.ui.callback.SelectCallback;
import com.fe.calroro.ui.callback.ValueCallback;
import com.fe.calroro.ui.adapter.CvsStoreAdapter;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.calroro.mobileapp.R;

import java.util.ArrayList;

public class ConvenienceStoreMngActivity extends BaseActivity {

    private final int modeDefault = 0, modeOne = 1, modeTwo = 2;


    private ListView storeList;
    private Button btnBack;
    private Button btnEdit;
    private TextView emptyView;

    /**
     * Created in onCreate, so it delivers messages on the main thread, where the adapter and views
     * may be touched.
     */
    private Handler mHandler;

    /**
     * Created by the first showStores call, so the edit button does nothing until the first load
     * arrives.
     */
    private CvsStoreAdapter adapter = null;
    private boolean fromPayType = false;
    private Transport transport = null;
    /**
     * getScreenName returns this; onReady appends the WhereAreYouFrom extra to it.
     */
    private String title = "常用超商管理_";

    private String whereFrom = "";
    @Override
    protected String getScreenName(){
        return title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_convenience_store_mng);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 0 is the only one handled: a non-null list is shown, and the loading
                // dialog is dismissed either way.
                switch (msg.what) {
                    case 0:
                        if (msg.obj!=null) {
                            showStores((ApiList) msg.obj);
                        }
                        dismissLoadingDialog();
                        break;
                }

            }

        };
        // Order matters: onReady sets fromPayType and transport before loadStores reads them, and
        // uploadTrackingList binds the views that onReset attaches listeners to.
        onReady();
        uploadTrackingList();
        onReset();

        loadStores();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is the store select screen and 2 the store info screen; either one reloads the
        // list only when it returns RESULT_OK.
        switch (requestCode) {

            case 1:
                if (resultCode == RESULT_OK) {
                    loadStores();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    loadStores();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out reports RESULT_CANCELED, so a caller waiting for a store gets no data.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }


    private void onReady() {

        Intent intent = getIntent();
        fromPayType = intent.getBooleanExtra("from_paytype", false);
        transport = (Transport) intent.getSerializableExtra("com.fe.calroro.data.cvs");
        Intent intent1 = getIntent();
        if (intent1.hasExtra("WhereAreYouFrom")) {
            whereFrom = intent1.getStringExtra("WhereAreYouFrom");
            title += whereFrom;
        }
    }

    private void uploadTrackingList() {
        btnBack = (Button) findView(R.id.btnBack);
        storeList = (ListView) findView(R.id.list);
        btnEdit = (Button) findView(R.id.btnEdit);
        emptyView = (TextView) findView(R.id.tvEmpty);
    }

    private void onReset() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles edit mode and swaps the caption between edit and finish;
                // notifyDataSetChanged redraws the rows for the new mode.
                if (adapter != null) {
                    if (adapter.isEditMode()) {
                        btnEdit.setText(getText(R.string.caption_edit));
                        adapter.setEditMode(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        btnEdit.setText(getText(R.string.caption_finish));
                        adapter.setEditMode(true);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        storeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Takes the store from the list's own adapter and opens the info screen with
                // request code 2, so a RESULT_OK from it reloads the list.
                CvsStoreAdapter adapter = (CvsStoreAdapter) parent.getAdapter();
                CvsStore store = adapter.getItem(position);
                Intent intent = new Intent(getContext(), CvsStoreInfoActivity.class);
                intent.putExtra("com.fe.calroro.gascreenname", "超商詳細資料_"+whereFrom);
                intent.putExtra("com.fe.calroro.data", store);
                intent.putExtra("WhereAreYouFrom", whereFrom);
                startActivityForResult(intent, 2);
            }


        });
    }

    private void showStores(ApiList<CvsStore> apiList) {
        if (adapter == null) {
            adapter = new CvsStoreAdapter(this);
            adapter.setGroupSelectListener(functionListener);
            adapter.setStoreMoreListener(storeListener);
            adapter.setStoreClickListener(storeSelectListener);
            storeList.setAdapter(adapter);
        }
        // Row buttons follow fromPayType on every update, not only when the adapter is created.
        adapter.setShowButtons(fromPayType);
        adapter.setApiList(apiList);
        adapter.notifyDataSetChanged();
        // With no rows at all, the empty text shows and edit is hidden, keeping its space. E.g. in
        // the payment-type flow with a transport other than the three handled ones, the list stays
        // empty.
        if (adapter.getCount() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);
        }
    }

    protected void loadStores() {
        showLoadingIfNetwork();
        // The provider and the account name are obtained on the calling thread; the background
        // thread then does the provider reads.
        final CvsStoreProvider cvsProvider = new CvsStoreProvider2(getContext());
        final String accountName = UserInfoManager.getInstance().getAccountName();
        new Thread() {

            @Override
            public void run() {
                // Starts empty, so a payment-type transport that matches none of the branches
                // sends an empty list.
                ApiList<CvsStore> apiList = new ApiList<CvsStore>();

                if (fromPayType) {
                    if (Transport.STORE_CVS == transport) {
                        apiList = cvsProvider.getCvsStores(accountName, GroupType.FAMILY);

                        ArrayList<CvsStore> storeList = (ArrayList<CvsStore>) apiList.getList();
                        // When the chain has no saved store, one title-only placeholder entry for
                        // that chain is added, so the chain still has a row.
                        if (storeList == null || storeList.size() == 0) {
                            // 無常用超商
                            CvsStore newEntity = new CvsStore();
                            newEntity.setTitleOrNot(true);
                            newEntity.setGroup(GroupType.FAMILY);
                            apiList.getList().add(newEntity);
                        }
                    } else if (Transport.STORE_711 == transport) {
                        apiList = cvsProvider.getCvsStores(accountName, GroupType.SEVEN_ELEVEN);

                        ArrayList<CvsStore> storeList = (ArrayList<CvsStore>) apiList.getList();
                        if (storeList == null || storeList.size() == 0) {
                            // 無常用超商
                            CvsStore newEntity = new CvsStore();
                            newEntity.setTitleOrNot(true);
                            newEntity.setGroup(GroupType.SEVEN_ELEVEN);
                            apiList.getList().add(newEntity);
                        }

                    } else if (Transport.STORE_DKS == transport) {
                        // STORE_DKS reads and pads the FAMILY group, the same as STORE_CVS.
                        apiList = cvsProvider.getCvsStores(accountName, GroupType.FAMILY);
                        ArrayList<CvsStore> storeList = (ArrayList<CvsStore>) apiList.getList();
                        if (storeList == null || storeList.size() == 0) {
                            // 無常用超商
                            CvsStore newEntity = new CvsStore();
                            newEntity.setTitleOrNot(true);
                            newEntity.setGroup(GroupType.FAMILY);
                            apiList.getList().add(newEntity);
                        }
                    }
                } else {
                    apiList = cvsProvider.getCvsStores(accountName, null);

                    //有常用超商
                    ArrayList<CvsStore> storeList = (ArrayList<CvsStore>) apiList.getList();
                    if (storeList != null && storeList.size() != 0) {
                        // Records whether each of the two chains has at least one saved store.
                        boolean r711 = false;
                        boolean f = false;
                        for (CvsStore store : storeList) {
                            if (store.getGroup() == GroupType.SEVEN_ELEVEN && r711 == false) {
                                r711 = true;
                            } else if (store.getGroup() == GroupType.FAMILY && f == false) {
                                f = true;
                            }
                        }

                        // 無新增家作超商
                        if (f == false && r711 == true) {
                            CvsStore newEntity = new CvsStore();
                            newEntity.setTitleOrNot(true);
                            newEntity.setGroup(GroupType.FAMILY);
                            storeList.add(newEntity);
                            // 無新增7-11超商
                        } else if (f == true && r711 == false) {
                            CvsStore newEntity = new CvsStore();
                            newEntity.setTitleOrNot(true);
                            newEntity.setGroup(GroupType.SEVEN_ELEVEN);
                            storeList.add(0, newEntity);
                        }
                        // 無常用超商
                    } else {
                        if (storeList == null) {
                            storeList = new ArrayList<CvsStore>();
                        }
                        // With no saved stores, both placeholders are added, the 7-11 one first
                        // and then FAMILY.
                        CvsStore newEntity = new CvsStore();
                        newEntity.setTitleOrNot(true);
                        newEntity.setGroup(GroupType.SEVEN_ELEVEN);
                        storeList.add(newEntity);

                        CvsStore newEntity2 = new CvsStore();
                        newEntity2.setTitleOrNot(true);
                        newEntity2.setGroup(GroupType.FAMILY);
                        storeList.add(newEntity2);
                    }
                    // Only in the full-list mode is the default taken from the provider's stored
                    // name, which storeSelectListener writes from getSrvNo.
                    apiList.setDefaultId(cvsProvider.getStoreName());

                }
                // A list that finishes loading after the activity has started finishing is dropped
                // instead of posted.
                if (!isFinishing()) {
                    mHandler.sendMessage(mHandler.obtainMessage(0, apiList));
                }
            }
        }.start();
    }

    /**
     * Called by the adapter with a NowFunction; its string goes to CvsSelectActivity under the cvs
     * key with request code 1, and a RESULT_OK from there reloads the list.
     */
    private ValueCallback<CvsSelectActivity.NowFunction> functionListener = new ValueCallback<CvsSelectActivity.NowFunction>() {
        @Override
        public void accept(CvsSelectActivity.NowFunction function) {
            Intent intent = new Intent(getApplicationContext(), CvsSelectActivity.class);
            intent.putExtra("com.fe.calroro.data.cvs", function.getString());
            intent.putExtra("WhereAreYouFrom", whereFrom);
            startActivityForResult(intent, 1);
        }
    };
    private SelectCallback<CvsStore> storeListener = new SelectCallback<CvsStore>() {
        @Override
        public void accept(CvsStore store) {
            // After the provider call, the list is reloaded so the rows reflect what the provider
            // now holds.
            CvsStoreProvider2 cvsProvider = new CvsStoreProvider2(getContext());
            cvsProvider.isStoreSaved(store);
            loadStores();
        }
    };
    /**
     * CvsStoreAdapter:按了每一筆而回傳的選擇超商
     **/
    private EventCallback<CvsStore> storeSelectListener = new EventCallback<CvsStore>() {
        @Override
        public void accept(CvsStore store) {

            CvsStoreProvider2 cvsProvider = new CvsStoreProvider2(getContext());
            // The store's srvNo is saved as the provider's store name and set as the adapter's
            // default id at once, so the default changes on screen before any reload.
            cvsProvider.setStoreName(store.getSrvNo());

            adapter.getApiList().setDefaultId(store.getSrvNo());
            adapter.notifyDataSetChanged();

            // The payment-type flow returns the store to the caller; otherwise the list reloads
            // and reads the saved default back through getStoreName.
            if (fromPayType) {
                finishWithStore(store, false);
            } else {
                loadStores();
            }
        }
    };

    private void finishWithStore(CvsStore store, boolean stayOnPage) {
        // stayOnPage is inverted into backToPreviousPage; the only caller here passes false, so
        // the result carries true.
        Intent data = new Intent();
        data.putExtra("com.fe.calroro.data", store);
        data.putExtra("backToPreviousPage", !stayOnPage);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Opens the store management page, passing on where it was opened from.
     **/
    public static void start4(Context context, String whereFrom) {
        // Starts without from_paytype, so the page opens in full-list mode, and startActivity
        // means no result is returned to the context.
        Intent intent = new Intent(context, ConvenienceStoreMngActivity.class);
        intent.putExtra("WhereAreYouFrom", whereFrom);
        context.startActivity(intent);
    }
}
