/*
 * Lists the scan records kept in ScanHistoryDao. onCreate wires the views and attaches a
 * ScanRecordAdapter, and onStart calls loadHistory to read all records and swap them into the
 * adapter. Tapping a row builds a product bundle from the record's sid, cid and pid and dispatches
 * it. The edit button toggles the adapter's edit mode, and the adapter's delete callback removes
 * one record by id and reloads the list. Destroying the screen calls reset on the DAO.
 */
package com.fe.calroro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fe.calroro.cache.ScanHistoryDao;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.ScanRecord;
import com.fe.calroro.ui.callback.SelectCallback;
import com.fe.calroro.ui.adapter.ScanRecordAdapter;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.calroro.mobileapp.R;

import java.util.ArrayList;

public class QRHistoryActivity extends BaseActivity {

    private ListView listView;
    private LinearLayout emptyLayout;
    private Button goButton, editButton;

    private ScanRecordAdapter adapter;
    /**
     * Reads adapter only when a row is clicked, by which time setupViews has assigned it.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ScanRecord item = (ScanRecord) adapter.getItem(position);
            long sid = item.getSid();
            long cid = item.getCid();
            long pid = item.getPid();
            Bundle b = getProductHelper().buildProductBundle(sid, cid, pid);
            dispatchBundle(b);
        }
    };


    @Override
    protected String getScreenName() {
        return "掃描結果歷史列表";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_qrhistory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and the adapter must exist before attachAdapter() attaches the adapter to the
        // list.
        setupViews();
        attachAdapter();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading in onStart rereads the store each time the screen becomes visible, not only on
        // first creation.
        loadHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ScanHistoryDao dao = ScanHistoryDao.getInstance(getContext());
        dao.reset();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGo:
                onBackPressed();
                break;
            case R.id.btnEdit: {
                adapter.toggleEditMode();
                // The caption shows the finish text while edit mode is on and the edit text
                // otherwise, matching the state just toggled.
                int resId = adapter.isEditMode() ? R.string.caption_finish : R.string.caption_edit;
                editButton.setText(resId);
                break;
            }
            default:
                super.onClick(view);
                break;
        }
    }

    private void setupViews() {
        listView = (ListView) findView(R.id.list);
        emptyLayout = (LinearLayout) findView(R.id.llEmpty);
        goButton = (Button) findView(R.id.btnGo);
        editButton = (Button) findView(R.id.btnEdit);

        // deleteListener is set by a field initializer, so it is already non-null when onCreate
        // reaches this line, even though it is declared lower in the class.
        adapter = new ScanRecordAdapter(getContext(), deleteListener);


        goButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    private void attachAdapter() {
        listView.setAdapter(adapter);
    }

    // Reloads the scan history and toggles the empty view and edit button.
    private void loadHistory() {
        ScanHistoryDao dao = ScanHistoryDao.getInstance(getContext());
        ArrayList<ScanRecord> list = dao.getAll();
        // Example: zero records show the empty layout and hide the edit button; three records hide
        // the empty layout and show the edit button.
        boolean isEmpty = list.isEmpty();
        int emptyState = isEmpty ? View.VISIBLE : View.GONE;
        int editState = !isEmpty ? View.VISIBLE : View.GONE;
        ApiList<ScanRecord> apiList = new ApiList<>();
        apiList.setList(list);
        // The whole list is replaced on each load rather than merged, so deleted records disappear
        // after the reload.
        adapter.setApiList(apiList);
        adapter.notifyDataSetChanged();
        emptyLayout.setVisibility(emptyState);
        editButton.setVisibility(editState);
    }

    private final SelectCallback<ScanRecord> deleteListener = new SelectCallback<ScanRecord>() {
        @Override
        public void accept(ScanRecord scanRecord) {
            ScanHistoryDao dao = ScanHistoryDao.getInstance(getContext());
            // Deletes by the record's id, then reloads so the list, empty view and edit button
            // reflect the removal.
            dao.deleteById(scanRecord.getId());
            loadHistory();
        }
    };
}
