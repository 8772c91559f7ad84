/*
 * Lists refund bank entries. Each row is inflated from a single layout and wrapped in a
 * BankItemHolder that receives the callback given to the constructor. Binding casts the item at
 * the position to BankInfo and passes it to the holder.
 */
package com.fe.calroro.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.RefundBankData;
import com.fe.calroro.ui.adapter.holder.BankItemHolder;
import com.calroro.mobileapp.R;

public class RefundBankAdapter extends CallbackAdapter {

    public RefundBankAdapter(BankInfoListener callback) {
        super(callback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createBankHolder builds every holder.
        bindRefundBank((BankItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBankHolder(parent, viewType);
    }

    public BankItemHolder createBankHolder(ViewGroup parent, int viewType) {
        // There is one row kind, so viewType is ignored. Each holder receives the same callback
        // through getCallback.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialoglist1, parent, false);
        return new BankItemHolder(view, getCallback());
    }

    public void bindRefundBank(BankItemHolder holder, int position) {
        // Items must be BankInfo objects; any other type fails this cast.
        RefundBankData.BankResult.BankInfo bankInfo = (RefundBankData.BankResult.BankInfo) getItem(position);
        holder.bindBankInfo(bankInfo);
    }
}
