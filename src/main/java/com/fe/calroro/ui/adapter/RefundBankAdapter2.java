/*
 * Recycler adapter listing refund banks: each row inflates item_dialoglist1 and gets a holder
 * bound to the bank at its position.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.RefundBankData;
import com.fe.calroro.ui.adapter.holder.RefundBankHolder;
import com.calroro.mobileapp.R;

/**
 * RefundBankAdapter2
 *
 */
public class RefundBankAdapter2 extends CallbackAdapter<RefundBankData.BankResult.BankInfo, RefundBankHolder> {

    public RefundBankAdapter2(BankInfoListener callback) {
        super(callback);
    }

    @Override
    public RefundBankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dialoglist1, parent, false);
        // The callback given at construction reaches every holder, so each one reports through the
        // single listener passed to this adapter.
        return new RefundBankHolder(v, getCallback());
    }

    @Override
    public void onBindViewHolder(RefundBankHolder holder, int position) {
        RefundBankData.BankResult.BankInfo item = getItem(position);
        holder.bindBank(item);
    }
}
