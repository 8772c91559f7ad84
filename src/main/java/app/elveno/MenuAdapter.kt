/*
 * Shows a list of AiMenu entries as rows with a title and an icon image, and reports a tapped
 * row's id and name to a registered listener. ListAdapter diffs each submitted list with the
 * companion's callback. onCreateViewHolder hands the current listener to each new holder, and bind
 * fills the row and sets its click handler. Each holder keeps the listener it got when it was
 * created, so setListener only reaches rows created after the call.
 */
package app.elveno

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.MenuItemBinding
import com.fe.calroro.model.AiMenu
import com.fe.calroro.provider.ImageLoader
import com.calroro.mobileapp.R

class MenuAdapter :
    ListAdapter<AiMenu, MenuAdapter.MenuViewHolder>(diffCallback) {

    interface OnMenuClickListener {
        fun onMenuSelected(id: String, name: String)
    }

    private var listener: OnMenuClickListener? = null

    fun setListener(listener: OnMenuClickListener?) {
        this.listener = listener
    }

    /**
     * Created on the first row bind and then shared by every holder, since the inner holders reach
     * it through the adapter.
     */
    private val repository: ImageLoader by lazy {
        createRepository()
    }

    private fun createRepository(): ImageLoader = ImageLoader.getInstance()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val binding = MenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MenuViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        // A position past the end of the current list skips binding and leaves the holder as it
        // was.
        if (position >= itemCount || itemCount <= 0) return
        val item = getItem(position)
        item?.let { holder.bind(it) }
    }

    inner class MenuViewHolder(
        private val binding: MenuItemBinding,
        private val listener: OnMenuClickListener?
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AiMenu) {
            binding.tvTitle.text = item.name

            repository.loadImageWithPlaceholder(
                item.imgUrl,
                R.drawable.ic_svg_friday_grey_logo,
                binding.ivIcon
            )

            // 點擊事件
            binding.root.setOnClickListener { onItemClick(item) }
        }

        private fun onItemClick(item: AiMenu) {
            // A null id or name is passed on as an empty string, so the callback never receives
            // null.
            listener?.onMenuSelected(item.id.orEmpty(), item.name.orEmpty())
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<AiMenu>() {
            override fun areItemsTheSame(oldItem: AiMenu, newItem: AiMenu): Boolean {
                return oldItem.id == newItem.id
            }
            // Only the name is compared, so an item with the same id and name counts as unchanged
            // and is not rebound, even if its image URL differs.
            override fun areContentsTheSame(oldItem: AiMenu, newItem: AiMenu): Boolean {
                return oldItem.name == newItem.name
            }
        }
    }
}
