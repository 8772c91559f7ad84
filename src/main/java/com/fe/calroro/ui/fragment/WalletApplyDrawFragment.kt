/*
 * Shows a withdrawal form built from three arguments: the balance, the fee and a fee description.
 * It displays the fee and the balance less the fee, then loads the bank account from the view
 * model. Submit is enabled only while canWithdraw holds, so the button stays disabled until an
 * account arrives. Submitting asks the view model for the withdrawal. The result is shown as a
 * toast and then cleared, and a success sends the host back. Title, loading and back navigation
 * all go through the host activity's WalletView, and are skipped when the host does not implement
 * it.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.WalletApplyDrawBinding
import com.calroro.mobileapp.R
import com.fe.calroro.model.WalletBankAccount
import com.fe.calroro.ui.WalletActivity
import com.fe.calroro.util.ViewUtils
import com.fe.calroro.viewmodel.WalletApplyDrawViewModel
import util.showToast

/**
 * The withdrawal form: the balance less the fee goes to the default bank account.
 */
class WalletApplyDrawFragment : Fragment() {

    companion object {
        private const val ARG_AMOUNT = "amount"
        private const val ARG_FEE = "fee"
        private const val ARG_FEE_DESCRIPTION = "feeDescription"

        /**
         * The amounts are whole Ints and are shown through formatDollars.
         */
        fun newInstance(amount: Int, fee: Int, feeDescription: String?) = WalletApplyDrawFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_AMOUNT, amount)
                putInt(ARG_FEE, fee)
                putString(ARG_FEE_DESCRIPTION, feeDescription)
            }
        }
    }

    private var binding: WalletApplyDrawBinding? = null
    private var walletView: WalletActivity.WalletView? = null
    private val viewModel by lazy { ViewModelProvider(this)[WalletApplyDrawViewModel::class.java] }
    private var bankAccount: WalletBankAccount? = null

    /**
     * Read from the arguments on each access; a missing Bundle gives 0.
     */
    private val amount get() = arguments?.getInt(ARG_AMOUNT) ?: 0
    private val fee get() = arguments?.getInt(ARG_FEE) ?: 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        walletView = activity as? WalletActivity.WalletView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WalletApplyDrawBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        walletView?.showTitle(getString(R.string.page_wallet))
        binding?.apply {
            tvFee.text = ViewUtils.formatDollars(fee.toLong())
            tvFeeDescribe.text = arguments?.getString(ARG_FEE_DESCRIPTION)
            // For example, amount 1000 and fee 15 show 985.
            tvTotalAmount.text = ViewUtils.formatDollars((amount - fee).toLong())
            btnSubmit.setOnClickListener { onSubmitClick() }
        }
        // Runs before any account is loaded, so the button starts disabled.
        updateSubmit()
        viewModel.getBankAccountLiveData().observe(viewLifecycleOwner, ::bindBankAccount)
        viewModel.getWithdrawResultLiveData().observe(viewLifecycleOwner, ::handleWithdrawResult)
        walletView?.hideLoading()
        // Fetched after the observers are registered, so the loaded account is bound.
        viewModel.fetchWalletBankAccounts()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun bindBankAccount(account: WalletBankAccount?) {
        walletView?.showLoading()
        bankAccount = account
        binding?.apply {
            // A null account clears both texts; only the last four digits of the account number
            // are shown.
            tvBankName.text = account?.let { getString(R.string.wallet_bank_name_with_code, it.bankCode, it.bankName) }
            tvAccountNumber.text = account?.let { getString(R.string.wallet_bank_account_masked, it.accountNumberLast4) }
        }
        updateSubmit()
    }

    /** Only a balance above the fee, with an account to send it to, can be withdrawn. */
    private fun canWithdraw() = bankAccount != null && amount > fee

    private fun updateSubmit() {
        binding?.btnSubmit?.apply {
            isEnabled = canWithdraw()
            // A disabled button is dimmed to 0.4 alpha.
            alpha = if (isEnabled) 1f else 0.4f
        }
    }

    private fun onSubmitClick() {
        // Checked again at click time, since the state can change after the button was enabled.
        if (!canWithdraw()) return
        walletView?.hideLoading()
        viewModel.requestWithdrawal()
    }

    private fun handleWithdrawResult(result: WalletApplyDrawViewModel.WalletDrawActionResult?) {
        result ?: return
        walletView?.showLoading()
        // Clears the result so it is not handled twice, for example when a recreated view observes
        // the LiveData again; the null that follows is skipped above.
        viewModel.clearWithdrawResult()
        // A blank server message falls back to a generic confirm or error string.
        showToast(result.message?.takeIf { it.isNotBlank() } ?: getString(if (result.success) R.string.confirm else R.string.response_error))
        if (result.success) walletView?.goBack()
    }
}
