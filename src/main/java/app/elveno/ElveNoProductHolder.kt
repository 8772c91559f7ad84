/*
 * Fills a product card from an AiProduct: image, name, price label, out-of-stock layer,
 * store-delivery tag and click handlers. bindProduct serves normal items, and bindHeader draws the
 * same card from the first product of a recommendation header. Prices follow one order. With
 * coverPrice a fixed text replaces the price; otherwise a non-empty priceDesc wins; otherwise a
 * promo or the net price is shown. Card and price clicks go straight to the listener. Like clicks
 * pass through runIfLoggedIn, which asks the listener for a login when userInfoHelper is null or
 * has no token.
 */
package app.elveno

import android.view.View
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.ElveNoRecommendationHeader
import com.fe.calroro.model.AiProduct
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.ui.adapter.AiProductListener
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import app.binding.ItemSingleProductBinding

open class ElveNoProductHolder(
    private val binding: ItemSingleProductBinding,
    private val userInfoHelper: UserInfoHelper?,
    private val listener: AiProductListener?,
    private val coverPrice: Boolean? = false,
    private val showLikeButton: Boolean? = true
) : BaseViewHolder(binding.root) {

    private val placeholderRes = R.drawable.ic_svg_placeholder_banner
    private val imageLoader by lazy { createImageLoader() }

    override fun bind(data: Any?) {
        bindProduct(data as AiProduct?)
    }

    override fun release() {}

    /**
     * Binds the first product of a recommendation header.
     */
    fun bindHeader(header: ElveNoRecommendationHeader?) {
        // A null header, or one with no products, leaves the card as it was.
        if (header == null) return
        val headerProduct = header.products?.firstOrNull() ?: return

        // Image
        imageLoader.loadImageWithPlaceholder(headerProduct.imageUrl, placeholderRes, binding.imgProduct)
        // Title
        binding.textName.text = headerProduct.name
        // Price
        headerProduct.price?.toInt()?.let {
            binding.viewPriceLayout.textPrice.text = ViewUtils.formatMoneyWithSuffix(it.toString())
        }
        // Status layout (out of stock)
        binding.viewStatusLayout.visibility = if (headerProduct.inStock == false) View.VISIBLE else View.GONE
        // Hide collection and delivery tag for header cards
        binding.viewCollection.visibility = View.GONE
        binding.textDeliverTag.visibility = View.GONE
        binding.tvCvsTag.visibility = if (headerProduct.isStoreDelivery == true) View.VISIBLE else View.GONE

        // coverPrice null counts as false. When it is true, the amount becomes a fixed string and
        // the price layout's click reports onCoverPriceClick.
        if (coverPrice == true) {
            binding.viewPriceLayout.textPrice.text = binding.root.context.getString(R.string.product_cover_price)
            binding.viewPriceLayout.root.setOnClickListener { onCoverPriceClick(this, headerProduct, it) }
        } else {
            // A missing promo counts as 0. Here any promo above 0 is shown, with no upper bound
            // from price: price 1000 with promo 1200 shows 1200 under the after-discount label.
            val promo = headerProduct.promoPrice ?: 0

            // A non-empty priceDesc fills the description slot in the theme colour and clears the
            // amount text.
            if (headerProduct.priceDesc?.isNotEmpty() == true) {
                binding.viewPriceLayout.textPriceDesc.visibility = View.VISIBLE
                binding.viewPriceLayout.textPriceDesc.text = headerProduct.priceDesc
                binding.viewPriceLayout.textPriceDesc.setTextColor(App.appContext.getColor(R.color.friday_theme))
                binding.viewPriceLayout.textPrice.text = ""
            } else {
                val priceVal = headerProduct.price?.toInt()
                // With no price and no priceDesc, the price views are not updated.
                if (priceVal != null) {
                    if (promo > 0) {
                        binding.viewPriceLayout.textPriceDesc.visibility = View.VISIBLE
                        binding.viewPriceLayout.textPriceDesc.text = App.appContext.getString(R.string.after_discount_price)
                        binding.viewPriceLayout.textPriceDesc.setTextColor(App.appContext.getColor(R.color.ltblue))
                        binding.viewPriceLayout.textPrice.text = ViewUtils.formatMoneyWithSuffix(promo.toString())
                    } else {
                        binding.viewPriceLayout.textPriceDesc.visibility = View.VISIBLE
                        binding.viewPriceLayout.textPriceDesc.text = App.appContext.getString(R.string.net_price)
                        binding.viewPriceLayout.textPriceDesc.setTextColor(App.appContext.getColor(R.color.black))
                        binding.viewPriceLayout.textPrice.text = ViewUtils.formatMoneyWithSuffix(priceVal.toString())
                    }
                }
            }
        }

        // Card click
        binding.root.setOnClickListener { onCardClick(this, headerProduct, it) }

        // like button
        binding.btnLike.isSelected = headerProduct.isLike
        // Header cards do not set the like button's visibility, so it keeps whatever state the
        // view last had; clicks still go through the login check.
        binding.btnLike.setOnClickListener { onLikeClick(this, headerProduct, it) }
    }

    /**
     * Open so subclasses can change how a product is drawn. bind() casts its data and calls this.
     */
    open fun bindProduct(product: AiProduct?) {
        // showLikeButton null hides the like button. On every bind, product.isLike is rewritten
        // from the page ids tracked in EncryptedPrefs, and is false when none are stored. The
        // button's selected state follows it.
        if (product == null) return

        // Like button visibility
        binding.btnLike.visibility =
            if (showLikeButton == true) View.VISIBLE else View.GONE

        // Like state from the locally tracked page ids
        product.isLike =
            EncryptedPrefs.getMyTrackingPageIds(binding.root.context)?.contains(product.pageId) == true

        // image
        imageLoader.loadImageWithPlaceholder(product.imageUrl, placeholderRes, binding.imgProduct)

        // title
        binding.textName.text = product.name

        // price logic: use promo_price when valid (1 <= promoPrice <= price), else fallback to price
        if (coverPrice == true) {
            // The fixed string replaces the amount, and priceDesc and promo are ignored. The price
            // layout's click goes to onDetailClick.
            binding.viewPriceLayout.textPrice.text = binding.root.context.getString(R.string.product_cover_price)

            binding.viewPriceLayout.root.setOnClickListener { onDetailClick(this, product, it) }

        } else {
            // A missing promo counts as 0, which always falls outside 1..price.
            val promo = product.promoPrice ?: 0
            val priceVal = product.price?.toInt()

            // A non-empty priceDesc wins over any amount: it fills the description slot and the
            // amount text is cleared.
            if (product.priceDesc?.isNotEmpty() == true) {
                binding.viewPriceLayout.textPriceDesc.visibility = View.VISIBLE
                binding.viewPriceLayout.textPriceDesc.text = product.priceDesc
                binding.viewPriceLayout.textPriceDesc.setTextColor(App.appContext.getColor(R.color.friday_theme))
                binding.viewPriceLayout.textPrice.text = ""
            } else if (priceVal != null) {
                // Promo is shown only when it lies in 1..price. Price 1000 with promo 800 shows
                // 800 under the after-discount label, while promo 1200 or 0 falls back to the net
                // price of 1000.
                if (promo in 1..priceVal) {
                // 1) Show promo_price as PROMO label
                binding.viewPriceLayout.textPriceDesc.visibility = View.VISIBLE
                binding.viewPriceLayout.textPriceDesc.text = App.appContext.getString(R.string.after_discount_price)
                binding.viewPriceLayout.textPriceDesc.setTextColor(App.appContext.getColor(R.color.ltblue))
                binding.viewPriceLayout.textPrice.text = ViewUtils.formatMoneyWithSuffix(promo.toString())
            } else {
                // 2) Fallback: show price as net price label
                binding.viewPriceLayout.textPriceDesc.visibility = View.VISIBLE
                binding.viewPriceLayout.textPriceDesc.text = App.appContext.getString(R.string.net_price)
                binding.viewPriceLayout.textPriceDesc.setTextColor(App.appContext.getColor(R.color.black))
                binding.viewPriceLayout.textPrice.text =
                    ViewUtils.formatMoneyWithSuffix(priceVal.toString())
            }}
        }

        // status layout
        binding.viewStatusLayout.visibility = if (product.inStock == false) View.VISIBLE else View.GONE

        // collection view
        binding.viewCollection.visibility = View.GONE

        // deliver tag
        binding.textDeliverTag.visibility = View.GONE
        // The store-delivery tag shows only for an explicit true, and the out-of-stock layer above
        // only for an explicit false; null hides both.
        binding.tvCvsTag.visibility =
            if (product.isStoreDelivery == true) View.VISIBLE else View.GONE

        // root click
        binding.root.setOnClickListener { onRootClick(this, product, it) }

        // like button
        binding.btnLike.isSelected = product.isLike
        binding.btnLike.setOnClickListener {
            onLikeButtonClick(this, product, it)
        }

    }

    private fun createImageLoader(): ImageLoader = ImageLoader.getInstance()

    /**
     * Reports the toggled like state of the product to the listener.
     */
    private fun toggleWishlist(holder: ElveNoProductHolder, product: AiProduct) {
        // The new state is the opposite of the button's current selection. The button itself is
        // not changed here; the state is only reported to the listener together with the product's
        // uiPosition.
        val newState = !holder.binding.btnLike.isSelected
        holder.listener?.onLikeChanged(product, newState, product.uiPosition)
    }

    /**
     * Runs the action if the user has a token, else asks the listener to handle the login.
     */
    private fun runIfLoggedIn(action: (() -> Unit)?) {
        // A null helper counts as logged out. The action may be null, in which case a logged-in
        // click does nothing.
        val helper = userInfoHelper
        if (helper != null && helper.hasToken()) {
            action?.invoke()
        } else {
            listener?.onLoginRequired()
        }
    }

    private fun toggleWishlistIfLoggedIn(holder: ElveNoProductHolder, product: AiProduct) {
        // Gives the same result as toggleWishlist: the inverse of the button's selection is sent
        // to the listener.
        val newState = !holder.binding.btnLike.isSelected
        holder.listener?.onLikeChanged(product, newState, product.uiPosition)
    }

    private fun onCardClick(holder: ElveNoProductHolder, product: AiProduct, view: View) {
        holder.listener?.onProductClick(product)
    }

    private fun onLikeClick(
        holder: ElveNoProductHolder,
        product: AiProduct,
        view: View
    ) {
        holder.runIfLoggedIn { holder.toggleWishlistIfLoggedIn(holder, product) }
    }

    private fun onCoverPriceClick(holder: ElveNoProductHolder, product: AiProduct, view: View) {
            holder.listener?.onCoverPriceClick(product)
    }

    private fun onDetailClick(
        holder: ElveNoProductHolder,
        product: AiProduct,
        view: View
    ) {
        // Handles the price-area click on cover-price cards. It reports onCoverPriceClick, as the
        // header's price click does.
        holder.listener?.onCoverPriceClick(product)
    }

    private fun onRootClick(holder: ElveNoProductHolder, product: AiProduct, view: View) {
        holder.listener?.onProductClick(product)
    }

    private fun onLikeButtonClick(
        holder: ElveNoProductHolder,
        product: AiProduct,
        it: View
    ) {
        holder.runIfLoggedIn { holder.toggleWishlist(holder, product) }
    }
}
