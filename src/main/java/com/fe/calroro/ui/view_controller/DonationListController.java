/*
 * Shows donation units in a vertical RecyclerView and tracks which one is selected. bindData hands
 * the donation list to the adapter and refreshes it. A selection is first stored with
 * setSelectedPosition and only reaches the adapter when notifySelectionChanged is called.
 * getSelectedDonation asks the adapter for the stored position.
 */
package com.fe.calroro.ui.view_controller;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.Donation;
import com.fe.calroro.ui.adapter.DonationAdapter;
import com.fe.calroro.ui.viewholder.DonationUnitViewHolder;

import java.util.List;

public class DonationListController extends BaseViewController<DonationUnitViewHolder> {
    private View.OnClickListener clickListener;
    /**
     * -1 means nothing is selected. The value is passed to the adapter unchanged, both for
     * highlighting and for getSelectedDonation.
     */
    private int selectedPosition = -1;
    private DonationAdapter adapter;

    //==============================================================================================
    // Constructor
    //==============================================================================================
    public DonationListController(DonationUnitViewHolder viewHolder, View.OnClickListener clickListener) {
        super(viewHolder);
        this.clickListener = clickListener;
        // The adapter is created here, before any bindData call, so adapter is set for every
        // method that uses it.
        initViews();
    }

    @Override
    public void bindData(Object data) {
        // A null argument keeps the current list; otherwise the argument must be an ApiList of
        // Donation.
        if (data != null) {
            ApiList<Donation> donationList = (ApiList<Donation>) data;
            List<Donation> donations = donationList.getList();
            adapter.setDonations(donations);
            adapter.notifyDataSetChanged();
        }
    }

    //==============================================================================================
    // Public Methods
    //==============================================================================================
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Needed after setSelectedPosition, which only stores the value.
     */
    public void notifySelectionChanged() {
        adapter.setSelectedPosition(selectedPosition);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public Donation getSelectedDonation() {
        return adapter.getDonation(selectedPosition);
    }

    //==============================================================================================
    // Private Methods
    //==============================================================================================
    private void initViews() {
        adapter = new DonationAdapter(clickListener);
        // The layout manager takes the context from the RecyclerView itself.
        Context context = viewHolder.donationUnitRecycler.getContext();
        viewHolder.donationUnitRecycler.setAdapter(adapter);
        viewHolder.donationUnitRecycler.setLayoutManager(new LinearLayoutManager(context));
    }
}
