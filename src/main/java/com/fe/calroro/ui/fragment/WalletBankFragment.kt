/*
 * Manages the wallet's bank accounts: it lists them, lets one be acted on, and hands adding a new
 * account to the host activity. The host is reached through a WalletView listener taken in
 * onAttach, and every call to it is skipped when the activity does not implement that interface.
 * The view model's bankAccounts stream drives the list, the empty view and the add button. Its
 * actionResult stream only shows a toast with the message. onViewCreated sets up the views and
 * observers before it requests the accounts.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.model.WalletBankAccount
import com.fe.calroro.ui.WalletActivity
import com.fe.calroro.ui.adapter.WalletBankAccountAdapter
import com.fe.calroro.viewmodel.WalletBankInfoViewModel
import com.calroro.mobileapp.R
import app.binding.WalletBankManagerBinding
import util.showToast

class WalletBankFragment : Fragment() {

    companion object {
        fun newInstance(): WalletBankFragment {
            return WalletBankFragment()
        }
    }

    /**
     * Built lazily on first access and scoped to this fragment through ViewModelProvider(this).
     */
    private val bankViewModel: WalletBankInfoViewModel by lazy { createViewModel() }
    private var binding: WalletBankManagerBinding? = null
    private val adapter: WalletBankAccountAdapter by lazy { createAdapter() }

    /**
     * Throws if used before onCreateView has inflated the binding.
     */
    private val getBinding get() = binding!!
    private val getAdapter get() = adapter
    private val getViewModel get() = bankViewModel
    private val getListener get() = listener

    private fun createViewModel() = ViewModelProvider(this)[WalletBankInfoViewModel::class.java]

    private fun createAdapter() = WalletBankAccountAdapter(object : WalletBankAccountAdapter.OnAccountActionListener {
        override fun onEditClick(data: WalletBankAccount) {
        }

        override fun onSelectClick(data: WalletBankAccount) {
            // Accounts with a null id are ignored and trigger no listener or view model call.
            data.id?.let {
                getListener?.hideLoading()
                getViewModel.deleteBankAccount(it)
            }
        }
    })

    private fun observeViewModel() {
        getViewModel.bankAccounts.observe(viewLifecycleOwner) {
            handleBankList(it)
        }
        // Both observers use viewLifecycleOwner, so they detach when the fragment's view is
        // destroyed.
        getViewModel.actionResult.observe(viewLifecycleOwner) {
            handleBankInfo(it)
        }
    }

    private fun handleBankInfo(info: WalletBankInfoViewModel.WalletBankActionResult?
) {
        getListener?.showLoading()
        // A null result or a blank message produces no toast.
        info?.message
            ?.takeIf { it.isNotBlank() }
            ?.also { showToast(it) }
    }

    private fun handleBankList(list: List<WalletBankAccount>?) {
        getListener?.showLoading()
        // An empty list shows the empty view and enables adding, while 2 accounts are submitted
        // and disable it. When the list is empty the adapter keeps whatever it last received.
        if (list.isNullOrEmpty()) {
            getBinding.emptyView.show()
        } else {
            getAdapter.submitAccounts(list)
            getBinding.emptyView.hide()
        }
        setAddEnabled(list.isNullOrEmpty())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? gives null when the activity is not a WalletView, which turns every getListener call
        // into a no-op.
        listener = activity as? WalletActivity.WalletView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WalletBankManagerBinding.inflate(layoutInflater, container, false)
        return getBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // getString needs the fragment attached, which holds during onViewCreated.
        getListener?.showTitle(getString(R.string.wallet_bank_manager))
        observeViewModel()
        getListener?.hideLoading()
        getViewModel.fetchWalletBankAccounts()
    }

    /**
     * Assigned in onAttach, so it is set before any of the view callbacks use it.
     */
    private var listener: WalletActivity.WalletView? = null

    private fun setupViews() {
        getBinding.rvBankAccounts.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = getAdapter
        }
        getBinding.emptyView.setBackgroundColor(ContextCompat.getColor(getBinding.root.context, R.color.white_f2f2f7))
        // The add button starts disabled until the first account list arrives.
        setAddEnabled(false)
        getBinding.btnAddAccount.setOnClickListener(::onAddClicked)
    }

    private fun onAddClicked(v: View) {
        getListener?.showCreateBankFragment()
    }

    private fun setAddEnabled(isEnabled: Boolean) {
        getBinding.btnAddAccount.isEnabled = isEnabled
        // A disabled button is drawn at 40% opacity to show that it is inactive.
        getBinding.btnAddAccount.alpha = if (isEnabled) 1f else 0.4f
    }
}
