package holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A view holder bound from untyped data and released when it leaves the list.
 */
abstract class BindableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(data: Any?)
    abstract fun release()
}
