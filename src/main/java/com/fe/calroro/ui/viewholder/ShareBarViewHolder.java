/*
 * Connects the home, customer-service and share buttons to the one click listener given to the
 * constructor, so that listener must tell them apart by view id.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;

import com.calroro.mobileapp.R;

public class ShareBarViewHolder extends BaseViewHolder {

    public ShareBarViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
        initViews();
    }

    /**
     * Runs from the constructor after super has stored the listener, so getListener already
     * returns it here.
     */
    @Override
    protected void initViews() {
        View homeButton = getView().findViewById(R.id.view_home);
        View csButton = getView().findViewById(R.id.view_customer_service);
        View shareButton = getView().findViewById(R.id.view_share);
        homeButton.setOnClickListener(getListener());
        csButton.setOnClickListener(getListener());
        shareButton.setOnClickListener(getListener());
    }

}
