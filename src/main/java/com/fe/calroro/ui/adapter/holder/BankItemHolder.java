/*
 * Binds one bank entry into a clickable title that shows its code and name joined by a space, so
 * code "012" and name "Alpha" display as "012 Alpha". A tap on the title passes the last bound
 * BankInfo to the BankInfoListener given at construction.
 */
package com.fe.calroro.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.RefundBankData;
import com.fe.calroro.ui.adapter.BankInfoListener;
import com.calroro.mobileapp.R;

public class BankItemHolder extends BaseHolder implements View.OnClickListener {

    private RefundBankData.BankResult.BankInfo bankInfo;
    private TextView titleText;
    private BankInfoListener selectListener;

    @Override
    public void bind(Object data) {
        bindBankInfo((RefundBankData.BankResult.BankInfo) data);
    }

    public BankItemHolder(View itemView, BankInfoListener selectListener) {
        super(itemView);
        this.selectListener = selectListener;
    }

    /**
     * Only the title view takes clicks, not the whole row.
     */
    @Override
    protected void findViews() {
        titleText = itemView.findViewById(R.id.tvTitle);

        titleText.setOnClickListener(this);
    }

    /**
     * Keeps the entry so that onClick can report it.
     */
    public void bindBankInfo(RefundBankData.BankResult.BankInfo data) {
        bankInfo = data;

        String bankFullName = bankInfo.getCdoe() + " " + bankInfo.getName();
        titleText.setText(bankFullName);
    }

    @Override
    public void onClick(View v) {
        selectListener.onBankSelected(bankInfo);
    }
}
