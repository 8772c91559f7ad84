/*
 * Shows one site banner image in a checkout list row and reports taps on it. The data arrives as a
 * Bundle through bind or bindExtras, and a tap hands the banner's url to the current
 * BannerListener.
 */
package app.elveno

import android.os.Bundle
import android.view.View
import com.fe.calroro.model.BSiteBanner
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.ui.adapter.CheckoutItemViewHolder
import app.binding.BSiteBannerBinding

class BannerHolder(private val vb: BSiteBannerBinding): CheckoutItemViewHolder(vb.root) {
    /**
     * Read when the banner is tapped rather than when it is bound, so a listener set after binding
     * still gets clicks.
     */
    private var listener: BannerListener? = null

    private val imageLoader: ImageLoader by lazy { ImageLoader.getInstance() }

    override fun initViews() {
    }

    override fun bind(data: Any?) {
        bindExtras(data as Bundle?)
    }

    override fun bindExtras(bundle: Bundle?) {
        super.bindExtras(bundle)
        // A null bundle, a missing "data" entry or a value of another type all give null, which
        // hides the banner view.
        val banner = bundle?.getSerializable("data") as? BSiteBanner
        banner?.bannerImage?.let {
            vb.siteBanner.visibility = View.VISIBLE
            imageLoader.loadSimpleImage(it, vb.siteBanner)
            vb.siteBanner.setOnClickListener { view -> onBannerClicked(banner, view) }
        } ?: run {
            vb.siteBanner.visibility = View.GONE
        }
    }

    fun setListener(listener: BannerListener?) {
        this.listener = listener
    }

    private fun onBannerClicked(banner: BSiteBanner, view: View) {
        val url = banner.url
        // The url may be null and is passed on unchanged.
        listener?.onBannerUrlClick(url)
    }

    interface BannerListener {
        fun onBannerUrlClick(url: String?)
    }
}
