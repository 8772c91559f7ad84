/*
 * Hosts a VoucherRecordFragment that lists the shopping-coin history, and passes the balance
 * loaded by the view model into it. onCreate adds the fragment once under the tag
 * "voucher_record_fragment", starts observing the balance LiveData, and only then calls
 * queryShoppingCoin. Each balance emission looks the fragment up by that same tag and hands it the
 * value through setCoin, so the tag string must stay identical in both places.
 */
package com.fe.calroro.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.binding.VoucherBinding
import com.fe.calroro.ui.fragment.VoucherRecordFragment
import com.fe.calroro.viewmodel.VoucherActivityViewModel
import com.calroro.mobileapp.R
import util.setSystemBarColors

class VoucherActivity : AppCompatActivity() {

    private lateinit var binding: VoucherBinding

    private val viewModel: VoucherActivityViewModel by lazy {
        createViewModel()
    }

    companion object {
        const val DEFAULT_VALUE = 8
    }

    /**
     * Each entry pairs a string resource with a record type; its name, for example "HISTORY", is
     * what the fragment receives.
     */
    enum class VoucherRecordType(val strResource: Int) {
        HISTORY(R.string.page_member_account_detail);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VoucherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 系統列顏色
        setSystemBarColors(
            binding.statusBarBg,
            binding.navBarBg,
            binding.mainView,
            customStatusBarColor = ContextCompat.getColor(this, R.color.friday_theme)
        )

        setupListeners()
        // The fragment is requested before the balance query, so there is a fragment under the tag
        // for handleBalanceChanged to find.
        showVoucherRecordFragment()

        // setupToolbarTitle
        binding.toolbarTitle.text = getString(R.string.page_shopping_coin_title)

        // 更新 fragment 餘額
        observeBalance()

        // 查詢Balance
        viewModel.queryShoppingCoin()
    }

    private fun observeBalance() {
        viewModel.getShoppingCoinLiveData().observe(this)
 {
            handleBalanceChanged(it)
        }
    }

    private fun handleBalanceChanged(balance: Float?) {
        // 找到 fragment.
        val fragment = supportFragmentManager.findFragmentByTag("voucher_record_fragment") as? VoucherRecordFragment
        // Nothing happens if no fragment is found under the tag; the balance is asserted non-null
        // before being passed.
        fragment?.setCoin(balance!!)
    }

    private fun setupListeners() {
        binding.backButton.setOnClickListener(this::onCloseClicked)
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun showVoucherRecordFragment() {
        // The tag check keeps a second fragment from being added when the activity is recreated
        // and the FragmentManager has already restored the first.
        if (supportFragmentManager.findFragmentByTag("voucher_record_fragment") == null) {
            val fragment = VoucherRecordFragment.newInstance(VoucherRecordType.HISTORY.name)
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainerView, fragment, "voucher_record_fragment")
                .commit()
        }
    }

    private fun createViewModel(): VoucherActivityViewModel {
        return ViewModelProvider(this).get(VoucherActivityViewModel::class.java)
    }
}
