/*
 * Hosts one fragment container that shows one of three screens: a product's reviews list, a single
 * comment's detail, or a comments log, picked from the launch intent's extras on a fresh start.
 * Every screen transaction goes on the back stack, and both the system back action and the header
 * button go through navigateBack. navigateBack pops while more than one entry remains and
 * otherwise finishes the activity. Fragments call back through the two implemented interfaces: a
 * comment click opens its detail, goBack marks the result as changed so finishing reports
 * RESULT_OK, and showMessage toggles the question icon that opens a web page. The header title and
 * icon are set with each transaction and set again after the activity is recreated.
 */
package com.fe.calroro.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.ui.fragment.CommentDetailFragment
import com.fe.calroro.ui.fragment.CommentsLogFragment
import com.fe.calroro.ui.fragment.ReviewsListFragment
import com.calroro.mobileapp.R
import app.binding.ActivityReviewsListBinding
import util.setSystemBarColors

class ReviewsListPageActivity :
    AppCompatActivity(),
    CommentsLogFragment.Listener,
    CommentDetailFragment.Host {
    companion object {
        private const val REVIEWS_FRAGMENT_TAG = "reviews_fragment"
        private const val COMMENTS_LOG_FRAGMENT_TAG = "comments_log_fragment"
        private const val COMMENT_DETAIL_FRAGMENT_TAG = "comments_detail_fragment"
    }

    private lateinit var binding: ActivityReviewsListBinding
    private var productId: String? = null
    private var commentDetail: CommentsDetail? = null
    /**
     * Set only in goBack and read only when navigateBack finishes the activity, so the caller gets
     * RESULT_OK only if a fragment asked to go back; otherwise no result is set.
     */
    private var resultChanged: Boolean = false

    /**
     * Even the first screen is a back stack entry, so at a count of one a pop would leave the
     * container empty; the activity finishes instead. For example, reviews then detail gives two
     * entries: the first back pops to reviews and the second finishes.
     */
    private fun navigateBack() {
        val backStackCount = supportFragmentManager.backStackEntryCount
        if (backStackCount <= 1) {
            if (resultChanged) {
                setResult(RESULT_OK)
            }
            finish()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * The callback is tied to this activity's lifecycle, so system back gestures take the same
     * path as the header back button.
     */
    private fun registerBackCallback() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(enabled = true) {
                override fun handleOnBackPressed() {
                    navigateBack()
                }
            },
        )
    }

    private fun setupBackButton() {
        binding.btnBack.setOnClickListener {
            navigateBack()
        }
    }

    private fun readIntentExtras() {
        // Both extras are optional; a missing or differently typed detail becomes null through the
        // safe cast instead of throwing.
        productId = intent?.extras?.getString("com.fe.calroro.pid")
        commentDetail = intent?.extras?.getSerializable("commentDetail") as? CommentsDetail
    }

    /**
     * A detail fragment already registered under the tag is reused as it is, and `data` only
     * reaches a newly created one; the question icon is left as it was.
     */
    private fun showCommentDetail(data: CommentsDetail) {
        binding.tvPageTitle.text = getString(R.string.product_write_comments_title)
        val fragment =
            supportFragmentManager.findFragmentByTag(COMMENT_DETAIL_FRAGMENT_TAG)
                ?: CommentDetailFragment.newInstance(data)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerView, fragment, COMMENT_DETAIL_FRAGMENT_TAG)
            .addToBackStack(COMMENT_DETAIL_FRAGMENT_TAG)
            .commit()
    }

    private fun showCommentsLog() {
        binding.tvPageTitle.text = getString(R.string.product_look_comments_title)
        binding.imgQuestion.visibility = View.GONE
        val fragment =
            supportFragmentManager.findFragmentByTag(COMMENTS_LOG_FRAGMENT_TAG)
                ?: CommentsLogFragment.create()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerView, fragment, COMMENTS_LOG_FRAGMENT_TAG)
            .addToBackStack(COMMENTS_LOG_FRAGMENT_TAG)
            .commit()
    }

    /**
     * No product id shows the comments log, even if a detail extra is present; with an id, a
     * detail extra shows the detail and its absence shows the reviews list.
     */
    private fun showInitialFragment() {
        if (productId == null) {
            showCommentsLog()
        } else {
            commentDetail.takeIf { it != null }?.let {
                showCommentDetail(it)
            } ?: showReviewsFragment()
        }
    }

    private fun showReviewsFragment() {
        binding.tvPageTitle.text = getString(R.string.product_look_comments_title)
        binding.imgQuestion.visibility = View.GONE
        val fragment =
            supportFragmentManager.findFragmentByTag(REVIEWS_FRAGMENT_TAG)
                ?: ReviewsListFragment.newInstance(productId)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerView, fragment, REVIEWS_FRAGMENT_TAG)
            .addToBackStack(REVIEWS_FRAGMENT_TAG)
            .commit()
    }

    /**
     * A null or empty title falls back to the campaign page title string.
     */
    private fun openWebPage(
        url: String,
        title: String?,
    ) {
        val intent = Intent(this@ReviewsListPageActivity, WebviewActivity::class.java)
        title?.takeIf { it.isNotEmpty() }?.let {
            intent.putExtra("com.fe.calroro.pagename", it)
        } ?: intent.putExtra("com.fe.calroro.pagename", getString(R.string.page_title_campaign))
        intent.putExtra("com.fe.calroro.weburl", url)
        startActivity(intent)
    }

    /**
     * Each non-empty url replaces the icon's click listener, so the latest url wins; an empty or
     * null url hides the icon.
     */
    override fun showMessage(url: String) {
        if (!url.isNullOrEmpty()) {
            binding.imgQuestion.visibility = View.VISIBLE
            binding.imgQuestion.setOnClickListener {
                openWebPage(
                    url = url,
                    title = getString(R.string.product_supplier_review),
                )
            }
        } else {
            binding.imgQuestion.visibility = View.GONE
        }
    }

    /**
     * A null detail returns early, so no screen changes.
     */
    override fun onCommentClick(data: CommentsDetail?) {
        showCommentDetail(data ?: return)
    }

    /**
     * Always opens the same fixed description page under the campaign page title.
     */
    override fun onLoadMore() {
        val intent = Intent(this@ReviewsListPageActivity, WebviewActivity::class.java)
        intent.putExtra("com.fe.calroro.pagename", getString(R.string.page_title_campaign))
        intent.putExtra("com.fe.calroro.weburl", "https://mobile.store.example/review/rebate/desc")
        startActivity(intent)
    }

    /**
     * The flag is set before navigating; if this only pops a screen, it stays set and still yields
     * RESULT_OK when the activity later finishes.
     */
    override fun goBack() {
        resultChanged = true
        navigateBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReviewsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSystemBarColors(
            statusBarView = binding.statusBarBg,
            navigationView = binding.navBarBg,
            container = binding.mainView,
            isWhiteStatusBarAppearance = true,
        )
        // Extras are read before any screen is chosen, since showInitialFragment depends on them.
        readIntentExtras()
        registerBackCallback()
        setupBackButton()
        // Only a fresh start adds a screen; on recreation the fragment manager restores the back
        // stack, and adding again would stack a duplicate entry.
        if (savedInstanceState == null) {
            showInitialFragment()
        } else {
            // The restored back stack keeps its screens; only the header of the one showing is
            // set again.
            val showingDetail =
                supportFragmentManager.findFragmentById(R.id.fragmentContainerView) is CommentDetailFragment
            binding.tvPageTitle.text = getString(
                if (showingDetail) R.string.product_write_comments_title else R.string.product_look_comments_title,
            )
            if (!showingDetail) binding.imgQuestion.visibility = View.GONE
        }
    }
}
