/*
 * Callback that receives the bank entry a user selects.
 */
package com.fe.calroro.ui.adapter;

import com.fe.calroro.model.RefundBankData;

public interface BankInfoListener {
    void onBankSelected(RefundBankData.BankResult.BankInfo bankInfo);
}
