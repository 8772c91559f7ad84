/*
 * Binds an AiProduct into a flash-sale product card in one of two modes chosen by setSelectable.
 * Remind mode shows a remind / reminder-set toggle; buy mode shows a buy button and an optional
 * discount. Clicks go to AiProductAdapter.ProductClickListener, and remind taps carry the row
 * position read from the item view's tag. setSelectable must run before bindProduct, since the
 * mode is read only while binding.
 */
package app.elveno

import android.view.View
import app.binding.FlashSaleProductBinding
import com.fe.calroro.model.AiProduct
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.adapter.AiProductAdapter
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R

class ProductViewHolder3(
    private val binding: FlashSaleProductBinding,
    private val clickListener: AiProductAdapter.ProductClickListener?
) : BaseViewHolder(binding.root) {

    override fun initViews() {}

    private val placeholderRes = R.drawable.bg_svg_round_item_place_holder
    private val provider: ImageLoader by lazy { loadProvider() }

    private fun loadProvider(): ImageLoader {
        return ImageLoader.getInstance()
    }

    private var selectable = true

    override fun bind(data: Any?) {
        bindProduct(data as AiProduct?)
    }

    fun bindProduct(product: AiProduct?) {
        // A null product returns before touching any view, so the card keeps whatever it showed
        // last.
        if (product == null) {
            return
        }

        provider.loadCropImage(product.imageUrl, placeholderRes, binding.ivProduct)

        binding.tvProductName.text = product.name
        // With no price, the previous price text stays in place.
        product.price?.let {
            binding.tvNetworkPrice.text = ViewUtils.formatMoneyWithSuffix(it.toString())
        }

        // 售完蒙板
        binding.viewStatusLayout.visibility = if (product.inStock == false)
            View.VISIBLE else View.GONE

        if (selectable) {
            // This also resets the discount text to the time-sale string. The setRemind branch
            // below then hides one of the two reminder views it has just shown.
            setTimeSaleVisibility(View.VISIBLE)
            setSoldOutVisibility(View.GONE)
            if (product.setRemind) {
                binding.tvNotification.visibility = View.INVISIBLE
                binding.tvNotificationSet.visibility = View.VISIBLE
            } else {
                binding.tvNotification.visibility = View.VISIBLE
                binding.tvNotification.text = context.getString(R.string.remind_me)
                binding.tvNotificationSet.visibility = View.GONE
            }

            // The adapter must tag the item view with an Int under R.id.position before binding in
            // this mode, or this cast throws.
            val pos = itemView.getTag(R.id.position) as Int
            binding.tvNotification.setOnClickListener { onRemindClick(pos, product) }
            binding.tvNotificationSet.setOnClickListener { onNoOp(it) }
        } else {
            setTimeSaleVisibility(View.GONE)
            setSoldOutVisibility(View.VISIBLE)
                // The discount is truncated: 12.7 becomes 12, which shows the group, while 0.5
                // becomes 0 and hides it, as does null.
                product.discount?.toInt()?.takeIf { it > 0 }?.let {
                    binding.gpDiscountView.visibility = View.VISIBLE
                    binding.tvAiDiscountPrice.text = ViewUtils.formatMoneyWithSuffix(it.toString())

                }?: run{
                    binding.gpDiscountView.visibility = View.GONE
                }

            binding.tvBuyNow.setOnClickListener { onCartClick(product) }
        }

        binding.productView.setOnClickListener() { onDetailClick(product) }
    }

    private fun onRemindClick(pos: Int, item: AiProduct) {
        // The label changes to the reminding text only for a signed-in user, but the listener is
        // called either way with the same position.
        if (UserSessionManager.getInstance().isLoggedIn2) {
            binding.tvNotification.text = context.getString(R.string.reminding_me)
        }
        clickListener?.onProductClick(pos, item)
    }

    private fun onNoOp(view: View) {
    }

    private fun onCartClick(item: AiProduct) {
        // The buy button and the card body both send onProductSelect together with the current
        // mode flag.
        clickListener?.onProductSelect(item, selectable)
    }

    private fun onDetailClick(item: AiProduct) {
        clickListener?.onProductSelect(item, selectable)
    }

    private fun setTimeSaleVisibility(visibility: Int) {
        binding.tvAiDiscountPrice.text = binding.tvAiDiscountPrice.context.getString(R.string.discount_on_time)
        binding.tvNotification.visibility = visibility
        binding.tvNotificationSet.visibility = visibility
    }

    private fun setSoldOutVisibility(visibility: Int) {
        binding.tvBuyNow.visibility = visibility
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }
}
