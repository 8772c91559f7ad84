/*
 * Binds one AiProduct into a product list row and forwards taps to an optional
 * AdapterContract.ProductActionListener. bindProduct first marks the product as liked when its
 * pageId (or its pid, if pageId is null or empty) is among the tracked page ids from
 * EncryptedPrefs. It then picks the image frame ratio by whether a cover layer exists and fills in
 * the name, stock, price and tags. The like flag written to the product also sets ivLike's
 * selected state, which onFavoriteClick later reads to request the opposite state, and only when
 * the session reports a login.
 */
package app.elveno

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProductListItemBinding
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.AiProduct
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import unnamed.AdapterContract

class AiProductViewHolder2(
    private val binding: ProductListItemBinding,
    private val listener: AdapterContract.ProductActionListener?
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Resolved through createImageLoader on the first getImageLoader call, not when the holder is
     * built.
     */
    private val imageLoader by lazy { createImageLoader() }
    private val placeholderRes: Int = R.drawable.bg_svg_round_item_place_holder

    /**
     * When logged in, asks the listener to set the like flag to the inverse of ivLike's current
     * selected state; otherwise asks it for a login; with a null listener nothing happens.
     */
    private fun onFavoriteClick(product: AiProduct, view: View) {
        if (UserSessionManager.getInstance().isLoggedIn2()) {
            // ivLike.isSelected mirrors product.isLike from the last bind, so tapping a liked item
            // requests false.
            listener?.onProductSelect(product, !binding.ivLike.isSelected)
        } else {
            listener?.onLoginRequired()
        }
    }

    private fun onItemClick(product: AiProduct, view: View) {
        listener?.onItemClick(product)
    }

    private fun createImageLoader(): ImageLoader {
        return ImageLoader.getInstance()
    }

    @JvmName("provideImageLoader")
    private fun getImageLoader(): ImageLoader {
        return imageLoader
    }

    /**
     * A null product changes nothing, so the row keeps whatever an earlier bind put there;
     * emptyPrice of null behaves like false, and uiPosition is stored on the product itself.
     */
    fun bindProduct(product: AiProduct?, emptyPrice: Boolean? = false, uiPosition: Int) {
        val layoutParams: ConstraintLayout.LayoutParams
        val context = binding.root.context

        if (product != null) {
            val myPageIds = EncryptedPrefs.getMyTrackingPageIds(context)

            // A product with no pageId is matched by pid; a null id set from prefs always yields
            // not liked.
            product.isLike = if (product.pageId.isNullOrEmpty()) {
                myPageIds?.contains(product.pid) ?: false
            } else {
                myPageIds?.contains(product.pageId) ?: false
            }

            // 處理封面圖片
            val coverLayer = product.coverLayer
            // With a cover layer, the frame image goes into ivBorder and the image area gets a
            // 318:374 ratio with no gray border; without one, the area is square with a gray
            // rounded background and ivBorder keeps its space as INVISIBLE.
            if (!coverLayer.isNullOrEmpty()) {
                getImageLoader().loadImage(coverLayer, binding.ivBorder)
                layoutParams = binding.imageLayout.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = "318:374"
                binding.ivBorder.visibility = View.VISIBLE
                binding.imageView.background = null
            } else {
                binding.ivBorder.visibility = View.INVISIBLE
                layoutParams = binding.imageLayout.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = "1:1"
                binding.imageView.background = ContextCompat.getDrawable(App.appContext, R.drawable.border_gray_bdc0c9_round_10)
            }

            getImageLoader().loadImageWithPlaceholder(product.imageUrl, placeholderRes, binding.ivProduct)
            binding.tvProductName.text = product.name
            // Only an explicit false shows the status layer; a null inStock hides it like in
            // stock.
            binding.viewStatusLayout.visibility = if (product.inStock == false) View.VISIBLE else View.GONE

            // 設置UI位置
            product.uiPosition = uiPosition

            if (emptyPrice == true) {
                // 不顯示價格時，顯示封面價格文字
                binding.tvProductPrice.text = context.getString(R.string.product_cover_price)
                binding.tvPromoLabel.text = ""
            } else {
                // A missing promoPrice counts as 0, which selects the net price branch below.
                val promoPrice = product.promoPrice ?: 0
                val priceDesc = product.priceDesc
                // priceDesc takes priority over both prices and blanks the price text.
                if (!priceDesc.isNullOrEmpty()) {
                    // 如果有 priceDesc，顯示它
                    binding.tvPromoLabel.visibility = View.VISIBLE
                    binding.tvPromoLabel.text = priceDesc
                    binding.tvPromoLabel.setTextColor(App.appContext.getColor(R.color.friday_theme))
                    binding.tvProductPrice.text = ""
                } else {
                    // 否則依優惠價或網路價顯示價格
                    product.price?.toInt()?.let { price ->
                        if (promoPrice > 0) {
                            // Example: price 1200 with promoPrice 990 shows the promo tag in light
                            // blue and 990 formatted; promoPrice 0 shows the net price label in
                            // black with 1200; a null price leaves both texts as an earlier bind
                            // set them.
                            binding.tvPromoLabel.setTextColor(ContextCompat.getColor(context, R.color.ltblue))
                            binding.tvPromoLabel.text = context.getString(R.string.campaign_promo_price_tag)
                            binding.tvProductPrice.text = ViewUtils.formatMoneyWithSuffix(promoPrice.toString())
                        } else {
                            binding.tvPromoLabel.setTextColor(ContextCompat.getColor(context, R.color.black_000000))
                            binding.tvPromoLabel.text = context.getString(R.string.net_price)
                            binding.tvProductPrice.text = ViewUtils.formatMoneyWithSuffix(price.toString())
                        }
                    }
                }
            }


            binding.ivLike.isSelected = product.isLike
            // Listeners are set again on each bind so the lambdas capture the product now shown in
            // this recycled row.
            binding.ivLike.setOnClickListener { view -> onFavoriteClick(product, view) }
            binding.root.setOnClickListener { view -> onItemClick(product, view) }


            val isStore = product.isStoreDelivery
            // Only true shows the convenience store tag; null or false hides it.
            binding.tvCvsTag.visibility = if (isStore == true) View.VISIBLE else View.GONE
        }
    }
}
