/*
 * Reads a store from its intent, hosts CvsStoreInfoFragment in llContent, and hands the store over
 * in onStart once the fragment has its view. The only control is the back button, which triggers
 * the normal back press, and the WhereAreYouFrom extra is appended to the reported screen name.
 */
package com.fe.calroro.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fe.calroro.model.CvsStore;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.calroro.mobileapp.R;

/**
 * Read-only screen showing one store, passed in the "com.fe.calroro.data" extra, through
 * CvsStoreInfoFragment.
 */
public class CvsStoreInfoActivity extends BaseActivity {

    /**
     * Null when the extra is missing. showStore ignores null, so the detail views then stay empty.
     */
    private CvsStore store;

    private CvsStoreInfoFragment infoFragment;

    private Button backButton;

    /**
     * Screen name returned by getScreenName; onCreate appends the source extra to it.
     */
    private String titlePrefix = "超商詳細資料_";
    private String fromSource;

    @Override
    protected String getScreenName() {
        return titlePrefix;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_csv_storeinfo);

        Intent data = getIntent();

        if (data.hasExtra("com.fe.calroro.data")) {
            store = (CvsStore) data.getSerializableExtra("com.fe.calroro.data");
        }

        if (data.hasExtra("WhereAreYouFrom")) {
            fromSource = data.getStringExtra("WhereAreYouFrom");
            titlePrefix += fromSource;
        }

        findViews();
        setListeners();

        LinearLayout layout = findViewById(R.id.llContent);

        // The fragment is added only when the container is empty. After a recreate the restored
        // fragment is looked up from the container instead.
        if (layout.getChildCount() == 0) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            infoFragment = CvsStoreInfoFragment.newInstance();
            transaction.add(R.id.llContent, infoFragment);
            transaction.commit();
        } else {
            infoFragment = (CvsStoreInfoFragment) getSupportFragmentManager().findFragmentById(R.id.llContent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart(), by which point the fragment committed in onCreate has
        // created its views, so showStore can write into them. It runs on every start, so the map
        // is loaded again each time.
        infoFragment.showStore(store);
    }

    private void findViews() {
        backButton = (Button) findView(R.id.btnBack);
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
