/*
 * Shows one dimension item's name as a selectable row whose text colour follows the item view's
 * selected state. setSelected stores the starting state, which bindItem applies to the view. After
 * that, clicks toggle the view's state directly and report the position and item to the listener
 * in a Bundle.
 */
package app.elveno

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fe.calroro.model.DimensionItemVO
import com.fe.calroro.ui.adapter.BaseListAdapter
import com.calroro.mobileapp.R

class DimensionViewHolder(itemView: View, private val listener: BaseListAdapter.ItemCallback?) : BaseViewHolder(itemView) {
    private var titleView: TextView? = null
    private var item: DimensionItemVO.DimensionItem? = null
    private var selected = false

    companion object {
        private fun onItemClick(
            holder: DimensionViewHolder,
            view: View
        ) {
            // Without a listener the click neither toggles selection nor recolours the text.
            if (holder.listener != null) {
                holder.itemView.isSelected = !holder.itemView.isSelected
                if (holder.itemView.isSelected) {
                    holder.titleView?.setTextColor(ContextCompat.getColor(holder.context, R.color.friday_theme))
                } else {
                    holder.titleView?.setTextColor(ContextCompat.getColor(holder.context, R.color.gray_47505b))
                }
                val bundle = Bundle()
                // The listener receives the layout position under "pos" and the bound item under
                // "data"; the item is null if bindItem has not run.
                bundle.putInt("pos", holder.layoutPosition)
                bundle.putSerializable("data", holder.item)
                holder.listener?.onItemClick(bundle)
            }
        }
    }

    private val clickListener: View.OnClickListener = View.OnClickListener { view -> onItemClick(this, view) }

    /**
     * Only stores the flag; it reaches the view at the next bindItem, so it must be called before
     * binding.
     */
    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun bind(item: Any?) {
        bindItem(item as DimensionItemVO.DimensionItem)
    }

    override fun initViews() {
        titleView = itemView.findViewById<TextView>(R.id.text_title)
    }

    fun bindItem(item: DimensionItemVO.DimensionItem) {
        this.item = item
        val name = item.name
        // An empty or null name leaves whatever text the reused view already shows.
        if (!TextUtils.isEmpty(name)) {
            titleView?.text = name
        }
        itemView.isSelected = selected
        if (itemView.isSelected == true) {
            titleView?.setTextColor(ContextCompat.getColor(context, R.color.friday_theme))
        } else {
            titleView?.setTextColor(ContextCompat.getColor(context, R.color.gray_47505b))
        }
        itemView.setOnClickListener(clickListener)
    }
}
