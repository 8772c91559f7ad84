/*
 * onCreate reads the record from the intent, binds the views and the back button, then fills in
 * the points, the date and a fixed description.
 */
package com.fe.calroro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.model.HappyGoPoint;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.calroro.mobileapp.R;

/**
 * Shows a single HappyGo point record passed in through the intent extra "com.fe.calroro.data".
 */
public class HappygoPointActivity extends BaseActivity {

    private Button backButton;
    private TextView pointText;
    private TextView endDateText;
    private TextView descText;
    private HappyGoPoint happyGoPoint;

    @Override
    protected String getScreenName() {
        return "HAPPYGO點數";
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_happygopoint);
        getWindow().setBackgroundDrawable(null);

        // Order matters: showPoints reads happyGoPoint from readExtras and the views from
        // findViews, and setListeners needs backButton.
        readExtras();
        findViews();
        setListeners();

        // views
        showPoints();
    }


    private void setListeners () {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // The back button behaves exactly like the system Back key.
                onBackPressed();
            }
        });
    }

    private void readExtras () {
        try {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                // The record is read only when the intent has extras; a read error is recorded
                // through App.recordContextException and happyGoPoint stays unset.
                happyGoPoint = (HappyGoPoint)getIntent().getSerializableExtra("com.fe.calroro.data");
            }
        } catch (Exception e) {
            App.recordContextException(getContext(), e);
        }
    }


    private void findViews () {
        backButton = (Button)findView(R.id.btnBack);
        pointText = (TextView)findView(R.id.tvPoint);
        endDateText = (TextView)findView(R.id.tvEnddate);
        descText = (TextView)findView(R.id.tvDesc);
    }

    private void showPoints () {
        // Points go through the point_unit format string; the description is a fixed string, not
        // taken from the record.
        pointText.setText(getString(R.string.point_unit, happyGoPoint.getPoints()));
        endDateText.setText(happyGoPoint.getDateStr());
        descText.setText(getString(R.string.point_desc));
    }

}
