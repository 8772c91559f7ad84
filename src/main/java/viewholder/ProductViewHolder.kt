package viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row bound from one untyped item and recycled when the row is reused.
 */
abstract class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindItem(item: Any?)
    abstract fun recycle()
}
