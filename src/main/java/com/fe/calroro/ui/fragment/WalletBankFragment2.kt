/*
 * A form for adding a bank account through a bank picker and a branch picker. When the view is
 * created it asks the view model for banks. Picking a bank clears any branch and requests that
 * bank's branches, which the branch picker then reads from branchList. Submit checks bank, branch,
 * account number and holder in that order, builds a WalletBankAccountBody and calls
 * addBankAccount. The actionResult observer shows a toast and, on success, returns through the
 * host WalletView.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.WalletAddAccountBinding
import com.fe.calroro.model.RefundBankInfo
import com.fe.calroro.model.WalletBankAccountBody
import com.fe.calroro.ui.WalletActivity
import com.fe.calroro.ui.customview.ListDialog
import com.fe.calroro.viewmodel.WalletBankInfoViewModel
import com.calroro.mobileapp.R
import util.showToast

class WalletBankFragment2: Fragment() {
    /**
     * Set in onCreateView and never cleared.
     */
    private lateinit var binding: WalletAddAccountBinding
    /**
     * Null when the host is not a WalletView; every use is a safe call, so those steps are then
     * skipped.
     */
    private var walletView: WalletActivity.WalletView? = null
    /**
     * Both picks are read only by onSubmitClick; choosing a new bank always resets selectedBranch
     * first.
     */
    private var selectedBank: RefundBankInfo? = null
    private var selectedBranch: RefundBankInfo? = null
    private val viewModel: WalletBankInfoViewModel by lazy {
        ViewModelProvider(this)[WalletBankInfoViewModel::class.java]
    }

    // ==================== Fragment Lifecycle ====================

    override fun onAttach(context: Context) {
        super.onAttach(context)
        walletView = activity as? WalletActivity.WalletView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WalletAddAccountBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClicks()

        walletView?.showTitle(getString(R.string.wallet_bank_add_title))

        observeViewModel()

        // The bank list is not observed; onBankClick reads its current value, so a tap before it
        // loads opens an empty dialog.
        viewModel.fetchBankList()
    }

    // ==================== Private Methods ====================

    private fun setupClicks() {
        binding.btnSubmit.setOnClickListener {
            onSubmitClick()
        }
        binding.etBank.setOnClickListener {
            onBankClick()
        }
        binding.edBankLocation.setOnClickListener {
            onBranchClick()
        }
    }

    private fun observeViewModel() {
        viewModel.actionResult.observe(viewLifecycleOwner) { result ->
            handleAddAccountResult(result)
        }
        viewModel.branchList.observe(viewLifecycleOwner) { list ->
            walletView?.showLoading()
        }
    }

    private fun handleAddAccountResult(result: WalletBankInfoViewModel.WalletBankActionResult?) {
        walletView?.showLoading()
        // A null result, or one with success false, takes the error path, using response_error
        // when there is no message.
        if (result?.success == true) {
            showToast("新增銀行帳號成功")
            walletView?.goBack()
        } else {
            val msg = result?.message ?: getString(R.string.response_error)
            showToast(msg)
        }
    }

    private fun onSubmitClick() {
        val ctx = binding.root.context
        // The first missing field shows its hint and stops the submit; e.g. a bank with no branch
        // shows the branch hint.
        if (selectedBank == null) {
            showToast(getString(R.string.wallet_bank_name_hint))
        } else if (selectedBranch == null) {
            showToast(getString(R.string.wallet_branch_name_hint))
        } else if (binding.edBankAccount.text.toString().isEmpty()) {
            showToast(getString(R.string.wallet_bank_account_empty_hint))
        } else if (binding.edAccountHolder.text.toString().isEmpty()) {
            showToast(getString(R.string.wallet_bank_account_holder_hint))
        } else {
            val body = WalletBankAccountBody(
                bankCode = selectedBank?.code,
                bankName = selectedBank?.name,
                branchCode = selectedBranch?.code,
                branchName = selectedBranch?.name,
                accountNumber = binding.edBankAccount.text.toString(),
                accountHolder = binding.edAccountHolder.text.toString(),
            )
            walletView?.hideLoading()
            viewModel.addBankAccount(body)
        }
    }

    private fun onBankClick() {
        val ctx = binding.root.context
        // A snapshot of the current value; if it is null, the dialog gets an empty array.
        val list: List<RefundBankInfo>? = viewModel.bankList.value?.toList()
        // Banks without a displayName are left out of the dialog.
        val items: Array<String> = list?.map { it.displayName }?.filterNotNull()?.toTypedArray() ?: arrayOf()
        val listDialog = ListDialog(ctx, R.style.AppDialog)
        listDialog.showListWithHint(
            ctx.getString(R.string.select_bank),
            ctx.getString(R.string.select_bank_name),
            items,
        ) { position, value ->
            deselectBranch()
            // Matched by displayName, not position; with duplicate names the first match wins.
            selectedBank = list?.firstOrNull { it.displayName == value }
            // A blank name leaves the field text as it was.
            selectedBank?.displayName?.takeIf { it.isNotBlank() }?.let {
                binding.etBank.setText(it)
            }
            selectedBank?.id?.let { bankId ->
                walletView?.hideLoading()
                // The branch list is requested with the bank's id converted to Int.
                viewModel.fetchBankBranchList(bankId.toInt())
            }
            true
        }
    }

    private fun onBranchClick() {
        val ctx = binding.root.context
        val list: List<RefundBankInfo>? = viewModel.branchList.value
        // With no branches loaded yet, a toast says no bank has been chosen and no dialog opens.
        if (!list.isNullOrEmpty()) {
            val items: Array<String> = list.toList().map { it.displayName }.filterNotNull().toTypedArray()
            val listDialog = ListDialog(ctx, R.style.AppDialog)
            listDialog.showListWithHint(
                ctx.getString(R.string.select_bank_branch),
                ctx.getString(R.string.select_bank_branch_name),
                items,
            ) { position, value ->
                selectedBranch = list.firstOrNull { it.displayName == value }
                selectedBranch?.displayName?.takeIf { it.isNotBlank() }?.let {
                    binding.edBankLocation.setText(it)
                }
                true
            }
        } else {
            showToast("您尚未選銀行資訊")
        }
    }

    private fun deselectBranch() {
        selectedBranch = null
        // Clears the text and puts back the branch hint.
        binding.edBankLocation.setText(null)
        binding.edBankLocation.setHint(R.string.select_bank_branch)
    }

    companion object {
        fun newInstance(): WalletBankFragment2 {
            return WalletBankFragment2()
        }
    }
}
