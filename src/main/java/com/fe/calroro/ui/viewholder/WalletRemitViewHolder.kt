/*
 * Fills a wallet remittance detail view from one transaction record; a null record leaves the view
 * untouched.
 */
package com.fe.calroro.ui.viewholder

import app.binding.WalletDetailBinding
import com.fe.calroro.model.WalletTransactionRecord
import com.calroro.mobileapp.R

class WalletRemitViewHolder(private val binding: WalletDetailBinding) : BaseViewHolder(binding.root.rootView){
    init{
        initView()
    }

    fun bindRecord(record:WalletTransactionRecord?){
        record?.also {
            val context = binding.root.context
            val number = it.accountNumberLast4 ?: ""
            val bankName = it.bankName ?: ""
            /**
             * The account line needs both the bank name and the last four digits; a bank name with
             * "1234" shows the name followed by the suffix in parentheses. If either value is
             * missing or empty, it shows "-".
             */
            if(bankName.isNotEmpty() && number.isNotEmpty()) {
                binding.tvRefundAccount.text = "${bankName}(尾碼${number})"
            }else{
                binding.tvRefundAccount.text = "-"
            }

            binding.tvApplyTime.text =  it.appliedAt ?: "-"
            /**
             * A missing apply time shows "-", while a missing completion time shows a dedicated
             * string resource.
             */
            binding.tvSuccessTime.text = it.completedAt ?: context.getString(R.string.wallet_remit_success_time_empty)
        }
    }

    protected fun initView(){
    }
}
