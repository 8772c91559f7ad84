/*
 * Lists a wallet's bank accounts as cards, each showing the bank name with its code, a masked
 * account number and a highlight for the default account. submitAccounts forwards to submitList.
 * Rows are matched by id and redrawn when any field differs. Each card's delete and set-default
 * views call back to the optional OnAccountActionListener with that row's account.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.BankAccountItemBinding
import com.fe.calroro.model.WalletBankAccount
import com.calroro.mobileapp.R

class WalletBankAccountAdapter(
    private val listener: OnAccountActionListener?
) : ListAdapter<WalletBankAccount, WalletBankAccountAdapter.WalletBankAccountViewHolder>(
    DIFF_CALLBACK
) {

    inner class WalletBankAccountViewHolder(
        private val binding: BankAccountItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Converts dp to pixels with the display density and truncates the result. At density
         * 2.75, 2dp gives 5.5, which becomes 5px.
         */
        private fun dpToPx(dp: Float): Int =
            (dp * binding.root.resources.displayMetrics.density).toInt()

        fun bind(item: WalletBankAccount) {
            val context = binding.root.context
            // A missing bank name or code is formatted as an empty string rather than the text
            // "null".
            binding.tvBankName.text = context.getString(
                R.string.wallet_bank_name_with_code,
                item.bankName.orEmpty(),
                item.bankCode.orEmpty()
            )

            binding.tvAccountNumber.text = context.getString(
                R.string.wallet_bank_account_masked,
                item.accountNumberLast4.orEmpty()
            )

            // Only a value of true counts, so null is treated as not default. The default account
            // gets a 2dp blue stroke and a badge, while others get a 1dp light stroke with the
            // badge removed.
            val isDefault = item.isDefault == true
            binding.itemCard.strokeColor = ContextCompat.getColor(
                context,
                if (isDefault) R.color.blue_2b6cb0 else R.color.white_e5e5ea
            )
            binding.itemCard.strokeWidth = dpToPx(if (isDefault) 2f else 1f)
            binding.cardDefaultBadge.visibility = if (isDefault) View.VISIBLE else View.GONE
            // The set-default view is always hidden on bind, though its click listener below is
            // still attached.
            binding.tvSetDefault.visibility = View.GONE

            // The delete view reports onEditClick, and a null listener makes both taps do nothing.
            binding.tvDelete.setOnClickListener {
                listener?.onEditClick(item)
            }
            binding.tvSetDefault.setOnClickListener {
                listener?.onSelectClick(item)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WalletBankAccountViewHolder {
        val binding = BankAccountItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return WalletBankAccountViewHolder(binding)
    }

    override fun onBindViewHolder(holder: WalletBankAccountViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Passing null clears the list, as submitList does.
     */
    fun submitAccounts(accounts: List<WalletBankAccount>?) {
        submitList(accounts)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<WalletBankAccount>() {
            // Matching by id lets DiffUtil update a changed account in place instead of removing
            // and re-adding it.
            override fun areItemsTheSame(
                oldItem: WalletBankAccount,
                newItem: WalletBankAccount
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: WalletBankAccount,
                newItem: WalletBankAccount
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    interface OnAccountActionListener {
        fun onSelectClick(account: WalletBankAccount)
        fun onEditClick(account: WalletBankAccount)
    }
}
