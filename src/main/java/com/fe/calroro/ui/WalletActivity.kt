/*
 * Hosts the wallet screens in one fragment container and implements WalletView, so the wallet
 * fragments call back into it to set the title, run the loading view, swap fragments, show a
 * transaction in a bottom drawer or open the deal list activity. Each fragment swap replaces the
 * container and pushes a back-stack entry under its own tag, and is skipped while a fragment with
 * that tag already exists. System back presses and the back button take one path: collapse an open
 * drawer first, then pop the stack, and finish only at the first entry.
 */
package com.fe.calroro.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.binding.WalletBinding
import app.binding.WalletDetailBinding
import com.fe.calroro.model.Deals
import com.fe.calroro.model.WalletTransactionRecord
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.ui.fragment.WalletApplyDrawFragment
import com.fe.calroro.ui.fragment.WalletBankFragment
import com.fe.calroro.ui.fragment.WalletBankFragment2
import com.fe.calroro.ui.fragment.WalletListFragment
import com.fe.calroro.ui.viewholder.BottomDrawerViewHolder2
import com.fe.calroro.ui.viewholder.WalletRemitViewHolder
import com.calroro.mobileapp.R
import kotlinx.coroutines.launch
import util.setSystemBarColors

class WalletActivity : AppCompatActivity(), com.fe.calroro.ui.WalletView {
    /** The screen the wallet fragments drive; declared beside the class, since a class cannot implement its own nested type. */
    typealias WalletView = com.fe.calroro.ui.WalletView

    private var _binding: WalletBinding? = null
    /**
     * Throws if read before onCreate sets the binding or after onDestroy clears it.
     */
    private val binding get() = _binding!!

    private lateinit var loadingView: LoadingView
    private val listFragmentTag = "wallet_list_fragment"
    private val bankFragmentTag = "wallet_bank_fragment"
    private val drawApplyFragmentTag = "wallet_draw_apply_fragment"
    private val createBankFragmentTag = "wallet_create_bank_fragment"

    /**
     * Built on the first read around the binding's drawer container, and reused by every later
     * read. If that first read comes while the binding is null, it stays null.
     */
    private val bottomDrawerView: BottomDrawerViewHolder2? by lazy {
        _binding?.let { bind ->
            BottomDrawerViewHolder2(bind.bottomDrawerContainer)
        }
    }

    private fun dismissBottomDrawerContainer() {
        // The collapse runs in a coroutine on lifecycleScope, so it is cancelled if the activity
        // is destroyed first.
        lifecycleScope.launch { bottomDrawerView?.collapse() }
    }

    /**
     * An expanded drawer takes the press before any fragment is popped. The list fragment is
     * itself on the back stack. With one entry the activity finishes rather than popping to an
     * empty container. With the bank fragment on top (two entries), a press pops back to the list.
     */
    private fun handleBack() {
        when {
            bottomDrawerView?.isExpanded() == true -> {
                dismissBottomDrawerContainer()
            }
            supportFragmentManager.backStackEntryCount > 1 -> {
                supportFragmentManager.popBackStack()
            }
            else -> {
                finish()
            }
        }
    }

    /**
     * Enabled from the start and bound to this activity's lifecycle, so system back presses go
     * through handleBack.
     */
    private fun registerBackCallback() = onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {
            handleBack()
        }
    })

    private fun setupLoadingView() {
        // Must run after setContentView. It also sets the lateinit loadingView, so showLoading and
        // hideLoading cannot be called before onCreate reaches this point.
        binding.btnBack.setOnClickListener { handleBack() }
        binding.loadingView.let { view ->
            loadingView = LoadingView(view).apply {
                setupClick()
            }
        }
    }

    override fun showTitle(title: String) {
        binding.pageTitle.text = title
    }

    // The wallet fragments call hideLoading as a request starts and showLoading once its answer
    // is shown, so the two run the loading view that way round.
    override fun showLoading() {
        loadingView.hide()
    }

    override fun hideLoading() {
        loadingView.show()
    }

    override fun showBankFragment() {
        supportFragmentManager.let { manager ->
            if (manager.findFragmentByTag(bankFragmentTag) == null) {
                manager.beginTransaction()
                    .replace(R.id.fragmentContainerView, WalletBankFragment.newInstance(), bankFragmentTag)
                    .addToBackStack(bankFragmentTag)
                    .commit()
            }
        }
    }

    private fun displayBottomDrawer(containerView: View, viewContent: View) {
        bottomDrawerView?.apply {
            // The whole detail view acts as both drawer content and toggle, and the inner content
            // view is passed as the secondary view.
            clearDrawer()
            addDrawerView(containerView)
            setToggleView(containerView)
            setSecondaryView(viewContent)
            setClickToToggle(true)
            expand()
        }
    }

    override fun showWalletDetail(data: WalletTransactionRecord) {
        lifecycleScope.launch {
            // Load detail
            val bind = WalletDetailBinding.inflate(layoutInflater)
            bind.imgCloseButton.setOnClickListener { dismissBottomDrawerContainer() }
            val viewHolder =
                WalletRemitViewHolder(bind).apply {
                    bindRecord(data)
                }
            val drawerContent = viewHolder.view

            // The !! below throws if the inflated detail layout has no view with id
            // bottomDrawerContent.
            val viewContent = drawerContent.findViewById<View>(R.id.bottomDrawerContent)
            displayBottomDrawer(drawerContent!!, viewContent!!)
        }
    }

    override fun showDrawApply(
        amount: Int,
        fee: Int,
        feeDescription: String?,
    ) {
        supportFragmentManager.let { manager ->
            if (manager.findFragmentByTag(drawApplyFragmentTag) == null) {
                manager.beginTransaction()
                    .replace(
                        R.id.fragmentContainerView,
                        WalletApplyDrawFragment.newInstance(amount, fee, feeDescription),
                        drawApplyFragmentTag,
                    )
                    .addToBackStack(drawApplyFragmentTag)
                    .commit()
            }
        }
    }

    override fun openDealList(
        dealId: String?,
        deals: Deals?,
    ) {
        val targetIntent =
            Intent(this@WalletActivity, HistoryDealListPageActivity::class.java).apply {
                // Each extra is added only when non-null, so the deal list sees a missing key
                // rather than a null value.
                dealId?.let { putExtra("dealId", it) }
                deals?.let { putExtra("deal", it) }
            }

        startActivity(targetIntent)
    }

    override fun showCreateBankFragment() {
        supportFragmentManager.let { manager ->
            if (manager.findFragmentByTag(createBankFragmentTag) == null) {
                manager.beginTransaction()
                    .replace(R.id.fragmentContainerView, WalletBankFragment2.newInstance(), createBankFragmentTag)
                    .addToBackStack(createBankFragmentTag)
                    .commit()
            }
        }
    }

    override fun goBack() {
        // Pops the top entry whatever the stack depth, without the one-entry check that handleBack
        // makes.
        supportFragmentManager.popBackStack()
    }

    private fun showWalletListFragment() {
        supportFragmentManager.let { manager ->
            if (manager.findFragmentByTag(listFragmentTag) == null) {
                manager.beginTransaction()
                    .replace(R.id.fragmentContainerView, WalletListFragment.newInstance(), listFragmentTag)
                    .addToBackStack(listFragmentTag)
                    .commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = WalletBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSystemBarColors(binding.statusBar, binding.navBar, binding.mainView, true)
        setupLoadingView()
        registerBackCallback()

        // On recreation the fragment manager restores the existing fragments, so the list is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            showWalletListFragment()
        }
    }

    override fun onDestroy() {
        // Runs before the binding is nulled, because a first read of bottomDrawerView here builds
        // it from the binding.
        bottomDrawerView?.clearDrawer()
        _binding = null
        super.onDestroy()
    }
}

/**
 * Calls a wallet fragment makes on its host. WalletActivity turns each one into a title change, a
 * loading toggle, a fragment swap, a drawer or an activity start.
 */
interface WalletView {
    fun showTitle(title: String)

    fun showLoading()

    fun hideLoading()

    fun showWalletDetail(data: WalletTransactionRecord)

    fun showDrawApply(
        amount: Int,
        fee: Int,
        feeDescription: String?,
    )

    fun openDealList(
        dealId: String?,
        deals: Deals?,
    )

    fun showBankFragment()

    fun showCreateBankFragment()

    fun goBack()
}
