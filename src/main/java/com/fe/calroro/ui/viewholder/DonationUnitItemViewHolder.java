/*
 * Shows one donation unit as a list row with a selectable icon. Clicking the row marks its icon
 * selected and then forwards the click, with the row layout as the view, to the listener given at
 * construction. bind writes the unit name and tags the layout with the adapter position. Nothing
 * here clears other rows; that is left to the caller through deselect.
 */
package com.fe.calroro.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.Donation;
import com.calroro.mobileapp.R;

public class DonationUnitItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

    private ViewGroup unitLayout;
    private ImageView invoiceSelectIcon;
    private TextView unitName;
    private View.OnClickListener clickListener;

    public DonationUnitItemViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView);
        // The listener is stored before setListeners runs, so it is in place before any click can
        // reach onUnitClicked.
        this.clickListener = listener;
        bindViews();
        setListeners();
    }

    private void bindViews() {
        unitLayout = itemView.findViewById(R.id.donation_unit_layout);
        invoiceSelectIcon = itemView.findViewById(R.id.select_donating_invoice);
        unitName = itemView.findViewById(R.id.donation_unit);
    }

    private void setListeners() {
        unitLayout.setOnClickListener(this);
    }

    public void bind(Donation donation) {
        String name = donation.getName();
        unitName.setText(name);

        // The tag is the row's adapter position, so the click listener can tell rows apart by reading the
        // tag.
        unitLayout.setTag(getBindingAdapterPosition());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.donation_unit_layout:
                onUnitClicked(v);
                break;
        }
    }

    private void onUnitClicked(View v) {
        // The icon is selected before forwarding, so the outer listener already sees this row
        // marked when it runs.
        select();

        clickListener.onClick(v);
    }

    public void select() {
        invoiceSelectIcon.setSelected(true);
    }

    public void deselect() {
        invoiceSelectIcon.setSelected(false);
    }
}
