/*
 * Binds a Bundle by first passing it to the parent's bindExtras. When the bundle has a "title", it
 * finds the host Activity and, if that is a HomePageActivity, looks up the fragment tagged
 * "bsite_hot_sale".
 */
package app.elveno

import android.app.Activity
import android.content.ContextWrapper
import android.os.Bundle
import app.binding.FragmentHotSaleContainerBinding
import com.fe.calroro.ui.HomePageActivity
import com.fe.calroro.ui.adapter.CheckoutItemViewHolder

class BsiteHotSaleViewHolder(vb: FragmentHotSaleContainerBinding) : CheckoutItemViewHolder(vb.getRoot()) {

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity. Returns null if the chain
     * ends without one.
     */
    private fun getActivity(): Activity? {
        var context = context
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }

    override fun bind(data: Any?) {
        // A null value is allowed, but a non-Bundle value throws ClassCastException.
        bindExtras(data as Bundle?)
    }

    override fun bindViews() {}
    override fun bindExtras(bundle: Bundle?) {
        super.bindExtras(bundle)
        if (null != bundle?.getString("title")) {
            val activity = getActivity()
            if (activity is HomePageActivity) {
                activity.getSupportFragmentManager().findFragmentByTag("bsite_hot_sale")
            }
        }
    }
}
