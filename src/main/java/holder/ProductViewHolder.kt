package holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row bound from one untyped item and cleared when the row is reused.
 */
abstract class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val context: Context
        get() = itemView.context

    abstract fun bind(item: Any?)
    abstract fun clear()
}
