/*
 * Paints a string tag in one of three styles and reports taps by position to an
 * OnItemSelectedListener. The tag is red when marked selected, blue when the text view is itself
 * in selected state and not highlighted, and gray otherwise.
 */
package app.elveno

import android.view.View
import androidx.core.content.ContextCompat
import app.binding.ViewTagBinding
import com.fe.calroro.ui.adapter.OptionListAdapter
import com.calroro.mobileapp.R

class TagViewHolder(
    private val binding: ViewTagBinding,
    private val listener: OptionListAdapter.OnItemSelectedListener?
) : BaseViewHolder(binding.root) {

    private var selected: Boolean = false
    private var highlighted: Boolean = false

    override fun initViews() {}

    override fun bind(data: Any?) {
        bind(data as String?)
    }

    fun bind(tag: String?) {
        // A null tag leaves the previous text, style and click handler in place.
        tag ?: return

        binding.text.text = tag
        if (selected) {
            binding.text.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding.text.setBackgroundResource(R.drawable.border_red_bg_round_10)
        } else if (binding.text.isSelected && !highlighted) {
            binding.text.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding.text.setBackgroundResource(R.drawable.border_blue_8fc_bg_round_10)
        } else {
            binding.text.setTextColor(ContextCompat.getColor(context, R.color.ltgray3))
            binding.text.setBackgroundResource(R.drawable.border_gray_47505b_bg_round_10)
        }
        binding.text.setOnClickListener { onItemClick(it) }
    }

    private fun onItemClick(v: View) {
        // The position comes from the tapped text view's R.id.position tag, and is -1 when that
        // tag is missing or not an Int.
        listener?.onItemSelected(v.getTag(R.id.position) as? Int ?: -1)
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun setHighlighted(highlighted: Boolean) {
        this.highlighted = highlighted
        // Any call clears the red state, so call setHighlighted before setSelected when both
        // apply.
        selected = false
    }
}
