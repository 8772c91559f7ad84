package viewholder

import android.view.View
import app.elveno.BaseViewHolder

/**
 * A list row that binds one item of any type and can release what it holds when recycled.
 */
abstract class ProductViewHolder(itemView: View) : BaseViewHolder(itemView) {
    abstract fun recycle()

    abstract fun bindItem(item: Any?)
}
