/*
 * Shows a bank's name and reports taps on it to the BankInfoListener along with the bound
 * BankInfo. findViews attaches the click to the title view only, and bindBank stores the item that
 * the click will report.
 */
package com.fe.calroro.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.RefundBankData;
import com.fe.calroro.ui.adapter.BankInfoListener;
import com.calroro.mobileapp.R;

public class RefundBankHolder extends BaseHolder<RefundBankData.BankResult.BankInfo> implements View.OnClickListener
{
    private TextView titleView;
    private BankInfoListener selectListener;
    private RefundBankData.BankResult.BankInfo bankInfo;

    @Override
    public void bind(RefundBankData.BankResult.BankInfo data)
    {
        RefundBankData.BankResult.BankInfo info = data;
        bindBank(info);
    }

    public RefundBankHolder(View itemView, BankInfoListener selectListener)
    {
        super(itemView);
        this.selectListener = selectListener;
    }

    @Override
    protected void findViews()
    {
        titleView = itemView.findViewById(R.id.tvTitle);
        titleView.setOnClickListener(this);
    }

    public void bindBank(RefundBankData.BankResult.BankInfo bankInfo)
    {
        this.bankInfo = bankInfo;
        titleView.setText(bankInfo.getName());
    }

    @Override
    public void onClick(View view)
    {
        // Reports the most recently bound bank. The listener is called without a check, so it must
        // be non-null.
        selectListener.onBankSelected(bankInfo);
    }
}
