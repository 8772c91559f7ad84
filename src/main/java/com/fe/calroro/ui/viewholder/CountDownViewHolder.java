/*
 * Wraps the black countdown timer component of an item view and forwards a Bundle to the
 * CountdownViewHolder built around it, which does the displaying.
 */
package com.fe.calroro.ui.viewholder;

import android.os.Bundle;
import android.view.View;

import com.calroro.mobileapp.R;

public class CountDownViewHolder extends BaseViewHolder {

    private CountdownViewHolder countDownView;

    public CountDownViewHolder(View view) {
        super(view);

        initViews();
    }

    public void bindCountDown(Bundle bundle) {
        countDownView.showCountdown(bundle);
    }

    @Override
    protected void initViews() {
        View container = getView().findViewById(R.id.component_black_count_down_timer);

        countDownView = new CountdownViewHolder(container);
    }
}
