/*
 * Lists keyword strings as chips, highlights the one equal to the stored keyword and reports a tap
 * on any chip to an OnKeywordSelectedListener. The adapter keeps the list, the chosen keyword and
 * the style resources. On each bind it copies the style and the selection flag into the holder,
 * which then paints the chip. setItems, setKeyword and setBackgroundRes only store values, so the
 * screen changes when rows are next bound.
 */
package app.elveno

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewTagBinding
import com.fe.calroro.App
import com.calroro.mobileapp.R

class KeywordAdapter2 : RecyclerView.Adapter<KeywordAdapter2.KeywordViewHolder>() {
    /**
     * Starts empty, so the count stays zero until setItems is called.
     */
    private var items: List<String?> = mutableListOf()
    private var listener: OnKeywordSelectedListener? = null
    private var keyword: String? = null
    /**
     * Becomes every holder's background for chips that are not selected. Selected chips always use
     * a fixed red-border drawable.
     */
    private var selectedBackgroundRes = R.drawable.bg_round_no_border
    /**
     * No setter changes this, so unselected text is always this gray.
     */
    private var textColorRes = R.color.gray_3c3c3c

    fun setItems(items: List<String?>) {
        this.items = items
    }

    fun setListener(listener: OnKeywordSelectedListener?) {
        this.listener = listener
    }

    fun isSelected(keyword: String?): Boolean {
        // A null stored keyword matches nothing, so no chip is highlighted. Null list entries are
        // never bound, so they never match either.
        return this.keyword != null && this.keyword == keyword
    }

    fun getItems(): List<String?> {
        return items
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    fun setBackgroundRes(@DrawableRes backgroundRes: Int) {
        this.selectedBackgroundRes = backgroundRes
    }

    fun getKeyword(): String? {
        return keyword
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): KeywordViewHolder {
        val binding = ViewTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The listener is captured at creation, so setListener only reaches holders created
        // afterwards.
        return KeywordViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: KeywordViewHolder, position: Int) {
        // The setters run before bind because bind reads their fields. Example: with keyword
        // "sale" and items ["new", "sale", null], row 1 gets white text on the red border, row 0
        // gets the stored background and gray text, and row 2 keeps whatever it last showed.
        if (position < items.size && items.size > 0) {
            items[position]?.let {
                holder.setBackgroundRes(selectedBackgroundRes)
                holder.setTextColorRes(textColorRes)
                holder.setSelected(isSelected(it))
                holder.bind(it)
            }
        }
    }

    class KeywordViewHolder(
        private val binding: ViewTagBinding,
        private val listener: OnKeywordSelectedListener?
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * All three fields are overwritten from the adapter on every bind, so a recycled holder
         * carries no style from an earlier row.
         */
        private var selected: Boolean = false
        private var backgroundRes: Int = R.drawable.bg_round_no_border
        private var textColorRes: Int = R.color.gray_3c3c3c

        fun bind(item: String) {
            binding.text.text = item
            binding.root.isSelected = selected
            if (binding.root.isSelected) {
                binding.text.setTextColor(
                    ContextCompat.getColor(
                        App.appContext,
                        R.color.white
                    )
                )
                binding.text.setBackgroundResource(R.drawable.bg_round_red_border_20)
            } else {
                binding.text.setTextColor(
                    ContextCompat.getColor(
                        App.appContext,
                        textColorRes
                    )
                )
                binding.text.setBackgroundResource(backgroundRes)
            }
            binding.root.setOnClickListener { onItemClick(item) }
        }

        private fun onItemClick(item: String) {
            listener?.onKeywordSelected(item)
        }

        fun setSelected(selected: Boolean) {
            this.selected = selected
        }

        fun setBackgroundRes(@DrawableRes backgroundRes: Int) {
            this.backgroundRes = backgroundRes
        }

        fun setTextColorRes(@ColorRes textColorRes: Int) {
            this.textColorRes = textColorRes
        }
    }

    interface OnKeywordSelectedListener {
        fun onKeywordSelected(keyword: String)
    }
}
