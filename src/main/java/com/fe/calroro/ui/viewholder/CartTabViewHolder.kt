/*
 * Drives a bottom tab bar in which six tab views report taps to an optional listener as fixed
 * index codes, and three badges show cart, notification and coin counts. The counts live in a
 * CartCountViewModel taken from the context's ViewModelStore. The refresh methods ask that view
 * model to reload, and LiveData observers set up at construction push each new value into a badge
 * next to a tab label. Construction binds the views and click handlers first, then subscribes to
 * the counts using the view tree's lifecycle owner.
 */
package com.fe.calroro.ui.viewholder

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.fe.calroro.App
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.util.ViewUtils
import com.fe.calroro.viewmodel.CartCountViewModel
import com.calroro.mobileapp.R
import com.readystatesoftware.viewbadger.BadgeView
import java.text.DecimalFormat

class CartTabViewHolder(layoutView: View) : BaseViewHolder(layoutView) {
    companion object {
        private val TAG: String = CartTabViewHolder::class.java.simpleName
    }

    private var tab1View: View? = null
    private var tab2View: View? = null
    private var tab3View: View? = null
    private var tab4View: View? = null
    private var tab5View: View? = null
    private var tab6View: View? = null
    private var tab3Label: TextView? = null
    private var tab5Label: TextView? = null
    private var tab4Label: TextView? = null

    /**
     * Each badge is null until its first update. The badge that ViewUtils returns is kept and
     * passed back on the next update, so later counts go to that returned badge.
     */
    private var cartBadge: BadgeView? = null
    private var notifyBadge: BadgeView? = null
    private var coinBadge: BadgeView? = null

    /**
     * The indices are codes, not tab positions. For example, tapping viewTab2 reports 7 and
     * viewTab5 reports 1. Ids outside the six tabs are ignored.
     */
    private val tabClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.viewTab1 -> notifyTabSelected(0)
                R.id.viewTab2 -> notifyTabSelected(7)
                R.id.viewTab3 -> notifyTabSelected(3)
                R.id.viewTab4 -> notifyTabSelected(8)
                R.id.viewTab5 -> notifyTabSelected(1)
                R.id.viewTab6 -> notifyTabSelected(2)
            }
        }
    }

    private val userInfoHelper: UserInfoHelper by lazy { createUserInfoHelper() }
    private fun createUserInfoHelper() = UserInfoHelper()

    interface OnTabSelectedListener {
        fun onTabSelected(index: Int)
    }

    /**
     * The layout view's context must be a ViewModelStoreOwner, such as an activity, or this cast
     * throws ClassCastException. Holders built from the same owner share one CartCountViewModel
     * instance.
     */
    private val viewModel = ViewModelProvider(layoutView.context as ViewModelStoreOwner)
        .get(CartCountViewModel::class.java)

    var tabIndex: Int = 0
    var tabListener: OnTabSelectedListener? = null

    /**
     * Property initializers above run before this block, so the click listener and view model
     * already exist here. Views are bound first because the badge updates triggered by the
     * observers attach to tab3Label, tab5Label and tab4Label.
     */
    init {
        bindClickListeners()
        observeCounts(layoutView)
    }

    /**
     * The cart count is shown beside the third tab's label and the notification count beside the
     * fifth.
     */
    private fun updateCartBadge(view: View, value: Int) {
        cartBadge = ViewUtils.updateBadgeCount(view.context, value,
            cartBadge, tab3Label)
        App.logDebug(TAG, " ShoppingCart counts:$value")
    }

    private fun updateNotifyBadge(view: View, value: Int) {
        notifyBadge = ViewUtils.updateBadgeCount(view.context, value,
            notifyBadge, tab5Label)
        App.logDebug(TAG, " notify counts:$value")
    }

    private fun updateCoinBadge(view: View, value: Float?) {
        val coins = value ?: 0f
        // A null coin value counts as 0 and yields empty text. For example, 0 gives "", 12.34
        // gives "$12.3", and 10000 or more gives the fixed capped text.
        val badgeText = when {
            coins >= 10000f -> "$9999+"
            coins > 0f -> formatCoins(coins)
            else -> ""
        }
        coinBadge = ViewUtils.updateBadgeText(view.context, badgeText,
            coinBadge, tab4Label)
        App.logDebug(TAG, " coin counts:$value")
    }

    private fun formatCoins(coins: Float): String {
        // '$' is a literal prefix in this pattern, and at most one decimal digit is kept. For
        // example, 5.0 formats as "$5" and 12.34 as "$12.3".
        val formatter = DecimalFormat("$0.#")
        return formatter.format(coins)
    }

    private fun bindTabViews(view: View) {
        tab1View = view.findViewById(R.id.viewTab1)
        tab2View = view.findViewById(R.id.viewTab2)
        tab3View = view.findViewById(R.id.viewTab3)
        tab4View = view.findViewById(R.id.viewTab4)
        tab5View = view.findViewById(R.id.viewTab5)
        tab6View = view.findViewById(R.id.viewTab6)

        tab3Label = view.findViewById(R.id.tvTab3)
        tab5Label = view.findViewById(R.id.tvTab5)
        tab4Label = view.findViewById(R.id.tvTab4)
    }

    private fun notifyTabSelected(index: Int) {
        tabListener?.onTabSelected(index)
    }

    fun onCartCountChanged(count: Int?) {

    }

    fun refreshCartCount( ) {
         viewModel.updateCartCount()
    }

    fun refreshCoinCount(  ) {
         viewModel.updateCoinCount()
    }

    fun refreshNotifyCount() {
         viewModel.updateNotifyCount()
    }

    fun observeCounts(layoutView: View) {
       // If the view is not yet in a tree with a lifecycle owner, no counts are observed and the
       // badges stay unset. Observers are dropped when that owner is destroyed.
       val lifecycleOwner = layoutView.findViewTreeLifecycleOwner() ?: return
        viewModel.cartCount.observe(
            lifecycleOwner, Observer {
            updateCartBadge(layoutView, it)
        })
        viewModel.notifyCount.observe(
            lifecycleOwner, Observer {
            updateNotifyBadge(layoutView, it)
        })
        viewModel.coinCount.observe(
            lifecycleOwner, Observer {
            updateCoinBadge(layoutView, it)
        })
    }

    protected fun bindClickListeners() {
        // When the base holder has no view, no tabs are bound and no clicks are handled.
        view?.let { view ->
            // Prepare child views
            bindTabViews(view)

            tab1View?.setOnClickListener(tabClickListener)
            tab2View?.setOnClickListener(tabClickListener)
            tab3View?.setOnClickListener(tabClickListener)
            tab4View?.setOnClickListener(tabClickListener)
            tab5View?.setOnClickListener(tabClickListener)
            tab6View?.setOnClickListener(tabClickListener)
        }
    }
}
