/*
 * Holds the views of an order summary block: total, freight, subtotal, a reduction row with title,
 * more and amount texts, and the amount actually paid. The constructor looks them up once from the
 * root view and exposes them as public fields. Filling and showing them is left to the caller.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class OrderSummaryViewHolder extends BaseViewHolder {
    public TextView totalText;

    public ViewGroup freightLayout;
    public TextView freightAmountText;

    public View subAmountLayout;
    public TextView subAmountText;

    public View reductionView;
    public TextView reductionTitleText;
    public TextView reductionMoreText;
    public TextView reductionAmountText;

    public TextView actualPaidText;

    public OrderSummaryViewHolder(View view) {
        super(view);
        initViews();
    }

    /**
     * Every lookup runs against rootView from the base class, so an id missing from the inflated
     * layout leaves the matching field null.
     */
    protected void initViews() {

        totalText = rootView.findViewById(R.id.total);

        freightLayout = rootView.findViewById(R.id.freight_layout);
        freightAmountText = rootView.findViewById(R.id.freight_amount);

        subAmountLayout = rootView.findViewById(R.id.sub_amount_layout);
        subAmountText = rootView.findViewById(R.id.sub_amount);

        reductionView = rootView.findViewById(R.id.reduction_view);
        reductionMoreText = rootView.findViewById(R.id.reduction_more);
        reductionTitleText = rootView.findViewById(R.id.reduction_title);
        reductionAmountText = rootView.findViewById(R.id.reduction_amount);

        actualPaidText = rootView.findViewById(R.id.actual_paid);
    }
}
