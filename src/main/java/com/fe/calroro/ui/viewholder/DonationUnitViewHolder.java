/*
 * Wraps the view that holds the donation unit list and finds its RecyclerView, switching off
 * nested scrolling so the list does not dispatch scroll gestures as nested scrolling to a
 * scrolling parent.
 */
package com.fe.calroro.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.calroro.mobileapp.R;

public class DonationUnitViewHolder extends BaseViewHolder {

    public RecyclerView donationUnitRecycler;

    DonationUnitViewHolder(ViewGroup parent) {
        super(parent);

        initViews();
    }

    @Override
    protected void initViews() {
        donationUnitRecycler = rootView.findViewById(R.id.donation_unit_recycler_view);
        donationUnitRecycler.setNestedScrollingEnabled(false);
    }
}
