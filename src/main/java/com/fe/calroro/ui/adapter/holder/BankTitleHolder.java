/*
 * Shows a bank entry's code and name, joined by one space, in a title that does not take clicks.
 * The title view is found in bindViews from the view that ContextHolder supplies, so bindBankInfo
 * must run after that.
 */
package com.fe.calroro.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.RefundBankData;
import com.calroro.mobileapp.R;

public class BankTitleHolder extends ContextHolder<RefundBankData.BankResult.BankInfo> {

    private TextView bankTitleText;

    public BankTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews(View view) {
        bankTitleText = view.findViewById(R.id.bankTitle);
    }

    public void bindBankInfo(RefundBankData.BankResult.BankInfo info) {
        String bankName = info.getCdoe() + " " + info.getName();
        bankTitleText.setText(bankName);
    }
}
