/*
 * Lays out a recommendation block of one large product card and two rows of three compact cards,
 * with an optional category title and border and title colours taken from the header. bind reads
 * the header and applies the colours. Only when the header holds exactly seven products does it
 * pass each one to bindBigProduct or bindProduct. Both card binders load the image through a
 * shared, lazily obtained ImageLoader and fill in name, price and tags. They then attach a click
 * that hands a non-null product to the listener's onProductClick.
 */
package app.elveno

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProductCardCompactBinding
import app.binding.ProductItemBinding2
import app.binding.ViewOneSixBinding
import com.fe.calroro.App
import com.fe.calroro.model.ElveNoRecommendationHeader
import com.fe.calroro.model.AiProduct
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R

class ProductViewHolder(
    private val binding: ViewOneSixBinding,
    private val listener: ElveNoRecommendHolder.ElveNoListener?
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * A null product produces no callback; large and compact cards report to the same listener
         * method.
         */
        private fun onBigProductClick(product: AiProduct?, holder: ProductViewHolder, view: View) {
            if (product != null) {
                holder.listener?.onProductClick(product)
            }
        }

        private fun onProductClick(product: AiProduct?, holder: ProductViewHolder, view: View) {
            if (product != null) {
                holder.listener?.onProductClick(product)
            }
        }

        private fun createImageLoader(): ImageLoader {
            return ImageLoader.getInstance()
        }
    }

    private val placeholderRes: Int = R.drawable.bg_svg_round_item_place_holder

    /**
     * Fetched from ImageLoader.getInstance() on first use and reused for every card this holder
     * binds.
     */
    private val imageLoader: ImageLoader by lazy { createImageLoader() }

    private fun bindBigProduct(product: AiProduct?, itemBinding: ProductItemBinding2) {
        imageLoader.loadImageWithPlaceholder(product?.imageUrl, placeholderRes, itemBinding.ivImage)
        itemBinding.tvName.text = product?.name
        itemBinding.tvName.setBackgroundColor(itemBinding.tvName.context.getColor(R.color.white))
        val promoPrice: Int = product?.promoPrice ?: 0
        val priceDesc: String? = product?.priceDesc
        // Price text is chosen in priority order: a non-empty priceDesc wins and blanks the price.
        // Otherwise, with a known price, a positive promoPrice is shown under the campaign label,
        // or else the regular price is shown with the label hidden. For price 1290 and promoPrice
        // 990 the card shows 990 formatted with its suffix, and with promoPrice 0 it shows 1290.
        // With no priceDesc and no price, the label and price text keep their earlier content.
        if (priceDesc != null && priceDesc.length != 0) {
            itemBinding.tvPromoLabel.isVisible = true
            itemBinding.tvPromoLabel.text = priceDesc
            itemBinding.tvPromoLabel.setTextColor(App.appContext.getColor(R.color.friday_theme))
            itemBinding.tvPrice.text = ""
        } else if (product != null) {
            val productPrice = product.price
            if (productPrice != null) {
                val price: Int = productPrice.toInt()
                if (promoPrice > 0) {
                    itemBinding.tvPromoLabel.isVisible = true
                    itemBinding.tvPromoLabel.text = App.appContext.getString(R.string.campaign_promo_price_label)
                    itemBinding.tvPromoLabel.setTextColor(App.appContext.getColor(R.color.ltblue))
                    itemBinding.tvPrice.text = ViewUtils.formatMoneyWithSuffix(promoPrice.toString())
                } else {
                    itemBinding.tvPromoLabel.isVisible = false
                    itemBinding.tvPrice.text = ViewUtils.formatMoneyWithSuffix(price.toString())
                }
            }
        }
        // Sold out shows only when inStock is exactly false; a null inStock hides it.
        itemBinding.soldOutView.isVisible = product?.inStock == false
        itemBinding.tvPrice.setBackgroundColor(itemBinding.tvName.context.getColor(R.color.white))
        itemBinding.tagLayout.setBackgroundColor(itemBinding.tvName.context.getColor(R.color.white))
        // The store-delivery tag stays only when isStoreDelivery is true; false or null removes
        // it.
        itemBinding.tvCvsTag.isGone = product?.isStoreDelivery != true
        itemBinding.root.setOnClickListener(
            View.OnClickListener { view: View ->
                onBigProductClick(product, this, view)
            }
        )
    }

    /**
     * Compact version of bindBigProduct with the same image, name, stock and tag handling. It
     * shows only the regular price, with no promo label and no priceDesc.
     */
    private fun bindProduct(product: AiProduct?, itemBinding: ProductCardCompactBinding) {
        imageLoader.loadImageWithPlaceholder(product?.imageUrl, placeholderRes, itemBinding.ivImage)
        itemBinding.tvName.text = product?.name
        itemBinding.tvName.setBackgroundColor(itemBinding.tvName.context.getColor(R.color.white))
        val productPrice = product?.price
        if (productPrice != null) {
            val price: Int = productPrice.toInt()
            itemBinding.tvPrice.text = ViewUtils.formatMoneyWithSuffix(price.toString())
        }
        itemBinding.soldOutView.isVisible = product?.inStock == false
        itemBinding.tvPrice.setBackgroundColor(itemBinding.tvName.context.getColor(R.color.white))
        itemBinding.tagLayout.setBackgroundColor(itemBinding.tvName.context.getColor(R.color.white))
        itemBinding.tvCvsTag.isGone = product?.isStoreDelivery != true
        itemBinding.root.setOnClickListener(
            View.OnClickListener { view: View ->
                onProductClick(product, this, view)
            }
        )
    }

    fun bind(header: ElveNoRecommendationHeader?) {
        var products: List<AiProduct>? = header?.products
        // A null header or a blank title hides the title view.
        if (header?.title?.isBlank() == false) {
            binding.tvCategoryTitle.text = header.title
            binding.tvCategoryTitle.isVisible = true
        } else {
            binding.tvCategoryTitle.isVisible = false
        }
        
        val boarderColor = header?.boarderColor
        if (!boarderColor.isNullOrEmpty()) {
            // Color.parseColor throws on strings it cannot parse; the catch then leaves the card's
            // existing background colour in place.
            try {
                val colorStateList: ColorStateList? = ColorStateList.valueOf(Color.parseColor(boarderColor))
                binding.rootCardView.setCardBackgroundColor(colorStateList)
            } catch (e: Exception) {
            }
        }
        
        val groupTitleColor = header?.groupTitleColor
        if (!groupTitleColor.isNullOrEmpty()) {
            try {
                val colorStateList: ColorStateList = ColorStateList.valueOf(Color.parseColor(groupTitleColor))
                binding.tvCategoryTitle.setTextColor(colorStateList)
            } catch (e: Exception) {
            }
        }
        
        // Any count other than seven, including a null list, skips all card binding, so the cards
        // keep whatever they showed before.
        if (products?.size == 7) {
        } else {
            products = null
        }
        
        if (products != null) {
            // Index 0 fills the large card, indexes 1 to 3 fill viewProduct1 to viewProduct3 of
            // the top row, and indexes 4 to 6 fill the same slots of the bottom row.
            val bigProduct: AiProduct? = products[0]
            val bigBinding: ProductItemBinding2 = binding.bigProduct
            bindBigProduct(bigProduct, bigBinding)
            
            val product1: AiProduct? = products[1]
            val binding1: ProductCardCompactBinding = binding.productTop.viewProduct1
            bindProduct(product1, binding1)
            
            val product2: AiProduct? = products[2]
            val binding2: ProductCardCompactBinding = binding.productTop.viewProduct2
            bindProduct(product2, binding2)
            
            val product3: AiProduct? = products[3]
            val binding3: ProductCardCompactBinding = binding.productTop.viewProduct3
            bindProduct(product3, binding3)
            
            val product4: AiProduct? = products[4]
            val binding4: ProductCardCompactBinding = binding.productBottom.viewProduct1
            bindProduct(product4, binding4)
            
            val product5: AiProduct? = products[5]
            val binding5: ProductCardCompactBinding = binding.productBottom.viewProduct2
            bindProduct(product5, binding5)
            
            val product6: AiProduct? = products[6]
            val binding6: ProductCardCompactBinding = binding.productBottom.viewProduct3
            bindProduct(product6, binding6)
        }
    }
}
