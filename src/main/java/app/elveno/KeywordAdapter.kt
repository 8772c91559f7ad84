/*
 * Shows keyword chips with an extra "all" chip at position 0, which stands for a null keyword. The
 * adapter keeps its own copy of the keywords and the selected keyword. A click only reports the
 * keyword to the listener; the highlight changes only after the caller calls setSelectedKeyword.
 */
package app.elveno

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.KeywordTagBinding
import com.calroro.mobileapp.R

class KeywordAdapter : RecyclerView.Adapter<KeywordAdapter.KeywordViewHolder>() {
    class KeywordViewHolder(vb: KeywordTagBinding) : RecyclerView.ViewHolder(vb.getRoot()) {
        private val binding: KeywordTagBinding = vb

        private fun invokeClick(onClick: () -> Unit, v: View) {
            onClick.invoke()
        }

        fun bind(keyword: String?, isSelected: Boolean, onClick: () -> Unit) {
            val context = binding.getRoot().getContext()
            // A null keyword is shown with the "all" label.
            val displayText =
                keyword ?: context.getString(R.string.fetnet_campaign_keyword_all)
            binding.tvTitle.setText(displayText)
            binding.tvTitle.setSelected(isSelected)

            if (isSelected) {
                binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
                binding.tvTitle.setBackgroundResource(R.drawable.bg_black_1c1c1e_round_20)
            } else {
                binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.gray_3c3c3c))
                binding.tvTitle.setBackgroundResource(R.drawable.bg_gray_f4f4f4_border_gray_cdcdcd_round_20)
            }
            // The click lambda is replaced on every bind, so a recycled chip reports the keyword
            // it now shows.
            binding.tvTitle.setOnClickListener(View.OnClickListener { v -> invokeClick(onClick, v) })
        }
    }

    private val keywords: MutableList<String?> = ArrayList<String?>()
    private var selectedKeyword: String? = null
    private var listener: KeywordClickListener? = null

    private fun onKeywordClick(keyword: String?) {
        if (null != listener) {
            listener!!.onKeywordSelected(keyword)
        }
    }

    fun getSelectedKeyword(): String? {
        return selectedKeyword
    }

    fun bindKeyword(holder: KeywordViewHolder, position: Int) {
        // position 0 is the "all" entry
        val keyword = if (position == 0) null else keywords.getOrNull(position - 1)
        // A null entry in the list at a non-zero position is skipped, so that holder keeps its
        // earlier content.
        if (0 != position && null == keyword) {
            return
        }
        // The "all" chip is selected when selectedKeyword is null.
        val isSelected = (keyword == selectedKeyword)
        holder.bind(keyword, isSelected, { onKeywordClick(keyword) })
    }

    override fun onBindViewHolder(holder: KeywordViewHolder, position: Int) {
        bindKeyword(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeywordViewHolder {
        val keywordTagBinding = KeywordTagBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
        return KeywordViewHolder(keywordTagBinding)
    }

    override fun getItemCount(): Int {
        // An empty list shows nothing, not even "all". Otherwise there is one extra chip, so 3
        // keywords give 4 items.
        return if (keywords.isEmpty()) 0 else keywords.size + 1
    }

    /**
     * This does not call the listener; it only redraws every chip.
     */
    fun setSelectedKeyword(keyword: String?) {
        this.selectedKeyword = keyword
        notifyDataSetChanged()
    }

    fun setListener(listener: KeywordClickListener?) {
        this.listener = listener
    }

    /**
     * The entries are copied, so later changes to the caller's list do not affect the adapter.
     */
    fun setKeywords(keywords: MutableList<String?>) {
        this.keywords.clear()
        this.keywords.addAll(keywords)

        // drop a selection that is no longer in the list
        if (null != this.selectedKeyword && !this.keywords.contains(selectedKeyword)) {
            this.selectedKeyword = null
        }

        notifyDataSetChanged()
    }

    fun interface KeywordClickListener {
        fun onKeywordSelected(keyword: String?)
    }
}
