/*
 * Reads a serialized list of CmsItemVO from a Bundle, turns it into BannerViewItems and shows them
 * in an auto-scrolling banner view. Recycling stops the scrolling again. Only a
 * LayoutBannerBinding gets this treatment; any other binding is left untouched.
 */
package app.elveno

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.fe.calroro.model.BannerViewItem
import com.fe.calroro.model.CmsItemVO
import com.fe.calroro.ui.viewholder.BannerView
import app.binding.LayoutBannerBinding

class BannerViewHolder2(
    private val binding: ViewBinding,
    private val listener: BannerView.BannerListener?
) : BaseViewHolder(binding.root) {

    override fun initViews() {}

    /**
     * Kept between binds, so a Bundle without the "banner" extra reuses the previous list.
     */
    private var banners: List<CmsItemVO?>? = null

    override fun bind(data: Any?) {
        bindBanners(data as Bundle?)
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        (binding as? LayoutBannerBinding)?.viewBanner?.stopAutoScroll()
    }

    fun bindBanners(bundle: Bundle?) {
        bundle?.getSerializable(BANNER_EXTRA)?.let {
            @Suppress("UNCHECKED_CAST")
            banners = it as List<CmsItemVO?>
        }
        // Null entries are dropped, so [a, null, b] gives two banners; with no list at all,
        // setBanners receives null.
        val result = banners?.mapNotNull {
            if (it != null) {
                BannerViewItem(imgUrl = it.img, actionUrl = it.url, maskImgUrl = it.maskImgUrl)
            } else {
                null
            }
        }
        (binding as? LayoutBannerBinding)?.viewBanner?.apply {
            showIndicator = false
            showTextIndicatorPage = true
            setupRecyclerView()
            setBanners(result)
            listener?.let { setBannerListener(it) }
        }
        (binding as? LayoutBannerBinding)?.viewBanner?.startAutoScroll()
    }

    companion object {
        private const val BANNER_EXTRA = "banner"
    }
}
