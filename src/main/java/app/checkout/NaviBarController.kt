package app.checkout

import android.app.Activity
import android.content.Intent
import com.fe.calroro.ui.SearchActivity
import com.fe.calroro.ui.WalletActivity
import com.fe.calroro.ui.activity.ActivityFactory
import com.fe.calroro.ui.viewholder.CartTabViewHolder

/**
 * The bottom tab bar of the screens that host it. A tapped tab opens its screen; tapping the tab of
 * the screen the bar sits on opens nothing, except home, which tells [NaviCallback.onHomeClick].
 * Tab indices: 0 home, 1 search, 2 member centre, 3 cart, 7 vouchers, 8 wallet.
 */
class NaviBarController(private val activity: Activity) : CartTabViewHolder.OnTabSelectedListener {

    interface NaviCallback {
        fun onHomeClick()
    }

    private var holder: CartTabViewHolder? = null
    private var callback: NaviCallback? = null

    /** The tab index of the hosting screen. */
    var pageType: Int = -1
        set(value) {
            field = value
            holder?.tabIndex = value
        }

    fun bindHolder(holder: CartTabViewHolder) {
        this.holder = holder
        holder.tabIndex = pageType
        holder.tabListener = this
        refresh()
    }

    fun setCallback(callback: NaviCallback?) {
        this.callback = callback
    }

    /** Reloads the cart, coin and notification badges. */
    fun refresh() {
        holder?.refreshCartCount()
        holder?.refreshCoinCount()
        holder?.refreshNotifyCount()
    }

    fun release() {
        holder?.tabListener = null
        holder = null
        callback = null
    }

    override fun onTabSelected(index: Int) {
        if (index == pageType) {
            if (index == 0) callback?.onHomeClick()
            return
        }
        val intent = when (index) {
            0 -> ActivityFactory.getLaunchIntent(activity, ActivityFactory.Target.Home)
            1 -> Intent(activity, SearchActivity::class.java)
            2 -> ActivityFactory.getLaunchIntent(activity, ActivityFactory.Target.MemberCenter)
            3 -> ActivityFactory.getLaunchIntent(activity, ActivityFactory.Target.ShoppingCart)
            7 -> ActivityFactory.getLaunchIntent(activity, ActivityFactory.Target.Voucher)
            8 -> Intent(activity, WalletActivity::class.java)
            else -> return
        }
        activity.startActivity(intent)
    }
}
