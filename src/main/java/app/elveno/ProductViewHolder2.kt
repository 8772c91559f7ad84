/*
 * Fills one bordered product card from an AiProduct and routes taps to the adapter's product
 * action listener. bind refreshes the liked flag from stored tracking ids and picks between a
 * cover-layer border image and a plain gray frame. It also chooses which price text to show and
 * sets the tag and sold-out visibility. Card taps go to onCoverClick or onAddClick depending on
 * showCoverPrice, and heart taps go through onLikeClick, which checks the login state first. bind
 * writes isLike and uiPosition back into the product it is given.
 */
package app.elveno

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.SingleProductWithBorderBinding
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.AiProduct
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import unnamed.AdapterContract

class ProductViewHolder2(
    private val binding: SingleProductWithBorderBinding,
    private val listener: AdapterContract.ProductActionListener?
) : RecyclerView.ViewHolder(binding.root) {

    // 使用延遲初始化 ImageLoader
    private val repository: ImageLoader by lazy { createRepository() }
    private fun createRepository(): ImageLoader = ImageLoader.getInstance()

    private val placeholderRes: Int = R.drawable.ic_svg_placeholder_banner

    fun bind(product: AiProduct?, showCoverPrice: Boolean?, position: Int) {
        val context = binding.root.context

        // The product counts as liked only when its pageId is among the stored tracking ids, and
        // with no stored ids it is not liked. A null product leaves every view as the previous
        // bind set it.
        product?.also { product ->
            product.isLike = EncryptedPrefs.getMyTrackingPageIds(context)?.let { myTrackingPageIds ->
                myTrackingPageIds.contains(product.pageId)
            } ?: false

            // cover layer 如果有封面商品，就要顯示在邊框
            product.coverLayer?.takeIf {
                it.isNotEmpty()
            }?.let {  layerUrl ->
                repository.loadImage(layerUrl, binding.ivBorder)
                // With a cover layer, the border image gets a 318:374 ratio, taller than it is
                // wide.
                binding.ivBorder.layoutParams.apply {
                    this as ConstraintLayout.LayoutParams
                    dimensionRatio = "318:374"
                }
                binding.ivBorder.visibility = View.VISIBLE
                // 清空原有邊框
                binding.productView.background = null
            } ?: run {
                // INVISIBLE rather than GONE keeps the border view in the layout, now sized
                // square, while the gray rounded drawable frames the card instead.
                binding.ivBorder.visibility = View.INVISIBLE
                binding.ivBorder.layoutParams.apply {
                    this as ConstraintLayout.LayoutParams
                    dimensionRatio = "1:1"
                }
                binding.productView.background = ContextCompat.getDrawable(App.appContext, R.drawable.border_gray_bdc0c9_round_10)
            }

            // 產品圖
            repository.loadImageWithPlaceholder(product.imageUrl, placeholderRes, binding.imgProduct)

            // 產品名
            binding.textName.text = product?.name

            // 記住位置
            product.uiPosition = position

            // The label is hidden first, so it shows only when one of the price branches below
            // turns it back on.
            binding.tvPromoLabel.visibility = View.GONE

            // 是否封面商品
            if (showCoverPrice == true) {
                binding.textPrice.text = context.getString(R.string.product_cover_price)
                binding.root.setOnClickListener { view -> onCoverClick(product, view)  }
            } else {
                val productPromoPrice = product?.promoPrice ?: 0

                val promoText =  product?.priceDesc
                // A non-empty priceDesc wins and blanks the price. Otherwise, when a price is set,
                // a promoPrice above zero shows the promo tag with the promo price, and a zero or
                // missing promoPrice shows the net-price tag with the list price. With neither
                // priceDesc nor price, the label stays hidden.
                if (promoText?.isEmpty() == false) {
                    binding.tvPromoLabel.visibility = View.VISIBLE
                    binding.tvPromoLabel.text = promoText
                    binding.tvPromoLabel.setTextColor(App.appContext.getColor(R.color.friday_theme))
                    binding.textPrice.text = ""
                } else {
                    product.price?.let {  packagePrice  ->
                        if (productPromoPrice > 0) {
                            binding.tvPromoLabel.setTextColor(ContextCompat.getColor(context, R.color.ltblue))
                            binding.tvPromoLabel.text = context.getString(R.string.campaign_promo_price_tag)
                            binding.textPrice.text = ViewUtils.formatMoneyWithSuffix(productPromoPrice.toString())
                        } else {
                            // 非促銷商品 只顯示商品價格
                            binding.tvPromoLabel.setTextColor(ContextCompat.getColor(context, R.color.black_000000))
                            binding.tvPromoLabel.text = context.getString(R.string.net_price)
                            // toInt turns the price into a whole number before it is formatted.
                            binding.textPrice.text = ViewUtils.formatMoneyWithSuffix(packagePrice.toInt().toString())
                        }
                        binding.tvPromoLabel.visibility = View.VISIBLE
                    }
                }
            }


            // 是否已售完
            binding.viewStatusLayout.visibility = if (product.inStock == false) {
                // Only an explicit false shows the sold-out layer; a null inStock counts as in
                // stock.
                View.VISIBLE
            } else {
                View.GONE
            }

            // 最愛
            binding.viewCollection.visibility =  View.GONE

            // tag
            binding.textDeliverTag.visibility =  View.GONE
            // Shown only when isStoreDelivery is true; false or null hides it.
            binding.tvCvsTag.visibility =  if (product.isStoreDelivery == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // 加入購物車
            if (showCoverPrice != true) {
                // When showCoverPrice is true, the card click was already set to onCoverClick
                // above. In every other case it goes to onAddClick, so each card has exactly one
                // click action.
                binding.root.setOnClickListener { view -> onAddClick(product, view)  }
            }

            // 我的最愛
            binding.ivLike.isSelected = product.isLike
            binding.ivLike.setOnClickListener { view -> onLikeClick(product, view)  }
        }
    }

    private fun onCoverClick(product: AiProduct, view: View?) {
        listener?.onCoverClick(product)
    }

    private fun onAddClick(product: AiProduct, view: View?) {
        listener?.onAddClick(product)
    }

    private fun onLikeClick(product: AiProduct, view: View?) {
        if (UserSessionManager.getInstance().isLoggedIn2()) {
            // The requested status is the inverse of the heart's current selection. The icon is
            // not toggled here, so the listener receives the new status and must act on it.
            val newStatus = !binding.ivLike.isSelected
            listener?.onLikeClick(product, newStatus)
        } else {
            // A user who is not logged in gets onLoginRequired instead, and the like state is left
            // untouched.
            listener?.onLoginRequired()
        }
    }
}
