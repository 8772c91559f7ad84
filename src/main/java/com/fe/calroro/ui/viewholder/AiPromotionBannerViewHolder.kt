/*
 * Shows AI promotion products as an auto-scrolling banner, with a horizontal strip of hour options
 * whose background is tinted by the member's gender. bindBundle reads the products from the bundle
 * and wraps each one in a banner item. It then shows or hides the section through showProducts,
 * fills the shared option adapter with the hours, and sets up and starts the banner. The products
 * list is kept between calls, so a later option pick can report the product under the banner's
 * current page to bannerListener. Every view access first casts to HourlyBannerBinding, so those
 * view calls are skipped for any other binding type.
 */
package com.fe.calroro.ui.viewholder

import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.App
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.AiPromotionProducts
import com.fe.calroro.model.BannerViewItem
import com.fe.calroro.model.HourlyDiscountProduct
import com.fe.calroro.model.MemberGenderType
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.adapter.OptionListAdapter
import com.calroro.mobileapp.R
import androidx.viewbinding.ViewBinding as a_2
import app.binding.HourlyBannerBinding
import holder.BindingViewHolder
import util.DimenUtils

class AiPromotionBannerViewHolder(
    private val binding: a_2,
    private val bannerListener: BannerView.BannerListener?,
) : BindingViewHolder(binding.root) {
    /**
     * Kept across binds and only replaced when the bundle carries aiPromotionProducts, so a bundle
     * without that key reuses the previous list.
     */
    private var products: List<AiProduct>? = null

    /**
     * Built on first access in bindBundle, after construction, so hoursListener (declared further
     * down) is already initialised when it is passed in.
     */
    private val adapter by lazy {
        OptionListAdapter(hoursListener).apply {
            selectionEnabled = true
        }
    }
    /**
     * A single instance, so addDecorations can remove it before adding it again and rebinding
     * never stacks the spacing.
     */
    private val itemDecoration = BannerItemDecoration()

    override fun bind(data: Any?) {
        // A non-Bundle value makes this cast throw.
        bindBundle(data as Bundle?)
    }

    override fun release() {
    }

    override fun pauseBanner() {
        // Only auto-scroll is stopped here; bindBundle starts it again on the next bind.
        super.pauseBanner()

        (binding as? HourlyBannerBinding)?.apply {
            viewBanner.stopAutoScroll()
        }
    }

    fun bindBundle(data: Bundle?){
        data?.getSerializable("aiPromotionProducts")?.let {
            // The cast throws if the serializable under this key is of another type.
            this.products = (it as AiPromotionProducts).products
        }

        val userInfo = UserSessionManager.getInstance().getMemberInfo()
        // 性別別 banner背景顏色
        val memberGender: String = MemberGenderType.toMemberGenderType(userInfo?.gender) ?: ""
        // Null when no products were ever bound; an empty product list gives an empty item list,
        // and showProducts hides the section in both cases.
        val bannerItems = products?.let { list ->
            list.map {
                val discountProduct = HourlyDiscountProduct(product = it, gender = memberGender)
                BannerViewItem(hourlyProduct = discountProduct)
            }
        }
        showProducts(bannerItems)

        data?.getStringArrayList("AiPromotionHours")?.let {
            // The first hour is selected before the items are set, so the adapter shows that hour
            // as chosen from the start.
            getAdapter().selectedItem = it[0]
            getAdapter().setItems(it)
        }

        binding.let{
            (binding as? HourlyBannerBinding)?.apply {
                //是否顯示指示點
                this.viewBanner.showIndicator = false
                //是否顯示分頁指示文字
                this.viewBanner.showTextIndicatorPage = false
                // The banner's list is prepared before setBanners hands it the items.
                this.viewBanner.setupRecyclerView()
                this.viewBanner.setBanners(bannerItems)
                bannerListener?.let { listener ->
                    viewBanner.setBannerListener(listener)
                }
            }
        }
        (binding as? HourlyBannerBinding)?.viewBanner?.startAutoScroll()

        // 背景顏色
        (binding as? HourlyBannerBinding)?.flashSaleView?.root?.background =
            ContextCompat.getDrawable(context, R.drawable.bg_round_black)
        // For example, a gender equal to Male.describe gives banner_male_background, while ""
        // gives home_ai_banner_title_bg.
        val backgroundResId = if (memberGender == MemberGenderType.FeMale.describe) {
            R.color.banner_female_background
        } else if (memberGender == MemberGenderType.Male.describe) {
            R.color.banner_male_background
        } else {
            R.color.home_ai_banner_title_bg
        }
        (binding as? HourlyBannerBinding)?.flashSaleView?.root?.background?.setTint(
            App.appContext.resources.getColor(backgroundResId))
    }

    /**
     * A null or empty list hides the whole root. Otherwise the layout manager, decoration and
     * adapter are all set again on every call.
     */
    private fun showProducts(list: List<BannerViewItem>?){
        // set up the RecyclerView
        if (!list.isNullOrEmpty()) {
            (binding as? HourlyBannerBinding)?.root?.isVisible = true

            (binding as? HourlyBannerBinding)?.flashSaleView?.apply {
                this.rvFlashSale.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                addDecorations(mutableListOf(itemDecoration))
                this.rvFlashSale.adapter = getAdapter()
                this.rvFlashSale.isNestedScrollingEnabled = false

                this.tvFlashSaleTitle.text =
                    Html.fromHtml(context.resources.getString(R.string.flash_sale_title), Html.FROM_HTML_MODE_LEGACY)
                this.tvFlashSaleTitle.text =
                    Html.fromHtml(context.resources.getString(R.string.flash_sale_title), Html.FROM_HTML_MODE_LEGACY)
            }
        } else {
            (binding as? HourlyBannerBinding)?.root?.isVisible = false
        }
    }

    //region ItemDecoration
    private fun addDecorations(decorations: MutableList<RecyclerView.ItemDecoration>) {
        (binding as? HourlyBannerBinding)?.flashSaleView?.let {
            // Removing before adding keeps exactly one copy of each decoration, however often this
            // runs.
            decorations.forEach { decoration ->
                it.rvFlashSale.removeItemDecoration(decoration)
                it.rvFlashSale.addItemDecoration(decoration)
            }
        }
    }

    private class BannerItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // 5dp on each side, so neighbouring items end up 10dp apart.
            outRect.right = DimenUtils.dpToPx(5)
            outRect.left = DimenUtils.dpToPx(5)
        }
    }
    //endregion

    private val hoursListener = object : OptionListAdapter.OnItemSelectedListener {
        // The selected value is ignored: the banner's current page is the index into products. The
        // product is wrapped without a gender, unlike in bindBundle.
        override fun onItemSelected(integer: Int?) {
            if (binding is HourlyBannerBinding){
                (binding as? HourlyBannerBinding)?.viewBanner?.let {
                    val position = it.getCurrentPage()
                    val selectProduct = products?.get(position)
                    bannerListener?.onBannerClick(BannerViewItem(hourlyProduct = HourlyDiscountProduct(selectProduct)))
                }
            }
        }
    }

    /**
     * Renamed on the JVM so it does not clash with the private getter generated for the delegated
     * adapter property.
     */
    @JvmName("provideAdapter")
    private fun getAdapter(): OptionListAdapter {
        return adapter
    }
}
