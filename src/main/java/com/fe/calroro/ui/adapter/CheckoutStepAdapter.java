/*
 * Abstract base for lists of checkout-order steps, built on DataListAdapter. Subclasses supply
 * transformData, which runs on every replaceAll before the data reaches the parent, and
 * stepIndexOf, which maps a key to a position. The adapter keeps a ProductBundleCallback that is
 * set from outside, a list of EmptyMarker steps without duplicates, and a selected flag that
 * becomes each holder's editable state on bind. StepViewHolder draws the step header in an active
 * or inactive style, depending on how many rows the adapter holds.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.ui.fragment.EmptyMarker;
import com.fe.calroro.ui.fragment.ProductBundleCallback;
import com.fe.calroro.ui.viewholder.OrderItemViewHolder;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * order steps.
 */

public abstract class CheckoutStepAdapter<Data, VH extends OrderItemViewHolder> extends DataListAdapter<Data, VH> {

    private ProductBundleCallback fragment;

    /**
     * addStep keeps this list free of duplicates, where a duplicate is a step equal to one already
     * present.
     */
    private List<EmptyMarker> stepList = new ArrayList<>();

    private boolean selected;

    public void setFragment(ProductBundleCallback fragment) {
        this.fragment = fragment;
    }

    protected abstract List<Data> transformData(List<Data> data);

    protected abstract int stepIndexOf(String key);


    @Override
    public void replaceAll(List<Data> cartItems) {
        super.replaceAll(transformData(cartItems));
    }

    protected boolean isValidPosition(int position) {
        // Only negative values such as -1 are rejected; the upper bound is not checked.
        return position > -1;
    }

    protected ProductBundleCallback getFragment() {
        return fragment;
    }

    protected View inflateLayout(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public class StepViewHolder extends OrderItemViewHolder  {

        private TextView stepName;

        private ImageView stepNumber;

        public StepViewHolder(View itemView) {
            super(itemView);
            stepName = itemView.findViewById(R.id.step_name);
            stepNumber = itemView.findViewById(R.id.step_number);
        }

        @Override
        public void bind() {
            TextView nameView = stepName;
            if (getItemCount() > 1) {
                nameView.setTextColor(getContext().getResources().getColor(R.color.gray_353635));
                stepNumber.setImageDrawable(getContext().getResources().getDrawable(R.drawable.svg_ic_step1_active));
            } else {
                nameView.setTextColor(getContext().getResources().getColor(R.color.gray_adadad));
                stepNumber.setImageDrawable(getContext().getResources().getDrawable(R.drawable.svg_ic_step1_none));
            }
        }
    }

    protected StepViewHolder createStepHolder(ViewGroup parent) {
        View view = inflateLayout(R.layout.layer_checkout_process_one, parent);
        return new StepViewHolder(view);
    }

    protected void addStep(EmptyMarker step) {
        // indexOf compares with equals, so a step equal to one already listed is not added again.
        if (stepList.indexOf(step) < 0) {
            stepList.add(step);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // This base bind applies only the editable state taken from selected; it does not set the
        // row content.
        holder.setEditable(selected);
    }
}
