/*
 * Holds a segment view and its title, count and reach-target text views, found once by id so
 * callers can restyle and relabel the segment without repeated lookups. Title and reach target
 * take string resource ids, while the count takes a ready-formatted string.
 */
package com.fe.calroro.ui.customview;

import android.view.View;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class SegmentViewHolder {

    private View rootView;
    private TextView titleView;
    private TextView countView;
    private TextView reachTargetView;

    public SegmentViewHolder(View root) {
        this.rootView = root;
        titleView = rootView.findViewById(R.id.segment_title);
        countView = rootView.findViewById(R.id.segment_count);
        reachTargetView = rootView.findViewById(R.id.segment_reach_target);
    }

    public void setBackgroundRes(int resId) {
        rootView.setBackgroundResource(resId);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setReachTarget(int resId) {
        reachTargetView.setText(resId);
    }

    public void setCount(String count) {
        countView.setText(count);
    }

    public View getView() {
        return rootView;
    }
}
