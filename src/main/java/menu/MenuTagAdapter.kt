/*
 * Shows AiMenu entries as icon-and-title tiles through a ListAdapter, so a submitted list is
 * diffed against the old one by menu id and tiles are rebound only where the name or image URL
 * changed. A tap on a tile hands that menu's id and name to the listener, if one is set.
 */
package menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.MenuItemBinding
import com.fe.calroro.model.AiMenu
import com.fe.calroro.provider.ImageLoader
import com.calroro.mobileapp.R

/**
 * The sub-menu grid of one menu section: icon and name per menu, a tap reports its id and name.
 */
class MenuTagAdapter : ListAdapter<AiMenu, MenuTagAdapter.TagViewHolder>(diffCallback) {

    interface OnMenuClickListener {
        fun onMenuSelected(cid: String?, name: String?)
    }

    /**
     * Read at click time, so a listener set after the tiles are bound still receives taps; while
     * it is null, taps are ignored.
     */
    var listener: OnMenuClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder =
        TagViewHolder(MenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class TagViewHolder(private val binding: MenuItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AiMenu) {
            binding.tvTitle.text = item.name
            ImageLoader.getInstance().loadImageWithPlaceholder(item.imgUrl, R.drawable.ic_svg_friday_grey_logo, binding.ivIcon)
            binding.root.setOnClickListener { listener?.onMenuSelected(item.id, item.name) }
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<AiMenu>() {
            // Items with the same id count as the same menu; a change in fields other than name
            // and imgUrl does not rebind the tile.
            override fun areItemsTheSame(oldItem: AiMenu, newItem: AiMenu) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: AiMenu, newItem: AiMenu) =
                oldItem.name == newItem.name && oldItem.imgUrl == newItem.imgUrl
        }
    }
}
