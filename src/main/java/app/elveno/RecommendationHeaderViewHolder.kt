/*
 * Fills a recommendation block with an optional title, colors taken from the header and a grid of
 * seven compact product cards. bindHeader sets the title and colors. When exactly seven products
 * are present, it spreads them over three rows through bindProduct, which loads each card's image,
 * name, price text, tags and click handler. Card taps reach the listener through onProductClick,
 * which drops null products.
 */
package app.elveno

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.CategoryProductBinding
import app.binding.ProductCardCompactBinding
import com.fe.calroro.App
import com.fe.calroro.model.ElveNoRecommendationHeader
import com.fe.calroro.model.AiProduct
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R

class RecommendationHeaderViewHolder(
    private val binding: CategoryProductBinding,
    private val listener: ElveNoRecommendHolder.ElveNoListener?
) : RecyclerView.ViewHolder(binding.root){

    // 使用延遲初始化 ImageLoader
    private val repository: ImageLoader by lazy { createRepository() }
    private fun createRepository(): ImageLoader = ImageLoader.getInstance()

    private val placeholderRes: Int = R.drawable.bg_svg_round_item_place_holder

    /**
     * The price text is chosen in order. A non-empty priceDesc becomes the label and blanks the
     * price. Otherwise, with a price set, a promoPrice above zero shows the promo label with the
     * promo price, and any other value hides the label and shows the list price.
     */
    private fun bindProduct(product: AiProduct?, binding: ProductCardCompactBinding) {

        repository.loadCropImage(product?.imageUrl, placeholderRes, binding.ivImage)

        binding.tvName.text = product?.name
        binding.tvName.setBackgroundColor(binding.tvName.context.getColor(R.color.white))

        val productPromoPrice = product?.promoPrice ?: 0

        val promoText =  product?.priceDesc
        if (promoText?.isEmpty() == false) {
            binding.tvPromoLabel.visibility = View.VISIBLE
            binding.tvPromoLabel.text = promoText
            binding.tvPromoLabel.setTextColor(App.appContext.getColor(R.color.friday_theme))
            binding.tvPrice.text = ""
        } else {
            // A null price leaves the label and price views as they were; otherwise toInt makes it
            // a whole number for display.
            val productPrice = product?.price?.toInt()
            if (productPrice != null) {
                if (productPromoPrice > 0) {
                    // 促銷商品 顯示促銷價格及促銷標籤
                    binding.tvPromoLabel.visibility = View.VISIBLE
                    binding.tvPromoLabel.text = App.appContext.getString(R.string.campaign_promo_price_label)
                    binding.tvPromoLabel.setTextColor(App.appContext.getColor(R.color.ltblue))
                    binding.tvPrice.text =
                        ViewUtils.formatMoneyWithSuffix(productPromoPrice.toString())
                } else {
                    // 非促銷商品 只顯示商品價格
                    binding.tvPromoLabel.visibility = View.GONE
                    binding.tvPrice.text =
                        ViewUtils.formatMoneyWithSuffix(productPrice.toString())
                }
            }
        }


        // 是否已售完
        binding.soldOutView.visibility = if (product?.inStock == false) {
            // Only inStock == false shows the sold-out cover; null counts as in stock.
            View.VISIBLE
        } else {
            View.GONE
        }
        // price
        binding.tvPrice.setBackgroundColor(binding.tvName.context.getColor(R.color.white))
        // tag
        binding.tagLayout.setBackgroundColor(binding.tvName.context.getColor(R.color.white))
        binding.tvCvsTag.visibility = if (product?.isStoreDelivery == true ) {
            View.VISIBLE
        } else {
            View.GONE
        }



        // 商品頁
        binding.root.setOnClickListener { view -> onProductClick(product, view)  }
    }

    private fun onProductClick(product: AiProduct?, view: View?) {
        // A tap on a card bound with a null product does nothing.
        if (product == null) {
            return
        }
        listener?.onProductClick(product)
    }

    fun bindHeader(header: ElveNoRecommendationHeader?) {
        // The product rows are bound only when the list has exactly seven items. Any other size,
        // or no list at all, leaves them unbound, while the title and colors are still applied.
        val products = header?.products
        // 只有剛好 7 個商品時才顯示
        val topProducts = products?.takeIf { it.size == 7 }
        if (header != null) {
            // ifBlank maps an empty or whitespace-only title to null, so the title view is hidden.
            val headerTitle = header?.title?.ifBlank { null }
            if (headerTitle != null) {
                binding.categoryTitle.text = headerTitle
                binding.categoryTitle.visibility = View.VISIBLE
            } else{
                binding.categoryTitle.visibility = View.GONE
            }
        } else {
            binding.categoryTitle.visibility = View.GONE
        }

        header?.boarderColor?.takeIf { it.isNotEmpty() }?.let {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". An unparseable
            // string throws, is caught, and leaves the card's current color in place.
            try {
                val boarderColor = ColorStateList.valueOf(Color.parseColor(it))
                binding.rootCard.setCardBackgroundColor(boarderColor)
            }
            catch (ex: Exception){

            }
        }

        header?.groupTitleColor?.takeIf { it.isNotEmpty() }?.let {
            // This uses the same parsing as the border color; a failure leaves the title's current
            // text color unchanged.
            try {
                val groupTitleColor = ColorStateList.valueOf(Color.parseColor(it))
                binding.categoryTitle.setTextColor(groupTitleColor)
            }
            catch (ex: Exception){

            }
        }

        topProducts?.also { topItems ->
            binding.let { binding ->
                binding.productTop.apply {
                    // Inside productTop.apply, the unqualified slot fields belong to the top row,
                    // so the top and middle rows hide their third slot. Items 0–1 go to the top
                    // row, 2–3 to the middle and 4–6 fill all three bottom slots, giving 2 + 2 + 3
                    // = 7.
                    viewProduct3.root.visibility = View.GONE
                    binding.productMid.apply {
                        viewProduct3.root.visibility = View.GONE
                    }
                    bindProduct(topItems[0], viewProduct1)
                    bindProduct(topItems[1], viewProduct2)
                    binding.productMid.apply {
                        bindProduct(topItems[2], viewProduct1)
                        bindProduct(topItems[3], viewProduct2)
                    }
                    binding.productBottom.apply {
                        bindProduct(topItems[4], viewProduct1)
                        bindProduct(topItems[5], viewProduct2)
                        bindProduct(topItems[6], viewProduct3)
                    }
                }
            }
        }
    }
}
