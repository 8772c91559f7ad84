/*
 * Shows AiKeyword entries as tappable tag chips in a RecyclerView, applying an optional background
 * drawable and text color to every chip. setItems stores the list and also hands it to
 * ListAdapter, whose diff decides the item count, while binding reads the stored list by position.
 * Each holder captures the click listener when it is created, so setClickListener only reaches
 * holders created after the call.
 */
package app.elveno

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewTagBinding
import com.fe.calroro.App
import com.fe.calroro.model.AiKeyword

class AiKeywordAdapter(
    private val backgroundRes: Int? = null,
    private val textColorRes: Int? = null,
) : ListAdapter<AiKeyword, AiKeywordAdapter.KeywordViewHolder>(
    DIFF_CALLBACK
) {

    companion object {
        /**
         * Two entries count as the same item when their content matches, and a matched item counts
         * as unchanged when its kid matches, so a changed kid rebinds that row.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<AiKeyword> = object : DiffUtil.ItemCallback<AiKeyword>() {
            override fun areItemsTheSame(oldItem: AiKeyword, newItem: AiKeyword): Boolean {
                return oldItem.content == newItem.content
            }

            override fun areContentsTheSame(oldItem: AiKeyword, newItem: AiKeyword): Boolean {
                return oldItem.kid == newItem.kid
            }
        }
    }

    /**
     * Binding reads this list, not the one given to submitList; the item count follows submitList,
     * which setItems also calls, so a caller that only calls setItems still shows its list.
     */
    private var items: List<AiKeyword?>? = null
    private var clickListener: OnKeywordClickListener? = null

    /**
     * Delegates to ListAdapter, so the count is that of the last list its diff has applied.
     */
    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    fun setItems(items: List<AiKeyword?>?) {
        this.items = items
        @Suppress("UNCHECKED_CAST")
        submitList(items as List<AiKeyword>?)
    }

    fun setClickListener(clickListener: OnKeywordClickListener?) {
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): KeywordViewHolder {
        val binding = ViewTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return KeywordViewHolder(binding, backgroundRes, textColorRes, clickListener)
    }

    override fun onBindViewHolder(holder: KeywordViewHolder, position: Int) {
        // The diff may still be applying an older list, so the count can exceed the stored list.
        // Positions past its end and null entries are skipped, and such a row keeps what it last
        // showed.
        val size = items?.size ?: 0
        if (position < size && size > 0) {
            items?.get(position)?.let { holder.bind(it) }
        }
    }

    class KeywordViewHolder(
        private val binding: ViewTagBinding,
        private val backgroundRes: Int?,
        private val textColorRes: Int?,
        private val clickListener: OnKeywordClickListener?
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AiKeyword) {
            binding.text.text = item.content
            // Styling is applied only for non-null resources; otherwise the chip keeps the look
            // from its layout.
            backgroundRes?.also { binding.text.setBackgroundResource(it) }
            textColorRes?.also { binding.text.setTextColor(ContextCompat.getColor(App.appContext, it)) }
            // The click handler is replaced on every bind, so a recycled chip reports the item it
            // now shows.
            binding.root.setOnClickListener { onItemClick(item) }
        }

        private fun onItemClick(item: AiKeyword) {
            clickListener?.onKeywordClick(item)
        }
    }

    interface OnKeywordClickListener {
        fun onKeywordClick(keyword: AiKeyword)
    }
}
