/*
 * Fills a bordered product card from an AiProduct: optional badge image, product image, name,
 * price with a promo label, discount text and store-delivery tag. A click on the card is reported
 * to the listener. The badge comes from setBadgeUrl, so that must be called before bindProduct for
 * the badge to show on that bind.
 */
package app.elveno

import android.view.View
import app.binding.SingleProductWithBorderBinding
import com.fe.calroro.model.AiProduct
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.ui.adapter.AiProductListener
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R

class ProductCardHolder(
    private val binding: SingleProductWithBorderBinding,
    private val listener: AiProductListener?
) : BaseViewHolder(binding.root) {

    private val placeholderRes = R.drawable.ic_svg_placeholder_banner
    private val imageLoader by lazy { createImageLoader() }
    /**
     * Null hides the badge view as INVISIBLE, which keeps its space in the layout.
     */
    private var badgeUrl: String? = null

    override fun bind(data: Any?) {
        bindProduct(data as AiProduct?)
    }

    override fun release() {}

    fun bindProduct(product: AiProduct?) {
        if (product == null) return

        // Badge image
        if (badgeUrl != null) {
            imageLoader.loadImageWithPlaceholder(badgeUrl, placeholderRes, binding.ivBorder)
            binding.ivBorder.visibility = View.VISIBLE
        } else {
            binding.ivBorder.visibility = View.INVISIBLE
        }

        // image
        imageLoader.loadImageWithPlaceholder(product.imageUrl, placeholderRes, binding.imgProduct)

        // title
        binding.textName.text = product.name

        // price: show promo label if promo > 0, otherwise show main price only
        val promo = product.promoPrice ?: 0
        val priceVal = product.price?.toInt()

        // With no price nothing is written, so the price views keep their earlier text. Any promo
        // above 0 is shown with the promo label in place of the price: price 1000 with promo 800
        // shows 800, and promo null or 0 shows 1000 without the label.
        if (priceVal != null) {
            if (promo > 0) {
                binding.tvPromoLabel.visibility = View.VISIBLE
                binding.textPrice.text = ViewUtils.formatMoneyWithSuffix(promo.toString())
            } else {
                binding.tvPromoLabel.visibility = View.GONE
                binding.textPrice.text = ViewUtils.formatMoneyWithSuffix(priceVal.toString())
            }
        }

        // status
        binding.viewStatusLayout.visibility = View.GONE

        // collection
        binding.viewCollection.visibility = View.GONE

        // deliver tag
        binding.textDeliverTag.visibility = View.GONE

        // discount
        val discountDesc = product.discountDesc?.takeIf { it.isNotEmpty() }
        // The status, collection and delivery views above are always hidden on this card. A null
        // or empty discountDesc hides the discount text.
        if (discountDesc != null) {
            binding.tvDiscount.text = discountDesc
            binding.tvDiscount.visibility = View.VISIBLE
        } else {
            binding.tvDiscount.visibility = View.GONE
        }

        // CVS tag
        binding.tvCvsTag.visibility =
            if (product.isStoreDelivery == true) View.VISIBLE else View.GONE

        // root click
        binding.root.setOnClickListener { onCardClick(this, product, it) }
    }

    /**
     * Takes effect at the next bindProduct; the current views are not updated.
     */
    fun setBadgeUrl(url: String?) {
        badgeUrl = url
    }

    private fun createImageLoader(): ImageLoader = ImageLoader.getInstance()

    private fun onCardClick(holder: ProductCardHolder, product: AiProduct, view: View) {
        holder.listener?.onProductClick(product)
    }
}
