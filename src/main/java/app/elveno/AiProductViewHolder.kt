/*
 * Binds one AiProduct into a product card and sends clicks to an optional ProductActionListener.
 * In cover mode the price area shows a fixed cover-price text and forwards clicks as cover clicks.
 * Otherwise the price area shows a price description, a promotional price or the regular price, in
 * that order of precedence, and forwards clicks as item clicks. The image loader is fetched only
 * when it is first needed.
 */
package app.elveno

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.SingleProductBinding
import com.fe.calroro.App
import com.fe.calroro.model.AiProduct
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import unnamed.AdapterContract

class AiProductViewHolder(
    private val binding: SingleProductBinding,
    listener: AdapterContract.ProductActionListener?
) : RecyclerView.ViewHolder(binding.getRoot()) {
    private val listener: AdapterContract.ProductActionListener?
    private val lazyImageLoader: Lazy<ImageLoader> = lazy { this.createImageLoader() }

    init {
        this.listener = listener
    }

    private val placeholderResId: Int = R.drawable.bg_svg_round_item_place_holder
    private val imageLoader: ImageLoader
        get() = lazyImageLoader.value

    private fun createImageLoader(): ImageLoader {
        return ImageLoader.getInstance()
    }

    /**
     * Does nothing when no listener was given.
     */
    private fun onCoverClick(product: AiProduct?, v: View) {
        if (null != listener) {
            listener.onCoverClick(product)
        }
    }

    private fun onItemClick(product: AiProduct?, v: View) {
        if (null != listener) {
            listener.onItemClick(product)
        }
    }

    /**
     * A null isCover is treated like false.
     */
    fun bind(data: AiProduct?, isCover: Boolean?) {
        val context = binding.getRoot().getContext()
        // A null product leaves every view as an earlier bind set it.
        data?.let { product ->
            this.imageLoader.loadImageWithPlaceholder(product.imageUrl, this.placeholderResId, binding.imgProduct)
            binding.textName.setText(product.name)

            // In cover mode only the price area sends cover clicks. The whole card, set below,
            // still sends item clicks.
            if (isCover == true) {
                binding.viewPriceLayout.textPriceDesc.setVisibility(View.GONE)
                binding.viewPriceLayout.textPrice.setText(context.getString(R.string.product_cover_price))
                binding.viewPriceLayout.root.setOnClickListener(View.OnClickListener { v ->
                    onCoverClick(
                        product,
                        v
                    )
                })
            } else {
                binding.viewPriceLayout.root.setOnClickListener(View.OnClickListener { v -> onItemClick(product, v) })
                // A missing promo price becomes 0, which selects the regular-price branch below.
                val promoPrice = if ((product.promoPrice != null)) product.promoPrice else 0
                val priceDesc = product.priceDesc
                // A non-empty price description wins over any price: it is shown as the label and
                // the price text is cleared.
                if (!priceDesc.isNullOrEmpty()) {
                    binding.viewPriceLayout.textPriceDesc.setVisibility(View.VISIBLE)
                    binding.viewPriceLayout.textPriceDesc.setText(priceDesc)
                    binding.viewPriceLayout.textPriceDesc.setTextColor(App.appContext.getColor(R.color.friday_theme))
                    binding.viewPriceLayout.textPrice.setText("")
                } else {
                    // When price is null, neither price view is changed.
                    product.price?.let { price ->
                        if (promoPrice!!.toInt() > 0) {
                            binding.viewPriceLayout.textPriceDesc.setVisibility(View.VISIBLE)
                            binding.viewPriceLayout.textPriceDesc.setText(App.appContext.getString(R.string.after_discount_price))
                            binding.viewPriceLayout.textPriceDesc.setTextColor(App.appContext.getColor(R.color.ltblue))
                            binding.viewPriceLayout.textPrice.setText(ViewUtils.formatMoneyWithSuffix(promoPrice.toString()))
                        } else {
                            binding.viewPriceLayout.textPriceDesc.setVisibility(View.GONE)
                            binding.viewPriceLayout.textPrice.setText(
                                ViewUtils.formatMoneyWithSuffix(price.toInt().toString())
                            )
                        }
                    }
                }
            }

            // The out-of-stock overlay shows only when inStock is exactly false; null hides it.
            binding.viewStatusLayout.setVisibility(if (product.inStock == false) View.VISIBLE else View.GONE)

            binding.getRoot().setOnClickListener(View.OnClickListener { v -> onItemClick(product, v) })
        }
    }
}
