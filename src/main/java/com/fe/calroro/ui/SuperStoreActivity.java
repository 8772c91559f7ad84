/*
 * Shows a super store's layout entries in a two-column grid, titled with the list's name. The list
 * arrives serialized in the launch intent; onCreate reads it, then hands it to SuperStoreAdapter,
 * which builds the cells.
 */
package com.fe.calroro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fe.calroro.model.StoresList;
import com.fe.calroro.model.SuperStoreLayout;
import com.fe.calroro.ui.adapter.SuperStoreAdapter;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.calroro.mobileapp.R;

public class SuperStoreActivity extends BaseActivity {

    private Button backButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private StoresList<SuperStoreLayout> storesList;

    @Override
    protected String getScreenName() {
        return "購快樂商城";
    }

    /**
     * Packs the layout list as a serialized extra under the same key that readExtras reads.
     */
    public static void start(Context context, StoresList<SuperStoreLayout> storesList) {
        Intent intent = new Intent(context, SuperStoreActivity.class);
        intent.putExtra("com.fe.calroro.data", storesList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_store);

        readExtras();

        // Widget initiate
        findViews();
        setListeners();
        setupList();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onReady();
    }

    private void onReady() {

    }

    /**
     * Reads the store list from the intent extras.
     */
    private void readExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves storesList null.
            storesList = (StoresList<SuperStoreLayout>) intent.getSerializableExtra("com.fe.calroro.data");
        }

    }

    private void findViews() {
        backButton = (Button) findView(R.id.btnBack);
        titleView = (TextView) findView(R.id.tvTitle);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupList() {

        // A null list leaves the layout's default title in place, but the adapter still receives
        // the null list.
        if (storesList != null) {
            titleView.setText(storesList.getName());
        }
        // The grid has two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        SuperStoreAdapter superStoreAdapter = new SuperStoreAdapter(this, storesList);
        recyclerView.setAdapter(superStoreAdapter);

    }
}
