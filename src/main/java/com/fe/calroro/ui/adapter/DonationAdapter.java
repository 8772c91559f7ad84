/*
 * Shows Donation entries in a RecyclerView, keeping its own copy of the list. A pending selected
 * position highlights one row the next time that row is bound.
 */
package com.fe.calroro.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.Donation;
import com.fe.calroro.ui.viewholder.DonationUnitItemViewHolder;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class DonationAdapter extends RecyclerView.Adapter<DonationUnitItemViewHolder> {

    /**
     * Owned by the adapter; setDonations copies into it rather than keeping the caller's list.
     */
    private ArrayList<Donation> donations = new ArrayList<>();
    /**
     * Pending highlight; -1 means none.
     */
    private int selectedPosition = -1;
    private View.OnClickListener clickListener;

    public DonationAdapter(View.OnClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public DonationUnitItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_donation_unit, parent, false);
        return new DonationUnitItemViewHolder(itemView, clickListener);
    }

    @Override
    public void onBindViewHolder(DonationUnitItemViewHolder holder, int position) {
        // Recycled holders may still show a past selection, so every bind starts deselected.
        holder.deselect();
        holder.bind(donations.get(position));
        if (selectedPosition == position) {
            holder.select();
            // The pending selection is used up on its first bind; a later rebind of that row shows
            // it deselected.
            selectedPosition = -1;
        }
    }

    @Override
    public int getItemCount() {
        return donations.size();
    }

    public void setDonations(List<Donation> donations) {
        // Entries are copied in, so later changes to the caller's list do not reach the adapter. A
        // null argument makes addAll throw.
        if (!this.donations.isEmpty()) {
            this.donations.clear();
        }
        this.donations.addAll(donations);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Only the chosen row rebinds, and that is where the highlight gets applied.
        notifyItemChanged(position);
    }

    public Donation getDonation(int position) {
        // Gives null for any position outside the list, including -1.
        return position >= 0 && position < donations.size() ? donations.get(position) : null;
    }
}
