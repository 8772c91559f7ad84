package listener

import com.fe.calroro.model.ProductAdditionVO
import com.fe.calroro.model.ProductVariant

/**
 * Add-on (加購) actions of the product page's add-on lists, handled by the host activity.
 */
interface AdditionalActionListener {
    fun onAdditionItemClick(data: ProductAdditionVO)
    fun onAdditionItemClicked(data: ProductAdditionVO)
    fun onVariantQuantityChanged(data: ProductVariant, quantity: Int)
    fun onMoreClicked(items: List<Any>)
}
