/*
 * Hosts a return-package flow in one fragment container. On first creation it shows
 * ReturnPackageFragment, and showReassignFragment swaps in ReturnPackageReassignFragment; both are
 * built from the dealId and supplierCode intent extras. Both transactions go onto the back stack.
 * The toolbar back button and system back both use navigateBack, which pops entries until only one
 * remains and then finishes. Fragments can call setTitleText and close on this activity.
 */
package com.fe.calroro.ui

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.fe.calroro.ui.fragment.ReturnPackageFragment
import com.fe.calroro.ui.fragment.ReturnPackageReassignFragment
import com.calroro.mobileapp.R
import app.binding.ReturnPackageBinding2
import util.setSystemBarColors

class ReturnPackageActivity : AppCompatActivity() {

    private lateinit var vb: ReturnPackageBinding2
    /**
     * Either value may be null when its extra is missing; it is passed unchanged to both
     * fragments.
     */
    private var dealId: String? = null
    private var supplierCode: String? = null

    private val packageFragmentTag = "return_package_fragment"
    private val reassignFragmentTag = "reassign_fragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ReturnPackageBinding2.inflate(layoutInflater)
        setContentView(vb.root)

        setSystemBarColors(
            statusBarView = vb.statusBarBg,
            navigationView = vb.navBarBg,
            container = vb.mainView,
            isWhiteStatusBarAppearance = true
        )

        readIntentExtras()
        setupClickListeners()
        registerBackCallback()

        // On recreation the fragment manager restores the fragments and the back stack, so adding
        // the fragment again would stack a duplicate.
        if (savedInstanceState == null) {
            showReturnPackageFragment()
        }
    }

    private fun readIntentExtras() {
        dealId = intent?.extras?.getString("dealId")
        supplierCode = intent?.extras?.getString("supplierCode")
    }

    private fun setupClickListeners() {
        vb.btnBack.setOnClickListener {
            navigateBack()
        }
    }

    private fun registerBackCallback() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateBack()
            }
        })
    }

    private fun navigateBack() {
        // The first fragment is also on the back stack, so a count of 1 means only it is showing.
        // Popping it would leave an empty container, so the activity finishes instead.
        if (supportFragmentManager.backStackEntryCount <= 1) {
            finish()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    private fun showReturnPackageFragment() {
        val fragment = supportFragmentManager.findFragmentByTag(packageFragmentTag)
        if (fragment == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainerView, ReturnPackageFragment.newInstance(dealId, supplierCode), packageFragmentTag)
                .addToBackStack(packageFragmentTag)
                .commit()
        }
    }

    fun showReassignFragment() {
        // The tag lookup stops repeated calls from adding a second reassign screen while one is
        // already held by the fragment manager.
        val fragment = supportFragmentManager.findFragmentByTag(reassignFragmentTag)
        if (fragment == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainerView, ReturnPackageReassignFragment.newInstance(dealId, supplierCode), reassignFragmentTag)
                .addToBackStack(reassignFragmentTag)
                .commit()
        }
    }

    fun setTitleText(title: String) {
        vb.tvPageTitle.text = title
    }

    fun close() {
        finish()
    }
}
