/*
 * Shows the title and content of one push notification passed in the launching intent's extras
 * under the key "com.fe.calroro.data". onCreate reads that extra, finds the views and wires the
 * back button. onStart then writes the two texts, so they are set again on every start.
 */
package com.fe.calroro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.model.GcmPushData;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.calroro.mobileapp.R;

@Deprecated
public class NotificationDetailActivity extends BaseActivity {

    private Button backButton;

    private TextView titleView;

    private TextView contentView;

    /**
     * Set only in readExtras and read on every onStart.
     */
    private GcmPushData pushData;

    @Override
    protected String getScreenName() {
        return "訊息內容";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pushmsgdetail);

        readExtras();

        findViews();

        // Views are found in findViews, so it must run before setListeners attaches the back
        // listener.
        setListeners();
    }

    @Override
    public void onStart() {
        super.onStart();

        showNotification();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    //////////////////////////////////////////////////////////////////////////////////////////////////
    private void readExtras() {
        try {
            // Missing extras or a wrong type are reported, leaving pushData null, and showNotification
            // then throws on it.
            pushData = (GcmPushData) getIntent().getExtras().getSerializable("com.fe.calroro.data");
        } catch (Exception ex) {
            App.recordContextException(getContext(), ex);
        }
    }

    private void findViews() {
        backButton = (Button) findView(R.id.btnBack);
        titleView = (TextView) findView(R.id.tvName);
        contentView = (TextView) findView(R.id.tvContent);
    }

    private void setListeners() {
        // back
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationDetailActivity.this.onBackPressed();
            }
        });
    }

    private void showNotification() {
        // Runs on every onStart, so returning to the page rewrites the same title and content from
        // pushData.
        titleView.setText(pushData.getTitle());
        contentView.setText(pushData.getContent());
    }
}
