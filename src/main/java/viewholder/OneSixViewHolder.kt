/*
 * Fills a recommendation group card with the header's title, card background and title colours,
 * then its seven products: the first goes in the large card and the rest across two rows of three
 * compact cards. Both kinds of card are filled the same way, with prices chosen by bindPrice. A
 * tap on any card calls the listener's onProductClick with that card's product; with no listener
 * the tap does nothing.
 */
package viewholder

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProductCardCompactBinding
import app.binding.ProductItemBinding2
import app.binding.ViewOneSixBinding
import app.elveno.ElveNoRecommendHolder
import com.fe.calroro.App
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.ElveNoRecommendationHeader
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R

/**
 * A group card with one large product and six small ones in two rows of three; shown only when
 * the group holds exactly seven products.
 */
class OneSixViewHolder(
    private val binding: ViewOneSixBinding,
    private val listener: ElveNoRecommendHolder.ElveNoListener?
) : RecyclerView.ViewHolder(binding.root) {

    private val imageLoader: ImageLoader by lazy { ImageLoader.getInstance() }
    private val placeholderRes: Int = R.drawable.bg_svg_round_item_place_holder

    fun bind(header: ElveNoRecommendationHeader?) {
        // A blank title counts as none, so the title view is hidden instead of showing whitespace.
        val title = header?.title?.ifBlank { null }
        binding.tvCategoryTitle.text = title
        binding.tvCategoryTitle.visibility = if (title != null) View.VISIBLE else View.GONE

        // Empty colour strings are skipped; Color.parseColor throws IllegalArgumentException for a
        // string it cannot read, and catching it leaves the current colour as it is instead of
        // failing the bind.
        header?.boarderColor?.takeIf { it.isNotEmpty() }?.let {
            try {
                binding.rootCardView.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(it)))
            } catch (ex: IllegalArgumentException) {
            }
        }
        header?.groupTitleColor?.takeIf { it.isNotEmpty() }?.let {
            try {
                binding.tvCategoryTitle.setTextColor(Color.parseColor(it))
            } catch (ex: IllegalArgumentException) {
            }
        }

        // With any count other than seven the method returns here and no product card is bound;
        // indexes 1 to 3 fill the top row from left to right and 4 to 6 the bottom row.
        val products = header?.products?.takeIf { it.size == 7 } ?: return
        bindBigProduct(products[0], binding.bigProduct)
        bindProduct(products[1], binding.productTop.viewProduct1)
        bindProduct(products[2], binding.productTop.viewProduct2)
        bindProduct(products[3], binding.productTop.viewProduct3)
        bindProduct(products[4], binding.productBottom.viewProduct1)
        bindProduct(products[5], binding.productBottom.viewProduct2)
        bindProduct(products[6], binding.productBottom.viewProduct3)
    }

    private fun bindBigProduct(product: AiProduct, item: ProductItemBinding2) {
        imageLoader.loadCropImage(product.imageUrl, placeholderRes, item.ivImage)
        item.tvName.text = product.name
        bindPrice(product, item.tvPromoLabel, item.tvPrice)
        // Here and in bindProduct, only an explicit false marks the product sold out and only an
        // explicit true shows the store-delivery tag; null hides both.
        item.soldOutView.visibility = if (product.inStock == false) View.VISIBLE else View.GONE
        item.tvCvsTag.visibility = if (product.isStoreDelivery == true) View.VISIBLE else View.GONE
        item.root.setOnClickListener { listener?.onProductClick(product) }
    }

    private fun bindProduct(product: AiProduct, item: ProductCardCompactBinding) {
        imageLoader.loadCropImage(product.imageUrl, placeholderRes, item.ivImage)
        item.tvName.text = product.name
        bindPrice(product, item.tvPromoLabel, item.tvPrice)
        item.soldOutView.visibility = if (product.inStock == false) View.VISIBLE else View.GONE
        item.tvCvsTag.visibility = if (product.isStoreDelivery == true) View.VISIBLE else View.GONE
        item.root.setOnClickListener { listener?.onProductClick(product) }
    }

    /**
     * A price description replaces the price; otherwise a promotion price, when above 0, is shown
     * with its label, else the plain price.
     */
    private fun bindPrice(product: AiProduct, label: android.widget.TextView, price: android.widget.TextView) {
        val priceDesc = product.priceDesc
        val promoPrice = product.promoPrice ?: 0
        // For example, a product with no description and a promoPrice of 299 shows the promotion
        // label in light blue and 299 formatted as money. A null promoPrice counts as 0, so the
        // plain price shows instead, or nothing when the price is null too.
        if (!priceDesc.isNullOrEmpty()) {
            label.visibility = View.VISIBLE
            label.text = priceDesc
            label.setTextColor(App.appContext.getColor(R.color.friday_theme))
            price.text = ""
        } else if (promoPrice > 0) {
            label.visibility = View.VISIBLE
            label.text = App.appContext.getString(R.string.campaign_promo_price_label)
            label.setTextColor(App.appContext.getColor(R.color.ltblue))
            price.text = ViewUtils.formatMoneyWithSuffix(promoPrice.toString())
        } else {
            label.visibility = View.GONE
            price.text = product.price?.let { ViewUtils.formatMoneyWithSuffix(it.toString()) } ?: ""
        }
    }
}
