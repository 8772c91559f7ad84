/*
 * Shows a wallet screen with a balance and a paged list of transaction records, and puts the
 * withdraw and account-setup buttons behind a confirm dialog and a login round trip.
 * WalletViewModel supplies three LiveData streams, each observed for the view's lifetime: wallet
 * info feeds the balance text, paging data feeds WalletTransactionAdapter, and deal details go to
 * the hosting activity. A button click stores a deferred action in pendingAction and launches the
 * login activity, and onLoginResult runs that action only when the returned member matches. Title,
 * loading indicators and navigation are delegated to the activity through the WalletView callback.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.WalletListBinding
import app.ui.attrs.LoginSession
import com.fe.calroro.App
import com.fe.calroro.contract.LoginProcessorActivityContract
import com.fe.calroro.contract.LoginProcessorActivityContract.LoginProcessorActivityInput
import com.fe.calroro.contract.LoginProcessorActivityContract.LoginProcessorActivityOutput
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.ReferenceType
import com.fe.calroro.model.WalletInfo
import com.fe.calroro.model.WalletTransactionRecord
import com.fe.calroro.ui.WalletActivity
import com.fe.calroro.ui.adapter.WalletTransactionAdapter
import com.fe.calroro.util.DialogHelper
import com.fe.calroro.util.ViewUtils
import util.showToast
import com.fe.calroro.viewmodel.WalletViewModel
import com.calroro.mobileapp.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class WalletListFragment : Fragment() {

    private var _binding: WalletListBinding? = null
    /**
     * Non-null accessor that works only between onCreateView and onDestroyView; used outside that
     * window it throws because _binding is null.
     */
    private val binding get() = _binding!!

    private var activityCallback: WalletActivity.WalletView? = null

    /**
     * Scoped to this fragment, so wallet info and paging state survive configuration changes but
     * are not shared with the activity or sibling fragments.
     */
    private val viewModel: WalletViewModel by lazy {
        ViewModelProvider(this)[WalletViewModel::class.java]
    }

    // pendingAction 由 onLoginResult 執行，因此需要暫存待執行的動作
    private var pendingAction: (() -> Unit)? = null

    /**
     * Registered while the fragment is constructed, as the Activity Result API requires
     * registration before the fragment is started; every result is routed to onLoginResult.
     */
    private val loginLauncher =
        registerForActivityResult(LoginProcessorActivityContract()) { result ->
            onLoginResult(result)
        }

    private val adapter: WalletTransactionAdapter by lazy {
        WalletTransactionAdapter(TransactionClickHandler(this))
    }

    // --- Override Fragment Lifecycle ---

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With the safe cast, a host that does not implement WalletView leaves this null, and
        // every activityCallback call in this fragment then does nothing.
        activityCallback = activity as? WalletActivity.WalletView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = WalletListBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        activityCallback?.showTitle(getString(R.string.wallet_list_title))
        observeViewModel()
        activityCallback?.hideLoading()

        // Starts the balance request; its result arrives through the walletInfo observer
        // registered just above.
        viewModel.fetchWalletInfo()

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops handling of a stale load state when a newer one arrives, and the
            // view lifecycle scope stops collection when the view is destroyed.
            adapter.loadStateFlow.collectLatest { loadState ->
                when (loadState.refresh) {
                    is LoadState.Loading -> {
                        activityCallback?.hideLoading()
                    }
                    is LoadState.NotLoading -> {
                        activityCallback?.showLoading()
                        // The empty view is decided only after a refresh finishes: a refresh
                        // ending with zero records shows it, one ending with three records hides
                        // it.
                        if (adapter.itemCount <= 0) {
                            binding.emptyView.show()
                        } else {
                            binding.emptyView.hide()
                        }
                    }
                    is LoadState.Error -> {
                        activityCallback?.showLoading()
                    }

                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        activityCallback = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter before dropping the binding makes the RecyclerView let go of the
        // adapter, which as a lazy field outlives the view.
        binding.rvTransactions.adapter = null
        _binding = null
    }

    // --- ViewModel ---

    private fun observeViewModel() {
        viewModel.walletInfo.observe(viewLifecycleOwner) { response ->
            bindBalance(response)
        }

        viewModel.transactionPages.observe(viewLifecycleOwner) { pagingData ->
            bindPagingData(pagingData)
        }

        viewModel.dealDetail.observe(viewLifecycleOwner) { result ->
            onWalletEvent(result)
        }
    }

    private fun bindBalance(response: AiResponse<WalletInfo>?) {
        // Success is recognised by the code's string form equalling "1"; a null response becomes
        // "null" and takes the not-found branch.
        if (response?.code.toString() == "1") {
            // A missing balance counts as 0, and 0 goes to the second formatter together with
            // negative values.
            val balance = response?.data?.balance ?: 0
            if (balance > 0) {
                binding.tvBalance.text = ViewUtils.formatDollars(balance.toLong())
            } else {
                binding.tvBalance.text = ViewUtils.formatDollarNegated(balance.toLong())
            }
        } else {
            binding.tvStatus.text = App.appContext.getString(R.string.wallet_not_found)
        }
    }

    private fun bindPagingData(pagingData: PagingData<WalletTransactionRecord>?) {
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.submitData(pagingData!!)
        }
    }

    /**
     * A null result is ignored; otherwise the deal id and deals fetched after a record click are
     * passed to the activity to open the deal list.
     */
    private fun onWalletEvent(result: WalletViewModel.DealDetailResult?) {
        if (result != null) {
            activityCallback?.openDealList(result.dealId, result.deals
)
        }
    }

    private fun showWalletSummary() {
        // Reads the last cached wallet info without refetching; if nothing has loaded yet, balance
        // and fee default to 0 and the description is null.
        val walletInfo = viewModel.walletInfo.value?.data

        val balance = walletInfo?.balance ?: 0
        val fee = walletInfo?.fee ?: 0
        val feeDescription = walletInfo?.feeDescription

        activityCallback?.showDrawApply(balance, fee, feeDescription)
    }

    // --- Views ---

    private fun setupViews() {
        binding.btnWithdraw.setOnClickListener { onWithdrawClick(it) }
        binding.btnSetupAccount.setOnClickListener { onDetailClick(it) }
        binding.rvTransactions.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@WalletListFragment.adapter
        }
    }

    private fun onWithdrawClick(view: View) {
        // Order of steps: confirm dialog, store the follow-up action, start login; the stored
        // action runs only from onLoginResult.
        showReauthDialog {
            activityCallback?.hideLoading()
            pendingAction = {
                showWalletSummary()
            }
            launchLogin()
        }
    }

    private fun onDetailClick(view: View) {
        showReauthDialog {
            activityCallback?.hideLoading()
            pendingAction = {
                activityCallback?.showBankFragment()
            }
            launchLogin()
        }
    }

    private fun launchLogin() {
        val session = LoginSession()
        // With an existing session its site id is passed so the login screen checks that account;
        // the other two flags are the same in both branches.
        if (session.isLoggedIn()) {
            loginLauncher.launch(
                LoginProcessorActivityInput(
                    session.siteId,
                    false,
                    true
                )
            )
        } else {
            loginLauncher.launch(
                LoginProcessorActivityInput(
                    "",
                    false,
                    true
                )
            )
        }
    }

    // --- Reauth ---

    private fun showReauthDialog(onConfirmed: () -> Unit) {
        // Without a context the dialog is not shown and onConfirmed never runs; the cancel button
        // has no handler.
        context?.let { ctx ->
            DialogHelper.showDialog(
                ctx,
                getString(R.string.wallet_re_auth_hint),
                getString(R.string.dialog_alert_button_confirm),
                { onConfirmed() },
                getString(R.string.dialog_alert_btn_cancel),
                null
            )
        }
    }

    private fun onLoginResult(result: LoginProcessorActivityOutput?) {
        activityCallback?.showLoading()
        // Only a result reporting the same member as the app login runs the deferred action; a
        // token for a different member shows a mismatch toast, and a null result does nothing.
        if (result?.isSameMember == true) {
            pendingAction?.invoke()
        } else if (result?.token != null) {
            showToast("驗證帳號與app登入帳號不符，請重新驗證")
        }
        // Cleared whatever the outcome, so a cancelled or mismatched login discards the action and
        // the user has to click again.
        pendingAction = null
    }

    // --- Companion ---

    companion object {
        fun newInstance(): WalletListFragment {
            return WalletListFragment()
        }
    }

    // --- Dynamic list click dispatch ---

    class TransactionClickHandler(private val fragment: WalletListFragment) : WalletTransactionAdapter.OnRecordClickListener {
        override fun onClick(data: WalletTransactionRecord) {
            // Order and return records with a non-empty reference id fetch deal detail, which
            // later reaches onWalletEvent; without an id the deal list opens with no selection.
            // Withdrawal records open their own detail, and other types are ignored.
            when (ReferenceType.from(data.referenceType)) {
                ReferenceType.ORDER, ReferenceType.RETURN_ORDER -> {
                    val refId = data.referenceId?.takeIf { it.isNotEmpty() }
                    if (refId != null) {
                        fragment.viewModel.fetchDealDetail(refId)
                    } else {
                        fragment.activityCallback?.openDealList(null, null)
                    }
                }
                ReferenceType.WITHDRAWAL_REQUEST -> {
                    fragment.activityCallback?.showWalletDetail(data)
                }
                else -> {}
            }
        }
    }
}
