/*
 * Hosts a two-step search flow in one fragment container. SearchFragment2 is shown first, and each
 * submitted search replaces it with ChatFragment. Both transactions go on the back stack. The
 * toolbar back image and system back share one rule: pop the stack, or finish when only the first
 * page is left. The activity is also the fragments' SearchListener, so they call back into it to
 * toggle the loading overlay, set the title, or open ProductListActivity with a keyword.
 */
package com.fe.calroro.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.binding.AdvanceSearchActivityBinding
import com.fe.calroro.contract.ProductListActivityContract
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.ui.fragment.ChatFragment
import com.fe.calroro.ui.fragment.SearchFragment2
import com.calroro.mobileapp.R
import util.setSystemBarColors

class AdvanceSearchPageActivity : AppCompatActivity(), SearchFragment2.SearchListener {

    private val advanceSearchFragmentTag = "advance_search_fragment"
    private val searchResultFragmentTag = "search_result_fragment"

    private var advanceSearchFragment: SearchFragment2? = null
    private var searchResultFragment: ChatFragment? = null

    private lateinit var vb: AdvanceSearchActivityBinding
    private lateinit var loadingView: LoadingView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = AdvanceSearchActivityBinding.inflate(layoutInflater)
        setContentView(vb.root)

        setSystemBarColors(
            vb.statusBarBackground,
            vb.navBarBackground,
            vb.mainView,
            true
        )

        setupViews()
        registerBackCallback()
        // Only on a fresh start: after recreation the fragment manager restores the container and
        // back stack itself, so adding here again would stack a duplicate entry.
        if (savedInstanceState == null) showAdvanceSearchFragment()
    }

    private fun setupViews() {
        vb.imgBack.setOnClickListener { onBackClicked(it) }

        loadingView = LoadingView(vb.loadingView).apply { setupClick() }
    }

    private fun registerBackCallback() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The first fragment is itself on the back stack, so a count of 1 means only the
                // search page remains. For example, after one submitted search the count is 2 and
                // back returns to the search page. At a count of 1, back finishes instead of
                // popping, which would leave an empty container.
                if (supportFragmentManager.backStackEntryCount <= 1) {
                    finish()
                } else {
                    supportFragmentManager.popBackStack()
                }
            }
        })
    }

    /**
     * Same rule as the system back callback, so both back paths behave alike.
     */
    private fun onBackClicked(v: View) {
        if (supportFragmentManager.backStackEntryCount <= 1) {
            finish()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    private fun showAdvanceSearchFragment() {
        // Reuses a fragment already registered under the tag. If there is none, or it has another
        // type, the cast yields null and a new one is built from the intent's string extra, which
        // may itself be null.
        advanceSearchFragment = supportFragmentManager.findFragmentByTag(advanceSearchFragmentTag).takeIf {
            it is SearchFragment2
        } as? SearchFragment2 ?: run {
            val data = intent.extras?.getString("com.fe.calroro.data")
            SearchFragment2.newInstance(data)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerView, advanceSearchFragment!!, advanceSearchFragmentTag)
            .addToBackStack(advanceSearchFragmentTag).commit()
    }

    private fun showSearchResultFragment(searchInput: String) {
        // The searchInput argument only reaches a newly created ChatFragment. A ChatFragment
        // already found under the tag is shown again as it is.
        searchResultFragment = supportFragmentManager.findFragmentByTag(searchResultFragmentTag).takeIf {
            it is ChatFragment
        } as? ChatFragment ?: run {
            ChatFragment.newInstance(searchInput)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerView, searchResultFragment!!, searchResultFragmentTag)
            .addToBackStack(searchResultFragmentTag).commit()
    }

    /**
     * The keyword travels as a ProductListActivityInput under the "input" extra. This activity
     * closes only when the flag is exactly true; null or false keep it on the stack.
     */
    override fun goToProductListPage(input: String, isFinishActivity: Boolean?) {
        val intent = Intent(this, ProductListActivity::class.java).apply {
            val contract = ProductListActivityContract.ProductListActivityInput(keyword = input)
            putExtra("input", contract)
        }

        startActivity(intent)

        if (isFinishActivity == true) finish()
    }

    /**
     * Called by the fragment to show or hide the loading overlay.
     */
    override fun onModeChanged(isShown: Boolean) {
        if (isShown) {
            loadingView.show()
        } else {
            loadingView.hide()
        }
    }

    override fun onSearchSubmitted(input: String) {
        showSearchResultFragment(input)
    }

    override fun setTitle(title: String) {
        vb.textTitle.text = title
    }
}
